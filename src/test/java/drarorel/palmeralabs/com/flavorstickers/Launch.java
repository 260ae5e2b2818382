/*
 * Follows the manifest instead of naming classes: the launcher intent of the application's own
 * package gives the first activity, and whatever that activity started next gives the screen. Both
 * are built to resumed with setup(). The prints wait until the list has rows and Backend holds a
 * request with an id_device field.
 */
package drarorel.palmeralabs.com.flavorstickers;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.ListView;

import drarorel.palmeralabs.com.temaplatestickers.StickersTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * The start (README): launches the app in Robolectric as the launcher would, against the backend
 * stand-in, and prints what the sticker screen shows and what reached the stand-in. The plain test
 * run leaves it out; run it with mvn -q test -Dtest=Launch.
 */
public class Launch extends StickersTestBase {

    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Activity app = start(context.getPackageManager().getLaunchIntentForPackage(context.getPackageName()));
        Activity screen = start(shadowOf(app).getNextStartedActivity());
        final ListView list = screen.findViewById(android.R.id.list);
        await(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        // The quoted key only occurs in a JSON body such as the installation save; the ping's
        // query carries id_device= without quotes, so the ping alone does not end this wait.
        await(() -> backend.requests.toString().contains("\"id_device\""));

        System.out.println("Sticker screen (" + screen.getClass().getSimpleName() + "):");
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            System.out.println("  " + list.getAdapter().getItem(i));
        }
        System.out.println("Requests that reached the backend stand-in:");
        for (String request : backend.requests) {
            System.out.println("  " + request);
        }
    }

    private static Activity start(Intent intent) throws Exception {
        // Needs an intent with an explicit component; asSubclass fails with ClassCastException if
        // the named class is not an Activity.
        Class<? extends Activity> activity = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(activity, intent).setup().get();
    }
}
