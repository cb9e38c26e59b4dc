package cn.valravex.vendor.entity;

/**
 * A brand as the brand list answers it: id, name and the appliance it belongs to.
 */
public class SelectAllBrandEntity {

    private String id;
    private String name;
    private String appliance_id;
    private String appliance_name;

    /**
     * Four positional Strings: the brand's id and name, then the id and name of its appliance.
     */
    public SelectAllBrandEntity(String id, String name, String appliance_id,
            String appliance_name) {
        this.id = id;
        this.name = name;
        this.appliance_id = appliance_id;
        this.appliance_name = appliance_name;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getAppliance_id() {
        return appliance_id;
    }
}
