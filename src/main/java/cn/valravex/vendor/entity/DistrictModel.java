package cn.valravex.vendor.entity;

/**
 * A district from the server's res_district list, with the id of its city.
 */
public class DistrictModel {

    private String id;
    private String name;
    private String city_id;

    /**
     * All three values are fixed here, with no setters. city_id is the only link back to the city.
     */
    public DistrictModel(String id, String name, String city_id) {
        this.id = id;
        this.name = name;
        this.city_id = city_id;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getCity_id() {
        return city_id;
    }
}
