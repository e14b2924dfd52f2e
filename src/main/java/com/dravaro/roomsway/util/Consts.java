/*
 * Holds the SOAP service endpoint and SOAP action strings used for server requests, plus a static
 * check for network connectivity. Every endpoint constant carries the same service address except
 * WebURL, which is the site root, so the SOAP action strings are the values that differ from one
 * operation to another. Nothing here holds state, and every member is static.
 */
package com.dravaro.roomsway.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class Consts {

	/**
	 * The endpoint constants from here on repeat one address, so a server move means changing each
	 * of them.
	 */
	public static final String POSTS = "http://api.example/service.asmx";
    public static final String NOTIFICATION = "http://api.example/service.asmx";
    public static final String FAQ_CATEGORY = "http://api.example/service.asmx";

    public static final String FAQ_BY_ID = "http://api.example/service.asmx";

	public static final String GALLERY = "http://api.example/service.asmx";

	public static final String ALBUM = "http://api.example/service.asmx";

	public static final String CALENDER = "http://api.example/service.asmx";

	public static final String TESTIMONIAL = "http://api.example/service.asmx";

	public static final String NoticeBoard = "http://api.example/service.asmx";

	public static final String ThoughtOfDay = "http://api.example/service.asmx";

	public static final String IMPORTANT_DATE = "http://api.example/service.asmx";

	public static final String Slider = "http://api.example/service.asmx";

	public static final String MOVIE = "http://api.example/service.asmx";

	public static final String FACULTY = "http://api.example/service.asmx";

	/**
	 * The faculty actions have no endpoint constant of their own; their value matches the shared
	 * service address in FACULTY.
	 */
	public static final String SOAP_ACTION_FACULTY_DHARAMPUR = "http://tempuri.org/CMSPage_facultydharampur";

	public static final String SOAP_ACTION_FACULTY_SHUBANTHU = "http://tempuri.org/CMSPage_facultysubathu";

	public static final String SOAP_ACTION_FACULTY_OUR_PRINCIPAL = "http://tempuri.org/CMSPage_ourPrincipal";

	/**
	 * Site root without the service path that the endpoint constants append to it.
	 */
	public static final String WebURL = "http://api.example/";

	public static final String SONG = "http://api.example/service.asmx";

	/**
	 * Each action is a tempuri.org namespace followed by the operation name, which is the part
	 * after the last slash.
	 */
	public static final String SOAP_ACTION_POSTS = "http://tempuri.org/Postlistwithpaging";

	public static final String SOAP_ACTION_FAQ_CATEGORY = "http://tempuri.org/faqcategorylist";

	public static final String SOAP_ACTION_FAQ_CAT_BY_ID = "http://tempuri.org/faqBycatID";

	public static final String SOAP_ACTION_DEVICE_NOTIFICATION = "http://tempuri.org/insertdevice_ForAndroid";

	public static final String SOAP_ACTION_KNOWLEDGE = "http://tempuri.org/knowledgebanklistwithpaging";

	public static final String SOAP_ACTION_GALLERY = "http://tempuri.org/Gallerylistwithpaging";

	public static final String SOAP_ACTION_ALBUM = "http://tempuri.org/Albumlistwithpaging";
	
	public static final String SOAP_ACTION_CALENDER_REPONSE = "http://tempuri.org/Calender_bymonth";

	public static final String SOAP_ACTION_CALENDER_VIEW_ALL = "http://tempuri.org/Calender_viewall";

	public static final String SOAP_ACTION_TESTIMONIALS = "http://tempuri.org/testimonial_viewall";

	public static final String SOAP_ACTION_NOTICE_BOARD = "http://tempuri.org/noticeboardwithpaging";

	public static final String SOAP_ACTION_THOUGHT_OF_DAY = "http://tempuri.org/thoughtwithpaging";

	public static final String SOAP_ACTION_IMPORTANT_DATES = "http://tempuri.org/importantdateswithpaging";

	public static final String SOAP_ACTION_SLIDER = "http://tempuri.org/slider";

	public static final String SOAP_ACTION_MOVIE = "http://tempuri.org/URLfor_movie";

	public static final String SOAP_ACTION_SONG = "http://tempuri.org/CMSPage_song";

	/**
	 * Asks the system connectivity service for every known network and returns true as soon as one
	 * of any type reports CONNECTED.
	 */
	public static boolean isConnectingToInternet(Context context) {
		ConnectivityManager connectivity = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A missing connectivity service is treated as offline rather than raising an error.
		if (connectivity != null) {
			NetworkInfo[] info = connectivity.getAllNetworkInfo();
			if (info != null) {
				// Linear scan: with Wi-Fi DISCONNECTED first and mobile CONNECTED second, the loop
				// returns true on the second entry.
				for (int i = 0; i < info.length; i++) {
					if (info[i].getState() == NetworkInfo.State.CONNECTED) {
						return true;
					}
				}
			}

		}
		// Reached when the service is missing, the network array is null or empty, or no entry is
		// CONNECTED.
		return false;
	}

}
