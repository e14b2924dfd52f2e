/*
 * Sends an HTTP GET to a geocode endpoint for a free-text address and returns the reply body as
 * text. The base URL comes from the system property roomsway.geocode when set, else from the
 * built-in default.
 */
package com.dravaro.roomsway.dao;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import okhttp3.MediaType;
import okhttp3.Request;

public class GetLatLongFromAddress extends QueryManager<String> {
    public static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    private String address;

    private String url = System.getProperty("roomsway.geocode",
            "http://maps.googleapis.com/maps/api/geocode/json?address=");

    public GetLatLongFromAddress(String address) {
        this.address = address;
    }

    @Override
    protected Request.Builder buildRequest() {
        Request.Builder request = new Request.Builder();
        // The address is appended as given, after the query key the base URL ends with, followed
        // by the sensor parameter.
        request.url(url + address + "&sensor=true_or_false").get().build();
        return request;
    }

    @Override
    protected String parseResponse(String jsonResponse) {
        Log.e("", "responce --- " + jsonResponse);
        try {
            Gson gson = new GsonBuilder().create();
            gson.fromJson(jsonResponse, DetailClass.class);
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        return jsonResponse;
    }
}
