package cn.valravex.vendor.entity;

/**
 * A second-level repair reason on the detail screen; childen is the JSON array text of its sub-
 * reasons, empty for a final reason.
 */
public class ReasonDetailEntity {

    private String id;
    private String name;
    /**
     * Spelled childen here, unlike ReasonChildEntity.children; its getter is getChilden.
     */
    private String childen;

    public ReasonDetailEntity(String id, String name, String childen) {
        this.id = id;
        this.name = name;
        this.childen = childen;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getChilden() {
        return childen;
    }
}
