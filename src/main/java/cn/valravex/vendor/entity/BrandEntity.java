package cn.valravex.vendor.entity;

/**
 * A group header of the brand picker: the name of a chosen appliance.
 */
public class BrandEntity {

    /**
     * Null until setName is called; there is no other constructor.
     */
    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
