/*
 * Answers only the INTERNET check, with Consts.isConnectingToInternet; any other tag gives false,
 * and so does null, because the constant is on the left of equals.
 */
package com.dravaro.roomsway.util;

import android.content.Context;

public class Implementation implements ValidationTemplate {

    @Override
    public boolean template(Context cx, String text_if_needed, String check_tag) {
        if (INTERNET.equals(check_tag)) {
            return Consts.isConnectingToInternet(cx);
        }
        return false;
    }
}
