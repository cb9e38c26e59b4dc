/* Part of the replacement shop server (see VendorServer): the job ads: publish, on show, under review, deleted. */
package vendorserver;

class RecruitRoutes {

    private final VendorServer server;

    RecruitRoutes(VendorServer server) {
        this.server = server;
    }
}
