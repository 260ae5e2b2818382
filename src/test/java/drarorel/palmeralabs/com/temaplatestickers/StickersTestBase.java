/*
 * One Backend serves a whole test class through the static field. @BeforeClass binds it before
 * Robolectric builds any test's application. Every @After clears the state a test leaves behind,
 * and @AfterClass frees the port for the next class.
 */
package drarorel.palmeralabs.com.temaplatestickers;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import backend.Backend;
import com.parse.ParseTestHelper;
import drarorel.palmeralabs.com.temaplatestickers.View.sticker.DownloadStickersFragment;

import java.util.ArrayList;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Runs the backend stand-in with stubs/server/apps.json before the manifest's PLApplication starts,
 * and clears what PLApplication and Parse keep between tests.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class StickersTestBase {

    protected static final String CATALOGUE = "stubs/server/apps.json";
    protected static Backend backend;

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = new Backend(CATALOGUE);
    }

    @AfterClass
    public static void stopBackend() {
        backend.stop();
    }

    @After
    public void resetApplication() {
        ParseTestHelper.reset();
        // An empty list rather than the last test's catalogue, so DownloadStickersFragment fetches
        // again.
        PLApplication.listPackages = new ArrayList<DownloadStickersFragment.PacakageName>();
        backend.requests.clear();
        backend.catalogue = CATALOGUE;
    }

    /** Runs the main Looper until the condition holds, for twenty seconds at most. */
    public static void await(Callable<Boolean> condition) throws Exception {
        // 1000 rounds with a 20 ms sleep make the twenty seconds, and the time spent idling comes
        // on top. Idling first runs whatever was posted to the main Looper, so callbacks posted
        // there are visible to the condition.
        for (int i = 0; i < 1000; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        }
        fail("timed out");
    }
}
