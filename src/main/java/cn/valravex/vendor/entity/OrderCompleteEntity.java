/*
 * Holds one completed order as twelve Strings fixed at construction, the cancelled-order fields
 * preceded by name and followed by order_score; getters return each value as stored.
 */
package cn.valravex.vendor.entity;

/**
 * A completed repair order, with the customer's score.
 */
public class OrderCompleteEntity {

    /**
     * The name is stored apart from appliance_name and manufacturer_name; the constructor takes it
     * first.
     */
    private String name;
    private String id;
    private String order_sn;
    private String fix_way;
    private String manufacturer_name;
    private String appliance_name;
    private String username;
    private String phone;
    private String address;
    private String date;
    private String remark;
    /**
     * The score stays text; a caller needing a number must parse it and handle null or non-numeric
     * values itself.
     */
    private String order_score;

    /**
     * Parameter order is name, id, order_sn, fix_way, manufacturer_name, appliance_name, username,
     * phone, address, date, remark, order_score; all are Strings, so a misplaced argument compiles
     * and lands in the wrong field.
     */
    public OrderCompleteEntity(String name, String id, String order_sn, String fix_way,
            String manufacturer_name, String appliance_name, String username, String phone,
            String address, String date, String remark, String order_score) {
        this.name = name;
        this.id = id;
        this.order_sn = order_sn;
        this.fix_way = fix_way;
        this.manufacturer_name = manufacturer_name;
        this.appliance_name = appliance_name;
        this.username = username;
        this.phone = phone;
        this.address = address;
        this.date = date;
        this.remark = remark;
        this.order_score = order_score;
    }

    public String getName() {
        return name;
    }

    public String getId() {
        return id;
    }

    public String getOrder_sn() {
        return order_sn;
    }

    public String getFix_way() {
        return fix_way;
    }

    public String getManufacturer_name() {
        return manufacturer_name;
    }

    public String getAppliance_name() {
        return appliance_name;
    }

    public String getUsername() {
        return username;
    }

    public String getPhone() {
        return phone;
    }

    public String getAddress() {
        return address;
    }

    public String getDate() {
        return date;
    }

    public String getOrder_score() {
        return order_score;
    }
}
