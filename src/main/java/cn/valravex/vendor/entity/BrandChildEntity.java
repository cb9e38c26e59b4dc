package cn.valravex.vendor.entity;

/**
 * A brand row under a group of the brand picker: the brand's id and name.
 */
public class BrandChildEntity {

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
