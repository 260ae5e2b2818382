/*
 * Drives the flavor's launcher activity App through setup() and expects it to have started
 * StickerActivity and to be finishing. The flavor's BuildConfig values must be present in
 * PLApplication both as static fields and as strings read through get_string.
 */
package drarorel.palmeralabs.com.flavorstickers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import drarorel.palmeralabs.com.temaplatestickers.PLApplication;
import drarorel.palmeralabs.com.temaplatestickers.StickersTestBase;
import drarorel.palmeralabs.com.temaplatestickers.View.StickerActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

public class AppTest extends StickersTestBase {

    @Test
    public void launchKeepsTheFlavorValuesAndHandsOffToTheStickerScreen() {
        App app = Robolectric.buildActivity(App.class).setup().get();

        assertEquals(StickerActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(app.isFinishing());
        assertEquals(BuildConfig.in_app_no_ads_sku, PLApplication.in_app_no_ads_sku);
        assertEquals(BuildConfig.pk_r_p, PLApplication.pk_r_p);
        // get_string reads saved strings, so these two expect App to have saved the values, not
        // only assigned the fields.
        assertEquals(BuildConfig.in_app_no_ads_sku, PLApplication.get_string("in_app_no_ads_sku"));
        assertEquals(BuildConfig.pk_r_p, PLApplication.get_string("pk_r_p"));
    }
}
