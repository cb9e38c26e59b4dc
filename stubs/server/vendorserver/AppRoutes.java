/* Part of the replacement shop server (see VendorServer): app-wide addresses: the update download, an order's reasons and models, brands. */
package vendorserver;

class AppRoutes {

    private final VendorServer server;

    AppRoutes(VendorServer server) {
        this.server = server;
    }
}
