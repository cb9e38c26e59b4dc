package cn.valravex.vendor.entity;

/**
 * A row of the shop's own insurance items: name, insurance name, time limit and insured amount.
 */
public class InsuranceMyitemEntity {

    /**
     * Nothing here assigns these fields, so every getter returns null unless they are filled
     * reflectively.
     */
    private String name;
    private String insur_name;
    private String date_limit;
    private String insurance;

    public String getName() {
        return name;
    }

    public String getInsur_name() {
        return insur_name;
    }

    public String getDate_limit() {
        return date_limit;
    }

    public String getInsurance() {
        return insurance;
    }
}
