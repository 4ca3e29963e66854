/*
 * Holds a province's id, name and centre coordinates as strings. It is Serializable so it can
 * travel in the "province_entity" intent extra.
 */
package com.valvaza.news.mctrelease.entity;

import java.io.Serializable;

/**
 * A province with the coordinates of its centre.
 */
public class ProvinceEntity implements java.io.Serializable {
    private int id;
    private String name;
    /**
     * Kept as strings and passed on unchanged to the place search.
     */
    private String longitude;
    private String latitude;

    public ProvinceEntity() {
    }

    /**
     * Longitude comes before latitude here, so new ProvinceEntity(1, "A", "100.5", "13.75") has
     * longitude 100.5 and latitude 13.75.
     */
    public ProvinceEntity(int id, String name, String longitude, String latitude) {
        this.id = id;
        this.name = name;
        this.longitude = longitude;
        this.latitude = latitude;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

}
