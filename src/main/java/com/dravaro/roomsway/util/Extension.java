/*
 * Forwards each executeStrategy call to the template method of an Implementation created once in
 * the constructor.
 */
package com.dravaro.roomsway.util;

import android.content.Context;

public class Extension {
    ValidationTemplate vali;

    public Extension () {
       vali = new Implementation();
    }

    public boolean executeStrategy(Context cx, String text_if_needed, String check_tag) {
        return vali.template(cx, text_if_needed, check_tag);
    }
}
