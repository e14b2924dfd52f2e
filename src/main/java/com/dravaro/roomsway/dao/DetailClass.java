/*
 * Carries id, city_name and status as strings; Gson fills the public fields by name, so each field
 * must match its JSON key exactly.
 */
package com.dravaro.roomsway.dao;

/**
 * One city or area row of the search form, and the Gson target of the DAOs' replies.
 */
public class DetailClass {
    public String id, city_name, status;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setCity_name(String city_name) {
        this.city_name = city_name;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
