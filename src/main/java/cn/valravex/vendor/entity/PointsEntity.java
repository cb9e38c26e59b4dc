/*
 * Holds one points record as six Strings set once by the constructor and read back by getters;
 * nothing in the class changes them afterwards.
 */
package cn.valravex.vendor.entity;

/**
 * A points record: what it was for, where, the points, the date and a description.
 */
public class PointsEntity {

    private String id;
    private String name;
    private String address;
    /**
     * Points are kept as text; summing them needs parsing by the caller, which must cope with null
     * or non-numeric values.
     */
    private String points;
    private String date;
    private String description;

    public PointsEntity(String id, String name, String address, String points, String date,
            String description) {
        this.id = id;
        this.name = name;
        this.address = address;
        this.points = points;
        this.date = date;
        this.description = description;
    }

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }

    public String getPoints() {
        return points;
    }

    public String getDate() {
        return date;
    }

    public String getDescription() {
        return description;
    }
}
