package cn.valravex.vendor.entity;

/**
 * A repair reason row of an order in progress: its name.
 */
public class OrderDoingReasonEntity {

    private String name;

    public String getName() {
        return name;
    }
}
