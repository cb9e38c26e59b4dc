package cn.valravex.vendor.entity;

/**
 * A second-level repair reason; children is the JSON array text of its sub-reasons, empty for a
 * final reason.
 */
public class ReasonChildEntity {

    private String id;
    private String name;
    /**
     * Stored unparsed, so a caller must parse it before use and check for empty first.
     */
    private String children;

    public ReasonChildEntity(String id, String name, String children) {
        this.id = id;
        this.name = name;
        this.children = children;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getChildren() {
        return children;
    }
}
