/* Stand-in for the maker's preferences module (not served by any registry): the app's default SharedPreferences. */
package com.module.palmeralabs.plutil.PLStorePreference;

import android.content.Context;
import android.preference.PreferenceManager;

public class storePreferences {

    public static void setString(Context context, String key, String value) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString(key, value).apply();
    }

    public static String getString(Context context, String key) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString(key, null);
    }
}
