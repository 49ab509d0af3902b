package com.dorlara.lifesecrets.lifesecrets;

import android.content.Context;

/**
 * The topic titles, loaded once at start. A title's index is its topic id.
 */
public class TopicHeaders {
    private static String[] headers;

    public static void loadHeaders(Context context) {
        headers = context.getResources().getStringArray(R.array.headers);
    }

    public static String[] getHeaders() {
        return headers;
    }
}
