/*
 * Posts the caller's JSON string as an application/json body to Constant.URL and returns the
 * server's reply text unchanged. As a QueryManager subclass it supplies the request through
 * buildRequest and the reply handling through parseResponse.
 */
package com.dravaro.roomsway.dao;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.dravaro.roomsway.util.Constant;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

public class CommanDao extends QueryManager<String> {
    public static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    private String json;

    public CommanDao(String json) {
        this.json = json;
    }

    @Override
    protected Request.Builder buildRequest() {
        RequestBody formBody = RequestBody.create(JSON, json);
        Request.Builder request = new Request.Builder();
        request.url(Constant.URL).post(formBody).build();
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
