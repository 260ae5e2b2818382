/* Stand-in for the maker's analytics module (not served by any registry): one Google Analytics Tracker per name. */
package palmeralabs.com.modulegoogle.PLGoogleAnalytics;

import android.content.Context;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

import java.util.HashMap;

public class PLGoogleAnalytics {

    public enum TrackerName { APP_TRACKER }

    private static final HashMap<TrackerName, Tracker> trackers = new HashMap<TrackerName, Tracker>();

    public static synchronized Tracker getTracker(Context context, TrackerName trackerId, int configXml) {
        if (!trackers.containsKey(trackerId)) {
            trackers.put(trackerId, GoogleAnalytics.getInstance(context).newTracker(configXml));
        }
        return trackers.get(trackerId);
    }
}
