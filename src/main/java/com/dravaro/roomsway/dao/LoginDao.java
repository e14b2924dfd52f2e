/*
 * Posts a caller-built JSON string to Constant.URL as an application/json body and returns the
 * reply text unchanged. It is built like CommanDao but checks the reply against GsonClass.
 */
package com.dravaro.roomsway.dao;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.dravaro.roomsway.util.Constant;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

public class LoginDao extends QueryManager<String> {
    public static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    private String json;

    public LoginDao(String json) {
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
            gson.fromJson(jsonResponse, GsonClass.class);
        } catch (JsonSyntaxException e1) {
            e1.printStackTrace();
        }
        return jsonResponse;
    }
}
