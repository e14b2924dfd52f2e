/*
 * Gson fills these public String fields by matching JSON keys to field names; nested message and
 * data objects map onto the inner classes.
 */
package com.dravaro.roomsway.dao;

public class GsonClass {
    public String code,result;
    public Message message;
    public String name,email,id,phone,country,gender;
    public String success;
    public Data data;
    public class Message {
        public String id,name,email,role;
    }
    public class Data {
        public String profilePic,followers,following,first_name,last_name,gender,nickname,phone;
    }
}
