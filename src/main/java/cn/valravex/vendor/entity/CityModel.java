package cn.valravex.vendor.entity;

import java.util.List;

/**
 * A city from the server's res_city list: its province id as read, or the districts under it once
 * BaseActivity has grouped them.
 */
public class CityModel {

    private String id;
    private String name;
    private String res_province_id;
    private List<DistrictModel> districtList;

    /**
     * Form as read: districtList stays null here.
     */
    public CityModel(String id, String name, String res_province_id) {
        this.id = id;
        this.name = name;
        this.res_province_id = res_province_id;
    }

    /**
     * Grouped form: res_province_id stays null, so callers must know which constructor built the
     * city.
     */
    public CityModel(String id, String name, List<DistrictModel> districtList) {
        this.id = id;
        this.name = name;
        this.districtList = districtList;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getRes_province_id() {
        return res_province_id;
    }

    public List<DistrictModel> getDistrictList() {
        return districtList;
    }
}
