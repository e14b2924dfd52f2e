/*
 * Asks the server for the areas of one city by posting a form with tag=getarea and the stored
 * city_id to Constant.URL, then maps the JSON reply onto a DetailClass.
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

public class GetAreaDao extends QueryManager<DetailClass> {
    private String city_id;

    public GetAreaDao(String city_id) {
        this.city_id = city_id;
    }

    @Override
    protected Request.Builder buildRequest() {
        RequestBody formBody = new FormBody.Builder()
                .add("tag", "getarea")
                .add("city_id", city_id)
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
