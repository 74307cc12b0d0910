/*
 * Reads a JSON array stored as text under a key in named preferences. An absent key yields an
 * empty array, and malformed text throws JSONException.
 */
package com.priterex.nativeplugins.utilities;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONException;

public class SharedPreferencesUtility {

    public static JSONArray getJsonArray(String key, int mode, Context context, String preferencesName) throws JSONException
    {
        return new JSONArray(context.getSharedPreferences(preferencesName, mode).getString(key, "[]"));
    }
}
