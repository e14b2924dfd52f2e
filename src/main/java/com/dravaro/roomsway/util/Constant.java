/*
 * Holds the backend addresses and a helper that colors a NumberPicker's text. URL_MAIN and URL are
 * fixed once, when the class is first initialized, so the roomsway.server property has to be set
 * before any code touches this class.
 */
package com.dravaro.roomsway.util;

import android.os.Build;
import android.view.View;
import android.widget.EditText;
import android.widget.NumberPicker;

public class Constant {

    /**
     * The backend's base address, set by the system property roomsway.server; image paths from the
     * backend are appended to it once their first two characters are dropped.
     */
    public static final String URL_MAIN = System.getProperty("roomsway.server", "http://localhost:8080/");

    /**
     * The endpoint that every DAO posts to.
     */
    public static final String URL = URL_MAIN + "api";

    public static void setNumberPickerTextColor(NumberPicker picker, int color) {
        // NumberPicker.setTextColor exists from API 29 (Q); on older versions only the EditText
        // children are recolored.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            picker.setTextColor(color);
        } else {
            for (int i = 0; i < picker.getChildCount(); i++) {
                View child = picker.getChildAt(i);
                if (child instanceof EditText) {
                    ((EditText) child).setTextColor(color);
                }
            }
        }
    }
}
