/*
 * Fetches properties for the search screen: the three filters given to the constructor become form
 * fields on a POST to Constant.URL. The reply is parsed into a DetailClass, or null when it is not
 * valid JSON.
 */
package com.dravaro.roomsway.dao;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.dravaro.roomsway.util.Constant;

import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * Posts a form with tag=getproperty and the area id, option and room type filters to Constant.URL,
 * and maps the JSON reply onto DetailClass.
 */
public class GetPropertyDao extends QueryManager<DetailClass> {
    /**
     * Each is sent as given: area_id may hold several ids joined by commas, and option and type
     * hold picker indexes as strings.
     */
    private String area_id, option, type;

    public GetPropertyDao(String area_id, String option, String type) {
        this.area_id = area_id;
        this.option = option;
        this.type = type;
    }

    @Override
    protected Request.Builder buildRequest() {
        RequestBody formBody = new FormBody.Builder()
                .add("tag", "getproperty")
                .add("area_id", area_id)
                .add("option", option)
                .add("room_type", type)
                .build();
        Request.Builder request = new Request.Builder();
        request.url(Constant.URL).post(formBody).build();
        return request;
    }

    @Override
    protected DetailClass parseResponse(String jsonResponse) {
        Log.e("", "responce --- " + jsonResponse);
        DetailClass detailClass = null;
        try {
            Gson gson = new GsonBuilder().create();
            detailClass = gson
                    .fromJson(jsonResponse, DetailClass.class);
        } catch (JsonSyntaxException e1) {
            e1.printStackTrace();
        }
        return detailClass;
    }
}
