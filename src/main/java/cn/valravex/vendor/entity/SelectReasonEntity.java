package cn.valravex.vendor.entity;

/**
 * A repair reason the user has picked for an order: its id and name.
 */
public class SelectReasonEntity {

    /**
     * Both fields start null and are filled only through the setters.
     */
    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
