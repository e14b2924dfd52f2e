/*
 * Plain holder of one listing's fields, all kept as strings and set through setters or by field
 * name. Because the class is Serializable, a bean can be put in a Bundle or an Intent extra as one
 * value.
 */
package com.dravaro.roomsway.model;

import java.io.Serializable;

/**
 * One property of a search result. Image fields hold full URLs, or "" where there is no photo.
 */
public class PropertyBean implements Serializable {
    /**
     * amount is kept as text, e.g. "4000", which the list shows as "Rs : 4000".
     */
    public String id, title, description, amount, mobile, address, post_from, propertyType;
    /**
     * images is the first photo, and image_two to image_five are the rest; lat and lng also stay
     * text, and HomeActivity joins them unchanged into a geo URI.
     */
    public String images, image_two, image_three, image_four, image_five, lat, lng;

    public void setId(String id) {
        this.id = id;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setPost_from(String post_from) {
        this.post_from = post_from;
    }

    public void setPropertyType(String propertyType) {
        this.propertyType = propertyType;
    }

    public String getImages() {
        return images;
    }

    public void setImages(String images) {
        this.images = images;
    }

    public String getImage_two() {
        return image_two;
    }

    public void setImage_two(String image_two) {
        this.image_two = image_two;
    }

    public String getImage_three() {
        return image_three;
    }

    public void setImage_three(String image_three) {
        this.image_three = image_three;
    }

    public String getImage_four() {
        return image_four;
    }

    public void setImage_four(String image_four) {
        this.image_four = image_four;
    }

    public String getImage_five() {
        return image_five;
    }

    public void setImage_five(String image_five) {
        this.image_five = image_five;
    }

    /**
     * lat and lng have no getters, so callers read the public fields.
     */
    public void setLat(String lat) {
        this.lat = lat;
    }

    public void setLng(String lng) {
        this.lng = lng;
    }
}
