package cn.valravex.vendor.entity;

import java.util.List;

/**
 * A province from the server's res_province list, with the cities under it once BaseActivity has
 * grouped them.
 */
public class ProvinceModel {

    private String id;
    private String name;
    private List<CityModel> cityList;

    /**
     * Form as read from res_province: cityList stays null until the grouped form is built.
     */
    public ProvinceModel(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public ProvinceModel(String id, String name, List<CityModel> cityList) {
        this.id = id;
        this.name = name;
        this.cityList = cityList;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public List<CityModel> getCityList() {
        return cityList;
    }
}
