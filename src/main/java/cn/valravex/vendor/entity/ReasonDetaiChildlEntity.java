package cn.valravex.vendor.entity;

/**
 * A third-level repair reason: its id and name.
 */
public class ReasonDetaiChildlEntity {

    private String id;
    private String name;

    /**
     * Last level of the reason tree, so no children text is kept.
     */
    public ReasonDetaiChildlEntity(String id, String name) {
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
