/*
 * Holds one order in progress as twelve Strings set once in the constructor; unlike the completed
 * order it carries appliance_id and no score.
 */
package cn.valravex.vendor.entity;

/**
 * A repair order in progress, with the id of its appliance.
 */
public class OrderOnShowEntity {

    private String name;
    private String id;
    private String order_sn;
    private String fix_way;
    private String manufacturer_name;
    private String appliance_name;
    /**
     * The appliance's id, read through getAppliance_id; it sits between appliance_name and
     * username in the constructor, a place the other order classes here do not have.
     */
    private String appliance_id;
    private String username;
    private String phone;
    private String address;
    /**
     * The date is stored as the text given; nothing here parses it.
     */
    private String date;
    private String remark;

    /**
     * All twelve parameters are Strings, so a shifted argument compiles; after the inserted
     * appliance_id each later value sits one place further than in OrderCompleteEntity's
     * constructor, so username is eighth here, not seventh.
     */
    public OrderOnShowEntity(String name, String id, String order_sn, String fix_way,
            String manufacturer_name, String appliance_name, String appliance_id, String username,
            String phone, String address, String date, String remark) {
        this.name = name;
        this.id = id;
        this.order_sn = order_sn;
        this.fix_way = fix_way;
        this.manufacturer_name = manufacturer_name;
        this.appliance_name = appliance_name;
        this.appliance_id = appliance_id;
        this.username = username;
        this.phone = phone;
        this.address = address;
        this.date = date;
        this.remark = remark;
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

    public String getAppliance_id() {
        return appliance_id;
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

    public String getRemark() {
        return remark;
    }
}
