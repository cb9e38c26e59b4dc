package cn.valravex.vendor.entity;

/**
 * An insurance product row: name, price, count sold, years and ages covered.
 */
public class InsuranceProductionEntity {

    /**
     * Money and count are kept as strings. Nothing here assigns the fields, so they stay null
     * unless filled reflectively.
     */
    private String inusr_name;
    private String money;
    private String count;
    private String years;
    private String ages;

    public String getInusr_name() {
        return inusr_name;
    }

    public String getMoney() {
        return money;
    }

    public String getCount() {
        return count;
    }

    public String getYears() {
        return years;
    }

    public String getAges() {
        return ages;
    }
}
