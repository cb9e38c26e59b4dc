/*
 * An immutable clerk record: the constructor stores its three Strings unchecked, nulls included,
 * and no method of the class changes them afterwards.
 */
package cn.valravex.vendor.entity;

/**
 * A clerk of the shop: id, name and telephone.
 */
public class ClerkEntity {

    private String id;
    private String name;
    private String phone;

    public ClerkEntity(String id, String name, String phone) {
        this.id = id;
        this.name = name;
        this.phone = phone;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }
}
