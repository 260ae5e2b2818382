/*
 * Process-wide application state and helpers for the sticker app: onCreate stores the instance and
 * application context, registers the Parse installation with a device id, sends a ping request and
 * fetches the remote sticker-app catalog into listPackages. The static helpers for resources,
 * preferences and package name all go through that stored context, so they depend on onCreate
 * having run first. getPackages runs its REST call on a worker thread, drops apps already
 * installed on the device (found with an intent query), and posts the result to the listener on
 * the thread that called it. The permission helpers check storage and camera runtime permissions
 * and request them when missing.
 */
package drarorel.palmeralabs.com.temaplatestickers;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.widget.Toast;

import com.google.android.gms.analytics.Tracker;
import com.module.palmeralabs.plutil.PLNetwork.MURest;
import com.module.palmeralabs.plutil.PLStorePreference.storePreferences;
import com.module.palmeralabs.plutil.PLUtils.MUAndroid;
import com.parse.Parse;
import com.parse.ParseInstallation;

import drarorel.palmeralabs.com.temaplatestickers.View.sticker.DownloadStickersFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import palmeralabs.com.modulegoogle.PLGoogleAnalytics.PLGoogleAnalytics;

public class PLApplication extends Application {

    private static PLApplication singleton;
    /**
     * Captured in onCreate; before that it is null, and the resource and package-name helpers
     * below would throw NullPointerException.
     */
    private static Context context;
    private static HashMap<PLGoogleAnalytics.TrackerName, Tracker> mTrackers = new HashMap<PLGoogleAnalytics.TrackerName, Tracker>();

    /**
     * Starts empty and is replaced wholesale by the getPackages callback from onCreate, so readers
     * before the fetch finishes see an empty list.
     */
    public static List<DownloadStickersFragment.PacakageName> listPackages = new ArrayList<DownloadStickersFragment.PacakageName>();
    public static ArrayList<String> folders_list = new ArrayList<String>();
    public static ArrayList<String> uri_content_list = new ArrayList<String>();
    // Set by StickerActivity while it lives; null otherwise.
    public static FragmentManager fragmentManager;

    /**
     * Returns the object stored in onCreate, or null before it has run.
     */
    public PLApplication getInstance() {
        return singleton;
    }

    /**
     * Delegates to PLGoogleAnalytics with the app context and the global tracker XML; being static
     * synchronized, concurrent callers are serialized on the class.
     */
    public static synchronized Tracker getTracker(PLGoogleAnalytics.TrackerName trackerId) {

        return PLGoogleAnalytics.getTracker(getAppContext(), trackerId, R.xml.app_global_tracker);
    }

    /**
     * Null until a launcher activity assigns them; the same values are also written with
     * save_string, so get_string can read them back.
     */
    public static String in_app_no_ads_sku=null;
    public static String pk_r_p =null;

    public void onCreate() {
        super.onCreate();
        // These two assignments must come first, because the Parse setup, ping and getPackages
        // below all reach the context through the field or getAppContext.
        singleton = this;
        context = getApplicationContext();


        Parse.initialize(this, getResources().getString(R.string.APP_parse_id), getResources().getString(R.string.APP_parse_key));
        // The installation is saved before and after id_device is added; both saves run in the
        // background, so onCreate does not wait on the network.
        ParseInstallation.getCurrentInstallation().saveInBackground();
        ParseInstallation.getCurrentInstallation().put("id_device", MUAndroid.getDeviceId(context));
        ParseInstallation.getCurrentInstallation().saveInBackground();
        Parse.setLogLevel(Parse.LOG_LEVEL_VERBOSE);
        ping();
        // Runs on the main thread because getPackages creates its Handlers here; the listener
        // receives the filtered catalog, or an empty list on failure.
        PLApplication.getPackages(new loadData() {
            @Override
            public void loaded(ArrayList<DownloadStickersFragment.PacakageName> a_l_app_packages) {
                listPackages=a_l_app_packages;
            }
        });
    }

    /**
     * Persists through storePreferences with the stored application context; the key is the lookup
     * name used by get_string.
     */
    public static void save_string(String key,String value){
        storePreferences.setString(PLApplication.getAppContext(),key,value);
    }

    public static String get_string(String key){
        return storePreferences.getString(PLApplication.getAppContext(),key);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig){
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onLowMemory(){
        super.onLowMemory();
    }

    @Override
    public void onTerminate(){
        super.onTerminate();
    }

    public static Context getAppContext() {
        return PLApplication.context;
    }

    public static FragmentManager getFragmentManager(){
        return fragmentManager;
    }

    public static String PackageName(){
        return context.getPackageName();
    }

    public static Resources getResourcesPL(){
        return PLApplication.getAppContext().getResources();
    }

    public static String getStringPL(int resourse){
        return PLApplication.getResourcesPL().getString(resourse);
    }

    /**
     * Per the Android Resources API, an unknown id throws Resources.NotFoundException.
     */
    public static int getIntegerPL(int resourse){
        return PLApplication.getResourcesPL().getInteger(resourse);
    }

    private void ping(){
        // A one-element array lets the anonymous Runnable pass a mutable int, since captured
        // locals must be effectively final.
        final int[] error = new int[1];
        // A Handler created without a Looper argument binds to the calling thread's looper, here
        // the main thread, and must be built before the worker starts.
        final Handler h_ok = new Handler();
        final Handler h_ko = new Handler();

        Thread t = new Thread(new Runnable() {
            public void run() {
                HashMap<String, String> hash = new HashMap<String, String>();
                hash.put("op", "ping");
                // Only the part before the first underscore is sent, so a value like es_ES becomes
                // es.
                hash.put("lang",MUAndroid.getLanguage().split("_")[0]);
                hash.put("id_device",MUAndroid.getDeviceId(context));
                hash.put("package",context.getPackageName());
                hash.put("parseId", ParseInstallation.getCurrentInstallation().getInstallationId());
                // Blocking network call, which is why it runs on the worker thread.
                final JSONObject result = MURest.callRestJson(getResources().getString(R.string.api_palmera_address),hash, MURest.GET,error);

                if(result !=null) {
                    h_ok.post(new Runnable() {
                        public void run() {
                        }
                    });
                }
            }
        });
        t.start();
    }

    /**
     * Must be called on a thread with a Looper, since it creates Handlers there; on each normal
     * path the listener receives lista on that thread, empty when the request fails or the reply
     * has no apps key.
     */
    public static void getPackages(final loadData listener){
        final int[] error = new int[1];
        final Handler h_ok = new Handler();
        final Handler h_ko = new Handler();
        // Shared by every result path, so the listener gets an empty list rather than null when
        // nothing could be loaded.
        final ArrayList<DownloadStickersFragment.PacakageName> lista=new ArrayList<>();

        Thread t = new Thread(new Runnable() {
            public void run() {
                HashMap<String, String> hash = new HashMap<String, String>();
                hash.put("op", "app_stickers");

                hash.put("lang",MUAndroid.getLanguage().split("_")[0]);

                // The code treats a null result as failure and takes the h_ko branch.
                final JSONObject result = MURest.callRestJson(getStringPL(R.string.api_palmera_address),hash, MURest.GET,error);

                if(result !=null) {
                    h_ok.post(new Runnable() {
                        public void run() {
                            if(result.has("apps")) {
                                try {
                                    // This local list of installed package names shadows the
                                    // static listPackages field; it is built on the main thread
                                    // because this Runnable runs through h_ok.
                                    List<String> listPackages = getLocalPackages();
                                    JSONArray apps = result.getJSONArray("apps");
                                    for (int i = 0; i < apps.length(); i++) {
                                        JSONObject appData = apps.getJSONObject(i);
                                        if (appData != null) {
                                            // Each key is optional; a missing package, imagen or
                                            // nombre leaves that field unset.
                                            DownloadStickersFragment.PacakageName pn = new DownloadStickersFragment.PacakageName();
                                            if (appData.has("package")) {
                                                pn.packageName = appData.getString("package");
                                            }
                                            if (appData.has("imagen")) {
                                                pn.appImage = appData.getString("imagen");
                                            }
                                            if (appData.has("nombre")) {
                                                pn.appName = appData.getString("nombre");
                                            }
                                            // Apps already installed are left out; for example, if
                                            // apps lists A and B and only A answers GET_STICKERS
                                            // on the device, lista ends up holding only B.
                                            if(!listPackages.contains(pn.packageName))
                                                lista.add(pn);
                                        }
                                    }
                                } catch (JSONException e) {
                                    // Entries parsed before the failing one stay in lista, and the
                                    // finally block still delivers them.
                                    e.printStackTrace();
                                } finally {
                                    if (listener != null) {
                                        listener.loaded(lista);
                                    }
                                }
                            }else {
                                if (listener != null) {
                                    listener.loaded(lista);
                                }
                            }
                        }
                    });
                }else{
                    // Failure path: the still-empty list is delivered on the calling thread.
                    h_ko.post(new Runnable() {
                        public void run() {
                            if (listener != null) {
                                listener.loaded(lista);
                            }
                        }
                    });
                }
            }
        });
        t.start();
    }

    /**
     * Collects the package names of activities that answer the GET_STICKERS action in the default
     * category; on any exception it returns whatever was gathered so far, possibly nothing.
     */
    private static List<String> getLocalPackages(){
        List<String> list=new ArrayList<String>();
        Intent i = new Intent("drarorel.palmeralabs.com.temaplatestickers.GET_STICKERS");
        // Installed sticker apps expose an activity answering this action
        i.addCategory(android.content.Intent.CATEGORY_DEFAULT);

        List<ResolveInfo> resInfo=null;
        try {
            try {
                // The Package Manager is what is responsible for handling intents.
                PackageManager manager = PLApplication.getAppContext().getPackageManager();
                 // Each matching activity adds its package name, so an app with two matching
                 // activities appears twice.
                 resInfo = manager.queryIntentActivities(i, 0);
            // Add each package/info
            for (ResolveInfo resolveInfo : resInfo) {
                String packageName = resolveInfo.activityInfo.packageName;
                list.add(packageName);
            }

            if (resInfo != null) {
                resInfo.size();
            }

            } catch (Exception e) {
                // Failures are only logged; the caller still gets the partial list.
                Log.i("WIDGET", "Unable to launch camera: " + e);
            }
        } catch (Throwable e) {
        }

        return list;
    }

    /**
     * Returns true on Android below 6.0, where permissions are granted at install, or when writing
     * is already granted. Otherwise it returns false and, unless a rationale is due, requests the
     * permission with code 100 and shows a toast; the user's answer arrives later in the
     * activity's onRequestPermissionsResult.
     */
    public static boolean checkForWriteExternalStoragePermissions(Activity act){
        boolean activado=false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int permissionCheck = ContextCompat.checkSelfPermission(act,
                    android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
                // shouldShowRequestPermissionRationale is false both on the first request and
                // after the user chose not to be asked again, so a request is made in both cases;
                // after a plain earlier denial no request is made and the method just returns
                // false.
                if (!ActivityCompat.shouldShowRequestPermissionRationale(act, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    ActivityCompat.requestPermissions(act,new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE},100);
                    Toast.makeText(act,R.string.storage_needed_perms,Toast.LENGTH_SHORT).show();
                }
                activado=false;
            }else{
                activado=true;
            }
        }else{
            activado=true;
        }
        return activado;
    }

    /**
     * Same flow as the write check, for READ_EXTERNAL_STORAGE with request code 101.
     */
    public static boolean checkForReadExternalStoragePermissions(Activity act){
        boolean activado=false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int permissionCheck = ContextCompat.checkSelfPermission(act,
                    android.Manifest.permission.READ_EXTERNAL_STORAGE);
            if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
                if (!ActivityCompat.shouldShowRequestPermissionRationale(act, android.Manifest.permission.READ_EXTERNAL_STORAGE)) {
                    ActivityCompat.requestPermissions(act,new String[]{android.Manifest.permission.READ_EXTERNAL_STORAGE},101);
                    Toast.makeText(act,R.string.storage_needed_perms,Toast.LENGTH_SHORT).show();
                }
                activado=false;
            }else{
                activado=true;
            }
        }else{
            activado=true;
        }
        return activado;
    }

    /**
     * Checks camera and storage-write together and, if either is missing, requests both with code
     * 102 unless a camera rationale is due.
     */
    public static boolean checkForCameraPermissions(Activity act){
        boolean activado=false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int permissionCheck = ContextCompat.checkSelfPermission(act,
                    android.Manifest.permission.CAMERA);
            int permissionCheck2 = ContextCompat.checkSelfPermission(act,
                    android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
            // Example: camera granted but storage denied enters this branch; the rationale check
            // for the granted camera permission is false, so both are requested, yet the method
            // returns true.
            if ((permissionCheck != PackageManager.PERMISSION_GRANTED) || (permissionCheck2 != PackageManager.PERMISSION_GRANTED)) {
                if (!ActivityCompat.shouldShowRequestPermissionRationale(act, android.Manifest.permission.CAMERA) ){
                    ActivityCompat.requestPermissions(act,new String[]{android.Manifest.permission.CAMERA,android.Manifest.permission.WRITE_EXTERNAL_STORAGE},102);
                    Toast.makeText(act,R.string.storage_needed_perms,Toast.LENGTH_SHORT).show();
                }
                // Only the camera permission decides the result
                activado=(permissionCheck == PackageManager.PERMISSION_GRANTED);
            }else{
                activado=true;
            }
        }else{
            activado=true;
        }
        return activado;
    }

    /**
     * Callback used by getPackages; the list it passes is never null, though it may be empty.
     */
    public interface loadData{
        public void loaded(ArrayList<DownloadStickersFragment.PacakageName> a_l_packages);
    }
}
