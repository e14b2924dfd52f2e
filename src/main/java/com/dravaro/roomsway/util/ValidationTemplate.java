/*
 * Declares the check method and the tag strings that select a check; INTERNET is implicitly public
 * static final.
 */
package com.dravaro.roomsway.util;

import android.content.Context;

/**
 * A check that Extension runs; check_tag names the check.
 */
public interface ValidationTemplate {
    String INTERNET = "internet";

    boolean template(Context cx, String text_if_needed, String check_tag);
}
