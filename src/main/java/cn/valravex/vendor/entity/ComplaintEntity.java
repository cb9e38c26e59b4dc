/*
 * Holds one complaint as nine Strings fixed at construction: the constructor copies each argument
 * into its field with no check, and the getters hand them back unchanged.
 */
package cn.valravex.vendor.entity;

/**
 * A complaint against the shop: the order it concerns, its text and status ("0" or "1"), and the
 * customer's phone.
 */
public class ComplaintEntity {

    private String id;
    private String order_sn;
    private String date;
    /**
     * Kept as text, so a status is told apart by String comparison, not as a number.
     */
    private String status;
    private String content;
    private String appliance_name;
    private String manufacturer_name;
    private String user_phone;
    private String maintenance_id;

    /**
     * All nine parameters are Strings, so arguments in the wrong order still compile; keep the
     * order id, order_sn, date, status, content, appliance_name, manufacturer_name, user_phone,
     * maintenance_id.
     */
    public ComplaintEntity(String id, String order_sn, String date, String status, String content,
            String appliance_name, String manufacturer_name, String user_phone,
            String maintenance_id) {
        this.id = id;
        this.order_sn = order_sn;
        this.date = date;
        this.status = status;
        this.content = content;
        this.appliance_name = appliance_name;
        this.manufacturer_name = manufacturer_name;
        this.user_phone = user_phone;
        this.maintenance_id = maintenance_id;
    }

    public String getId() {
        return id;
    }

    public String getOrder_sn() {
        return order_sn;
    }

    public String getDate() {
        return date;
    }

    public String getStatus() {
        return status;
    }

    public String getContent() {
        return content;
    }

    public String getAppliance_name() {
        return appliance_name;
    }

    public String getManufacturer_name() {
        return manufacturer_name;
    }

    public String getUser_phone() {
        return user_phone;
    }

    public String getMaintenance_id() {
        return maintenance_id;
    }
}
