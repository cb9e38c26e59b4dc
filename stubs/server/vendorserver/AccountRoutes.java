/* Part of the replacement shop server (see VendorServer): registering a person or a shop, SMS codes and resetting the password. */
package vendorserver;

class AccountRoutes {

    private final VendorServer server;

    AccountRoutes(VendorServer server) {
        this.server = server;
    }
}
