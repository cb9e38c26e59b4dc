package cn.valravex.vendor.entity;

/**
 * A top-level repair reason: its name, its id (kept as appliance_id) and the JSON array text of
 * its sub-reasons.
 */
public class ReasonEntity {

    private String name;
    private String appliance_id;
    private String children;

    /**
     * The order is name, id, children; the other reason entities take id first.
     */
    public ReasonEntity(String name, String appliance_id, String children) {
        this.name = name;
        this.appliance_id = appliance_id;
        this.children = children;
    }

    public String getName() {
        return name;
    }

    public String getAppliance_id() {
        return appliance_id;
    }

    public String getChildren() {
        return children;
    }
}
