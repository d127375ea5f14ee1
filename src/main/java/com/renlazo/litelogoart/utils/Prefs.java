/*
 * A thin static wrapper over one private SharedPreferences file in which the key decides the
 * stored type, so get and put must agree for each key.
 */
package com.renlazo.litelogoart.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's stored settings: the index of the next promoted app (an Integer) and the time of the
 * last reward (a Long of epoch milliseconds). Unset keys read as 0.
 */
public class Prefs {

    public static final String KEY_PROMO_APP_INDEX = "promo_app_index";
    public static final String KEY_REWARD_TIME = "reward_time";

    private static SharedPreferences getPrefs(Context context) {
        return context.getSharedPreferences("prefs", Context.MODE_PRIVATE);
    }

    // An Integer for KEY_PROMO_APP_INDEX, a Long for KEY_REWARD_TIME
    public static Object get(Context context, String key) {
        if (KEY_REWARD_TIME.equals(key))
            return Long.valueOf(getPrefs(context).getLong(key, 0L));
        return Integer.valueOf(getPrefs(context).getInt(key, 0));
    }

    public static void put(Context context, String key, Object value) {
        SharedPreferences.Editor editor = getPrefs(context).edit();
        // A value that is neither a Long nor an Integer fails the cast below with
        // ClassCastException.
        if (value instanceof Long)
            editor.putLong(key, (Long) value);
        else
            editor.putInt(key, (Integer) value);
        // apply updates memory at once and writes to disk in the background, so a following get
        // already sees the new value.
        editor.apply();
    }
}
