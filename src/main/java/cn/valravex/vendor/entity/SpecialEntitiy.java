package cn.valravex.vendor.entity;

/**
 * An entry of the shop's special list (SpecialActivity): an appliance name and/or a manufacturer
 * name; a missing one reads "null".
 */
public class SpecialEntitiy {

    private String id;
    private String appliance_name;
    private String manufacturer_name;

    /**
     * Stores the values as given and checks neither of them, so each name must be tested before
     * display.
     */
    public SpecialEntitiy(String id, String appliance_name, String manufacturer_name) {
        this.id = id;
        this.appliance_name = appliance_name;
        this.manufacturer_name = manufacturer_name;
    }

    public String getAppliance_name() {
        return appliance_name;
    }

    public String getManufacturer_name() {
        return manufacturer_name;
    }
}
