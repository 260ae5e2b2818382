/* Stand-in for the maker's Android utilities module (not served by any registry). */
package com.module.palmeralabs.plutil.PLUtils;

import android.content.Context;
import android.provider.Settings;

import com.module.palmeralabs.plutil.PLStorePreference.storePreferences;

import java.util.Locale;
import java.util.UUID;

public class MUAndroid {

    /** The default locale as "es_ES". */
    public static String getLanguage() {
        return Locale.getDefault().toString();
    }

    /** ANDROID_ID; where the device gives none, an id made once and kept in the preferences. */
    public static String getDeviceId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (id == null) {
            id = storePreferences.getString(context, "id_device");
            if (id == null) {
                id = UUID.randomUUID().toString();
                storePreferences.setString(context, "id_device", id);
            }
        }
        return id;
    }
}
