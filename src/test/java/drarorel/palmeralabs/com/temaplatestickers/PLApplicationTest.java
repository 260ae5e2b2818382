/*
 * Checks PLApplication's static helpers against the local Backend and Robolectric's shadows: what
 * start sends, the catalogue read through getPackages, saved strings, the permission checks, the
 * tracker and the resource accessors. Robolectric creates the application from the manifest before
 * each test, so the start tests only wait for its effects. Network checks poll with await, then
 * search what Backend recorded: its installations matched by installationId, or its raw requests
 * split into query parameters.
 */
package drarorel.palmeralabs.com.temaplatestickers;

import static android.Manifest.permission.CAMERA;
import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.module.palmeralabs.plutil.PLUtils.MUAndroid;
import com.parse.ParseInstallation;
import drarorel.palmeralabs.com.temaplatestickers.View.sticker.DownloadStickersFragment.PacakageName;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowToast;

import palmeralabs.com.modulegoogle.PLGoogleAnalytics.PLGoogleAnalytics;

public class PLApplicationTest extends StickersTestBase {

    private static final String PACKAGE = "com.palmeralabs.thug_life_stickers";

    @Test
    public void startSavesTheInstallationTwiceAndLoadsTheCatalogue() throws Exception {
        // Parse makes the installationId on the device, so it is known before any request and
        // picks this run's entry out of Backend's store.
        final String installationId = ParseInstallation.getCurrentInstallation().getInstallationId();
        // Backend merges each PUT body into the entry the POST created, so waiting for id_device
        // on that entry covers both saves, whichever one carries it; the catalogue also loads
        // asynchronously.
        await(() -> installation(installationId) != null && installation(installationId).has("id_device")
                && !PLApplication.listPackages.isEmpty());

        assertEquals(MUAndroid.getDeviceId(RuntimeEnvironment.getApplication()), installation(installationId).getString("id_device"));
        assertEquals(Arrays.asList("Cat Stickers", "Dog Stickers"), names(PLApplication.listPackages));
    }

    @Test
    public void pingSendsTheDeviceAndTheInstallation() throws Exception {
        // params stays null until a request carrying op=ping is recorded.
        await(() -> params("op=ping") != null);

        // Each check below matches a whole key=value element, so lang=en would not match a longer
        // value such as lang=en_US.
        List<String> params = params("op=ping");
        assertTrue(params.contains("lang=en"));
        assertTrue(params.contains("id_device=" + MUAndroid.getDeviceId(RuntimeEnvironment.getApplication())));
        assertTrue(params.contains("package=" + PACKAGE));
        assertTrue(params.contains("parseId=" + ParseInstallation.getCurrentInstallation().getInstallationId()));
    }

    @Test
    public void getPackagesMapsTheCatalogueLessInstalledStickerApps() throws Exception {
        // load serves the default catalogue file and returns the single list getPackages answered
        // with.
        List<PacakageName> apps = load(CATALOGUE);

        assertEquals(Arrays.asList("Cat Stickers", "Dog Stickers"), names(apps));
        // The second entry's package and image fields land in packageName and appImage.
        assertEquals("com.example.dog_stickers", apps.get(1).packageName);
        assertEquals("https://example.com/dog.png", apps.get(1).appImage);
        assertTrue(params("op=app_stickers").contains("lang=en"));
    }

    @Test
    public void getPackagesAnswersOnceWithWhatItCouldRead() throws Exception {
        // load requires exactly one callback, so unreadable text and an object without apps must
        // each still answer once, with an empty list.
        assertTrue(load(catalogue("no json")).isEmpty());
        assertTrue(load(catalogue("{\"other\":[]}")).isEmpty());

        // With [a, 7, b] the expected size 1 means entries after the first element that is not an
        // object are dropped, while a stays.
        List<PacakageName> apps = load(catalogue("{\"apps\":[{\"package\":\"com.example.a\"},7,{\"package\":\"com.example.b\"}]}"));
        assertEquals(1, apps.size());
        assertEquals("com.example.a", apps.get(0).packageName);
        assertNull(apps.get(0).appName);
        assertNull(apps.get(0).appImage);
    }

    @Test
    public void savedStringsAreReadBack() {
        PLApplication.save_string("key", "value");

        assertEquals("value", PLApplication.get_string("key"));
    }

    @Test
    public void permissionChecksAnswerTrueWhenGranted() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Granting on the application after the activity is built is enough, since the checks read
        // the current grant state.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(WRITE_EXTERNAL_STORAGE, READ_EXTERNAL_STORAGE, CAMERA);

        assertTrue(PLApplication.checkForWriteExternalStoragePermissions(activity));
        assertTrue(PLApplication.checkForReadExternalStoragePermissions(activity));
        assertTrue(PLApplication.checkForCameraPermissions(activity));
        assertNull(shadowOf(activity).getLastRequestedPermission());
    }

    @Test
    public void permissionChecksRequestWithAToastWhenNoRationaleIsDue() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // All three checks share this text: the latest toast below comes from the camera check and
        // is still expected to be storage_needed_perms.
        String toast = activity.getString(R.string.storage_needed_perms);

        assertFalse(PLApplication.checkForWriteExternalStoragePermissions(activity));
        // Each denied check requests with its own code: 100 for write, 101 for read, 102 for
        // camera.
        assertRequested(activity, 100, WRITE_EXTERNAL_STORAGE);
        assertFalse(PLApplication.checkForReadExternalStoragePermissions(activity));
        assertRequested(activity, 101, READ_EXTERNAL_STORAGE);
        assertFalse(PLApplication.checkForCameraPermissions(activity));
        // The camera check asks for CAMERA and WRITE_EXTERNAL_STORAGE together, in that order.
        assertRequested(activity, 102, CAMERA, WRITE_EXTERNAL_STORAGE);
        assertEquals(3, ShadowToast.shownToastCount());
        assertEquals(toast, ShadowToast.getTextOfLatestToast());

        // With CAMERA granted, the camera check passes although WRITE_EXTERNAL_STORAGE is still
        // denied, and the last request stays the earlier one, so no new request was made.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(CAMERA);
        assertTrue(PLApplication.checkForCameraPermissions(activity));
        assertRequested(activity, 102, CAMERA, WRITE_EXTERNAL_STORAGE);
    }

    @Test
    public void permissionChecksRequestNothingWhenARationaleIsDue() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        for (String permission : new String[] {WRITE_EXTERNAL_STORAGE, READ_EXTERNAL_STORAGE, CAMERA}) {
            // Makes every check see a due rationale; each must then answer false without
            // requesting or showing a toast.
            shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(permission, true);
        }

        assertFalse(PLApplication.checkForWriteExternalStoragePermissions(activity));
        assertFalse(PLApplication.checkForReadExternalStoragePermissions(activity));
        assertFalse(PLApplication.checkForCameraPermissions(activity));
        assertNull(shadowOf(activity).getLastRequestedPermission());
        assertEquals(0, ShadowToast.shownToastCount());
    }

    @Test
    public void trackerIsConfiguredFromTheGlobalTrackerXml() {
        // &tid is the Analytics tracking-id field, so this expects the tracker to be built from
        // the configuration resource.
        assertEquals("UA-00000000-1", PLApplication.getTracker(PLGoogleAnalytics.TrackerName.APP_TRACKER).get("&tid"));
    }

    @Test
    public void resourceHelpersReadTheApplication() {
        PLApplication application = (PLApplication) RuntimeEnvironment.getApplication();

        assertSame(application, PLApplication.getAppContext());
        assertSame(application, application.getInstance());
        assertEquals(PACKAGE, PLApplication.PackageName());
        assertSame(application.getResources(), PLApplication.getResourcesPL());
        assertEquals("Stickers", PLApplication.getStringPL(R.string.app_name));
        assertEquals(application.getResources().getInteger(android.R.integer.config_shortAnimTime),
                PLApplication.getIntegerPL(android.R.integer.config_shortAnimTime));
    }

    private static void assertRequested(Activity activity, int requestCode, String... permissions) {
        PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(requestCode, request.requestCode);
        assertArrayEquals(permissions, request.requestedPermissions);
    }

    /**
     * Points Backend at the given catalogue file, calls getPackages and waits for an answer; a
     * second callback is caught only if it is already there when the first is seen.
     */
    private static List<PacakageName> load(String catalogue) throws Exception {
        backend.catalogue = catalogue;
        // A list rather than one slot, so a repeated callback shows as size 2.
        final List<ArrayList<PacakageName>> calls = new ArrayList<ArrayList<PacakageName>>();
        PLApplication.getPackages(new PLApplication.loadData() {
            @Override
            public void loaded(ArrayList<PacakageName> a_l_packages) {
                calls.add(a_l_packages);
            }
        });
        await(() -> !calls.isEmpty());
        assertEquals(1, calls.size());
        return calls.get(0);
    }

    private static String catalogue(String content) throws Exception {
        Path file = Files.createTempFile("catalogue", ".json");
        Files.write(file, content.getBytes("UTF-8"));
        return file.toString();
    }

    /**
     * Matches on the installationId field because Backend keys its map by its own objectIds; the
     * result is null until the POST has arrived.
     */
    private static JSONObject installation(String installationId) throws Exception {
        for (JSONObject fields : backend.installations.values()) {
            if (installationId.equals(fields.getString("installationId"))) {
                return fields;
            }
        }
        return null;
    }

    /** The parameters of the first API request that carries param, or null. */
    private static List<String> params(String param) {
        // A synchronized list still needs its lock held while iterating, since Backend's handler
        // thread may add requests at the same time.
        synchronized (backend.requests) {
            for (String request : backend.requests) {
                // A recorded line such as GET /api op=ping&lang=en loses its prefix and splits
                // into op=ping and lang=en; lines of other paths keep their prefix in the first
                // element.
                List<String> params = Arrays.asList(request.replaceFirst("^GET /api ", "").split("&"));
                if (params.contains(param)) {
                    return params;
                }
            }
        }
        return null;
    }

    private static List<String> names(List<PacakageName> apps) {
        List<String> names = new ArrayList<String>();
        for (PacakageName app : apps) {
            names.add(app.appName);
        }
        return names;
    }
}
