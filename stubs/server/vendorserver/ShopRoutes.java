/* Part of the replacement shop server (see VendorServer): my center and my shop: profile, points, complaints, feedback, shop details and edits, uploads, hours, range, special services and clerks. */
package vendorserver;

class ShopRoutes {

    private final VendorServer server;

    ShopRoutes(VendorServer server) {
        this.server = server;
    }
}
