/*
 * Holds one job ad as nine Strings set once in the constructor, each returned unchanged by its
 * getter; the class has no setters, so an edit needs a new object.
 */
package cn.valravex.vendor.entity;

/**
 * A job ad of the shop: position, head count, requirements, treatment, contact, phone, address
 * and last update time.
 */
public class RecruitmentEntity {

    private String id;
    private String position;
    /**
     * The head count is text, so it is not checked here to be a number or positive.
     */
    private String posstion_count;
    private String asking;
    private String treatment;
    private String contacts;
    private String phone;
    private String address;
    private String update_time;

    /**
     * Nine String parameters: keep the order id, position, posstion_count, asking, treatment,
     * contacts, phone, address, update_time, since a swapped pair compiles.
     */
    public RecruitmentEntity(String id, String position, String posstion_count, String asking,
            String treatment, String contacts, String phone, String address, String update_time) {
        this.id = id;
        this.position = position;
        this.posstion_count = posstion_count;
        this.asking = asking;
        this.treatment = treatment;
        this.contacts = contacts;
        this.phone = phone;
        this.address = address;
        this.update_time = update_time;
    }

    public String getId() {
        return id;
    }

    public String getPosition() {
        return position;
    }

    public String getPosstion_count() {
        return posstion_count;
    }

    public String getAsking() {
        return asking;
    }

    public String getTreatment() {
        return treatment;
    }

    public String getContacts() {
        return contacts;
    }

    public String getPhone() {
        return phone;
    }

    public String getAddress() {
        return address;
    }

    public String getUpdate_time() {
        return update_time;
    }
}
