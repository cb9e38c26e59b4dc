package cn.valravex.vendor.entity;

/**
 * A product model (id and name), also used by the year picker with only a name.
 */
public class ModelEntity {

    private String name;
    private String id;

    /**
     * Leaves both fields null; only name can be set later.
     */
    public ModelEntity() {
    }

    /**
     * Note the order: name first, then id.
     */
    public ModelEntity(String name, String id) {
        this.name = name;
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getId() {
        return id;
    }
}
