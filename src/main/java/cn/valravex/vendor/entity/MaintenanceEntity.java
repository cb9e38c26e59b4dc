package cn.valravex.vendor.entity;

/**
 * An appliance or a manufacturer the shop can repair: its id and name.
 */
public class MaintenanceEntity {

    private String id;
    private String name;

    /**
     * Used for both appliances and manufacturers, so the id alone does not say which.
     */
    public MaintenanceEntity(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
