/* Part of the replacement shop server (see VendorServer): the orders (pending, in progress, completed, cancelled), their details and completion, and the daily sign-in. */
package vendorserver;

class OrderRoutes {

    private final VendorServer server;

    OrderRoutes(VendorServer server) {
        this.server = server;
    }
}
