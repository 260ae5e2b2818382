/*
 * Builds StickerActivity against the default catalogue that Backend serves and checks the two rows
 * shown and the store intent a tap starts. It then checks that PLApplication's fragment manager is
 * set while the activity lives and is null after destroy.
 */
package drarorel.palmeralabs.com.temaplatestickers.View;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import drarorel.palmeralabs.com.temaplatestickers.PLApplication;
import drarorel.palmeralabs.com.temaplatestickers.StickersTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class StickerActivityTest extends StickersTestBase {

    @Test
    public void listsTheOtherStickerAppsAndOpensTheStorePageOfTheTappedOne() throws Exception {
        StickerActivity activity = Robolectric.buildActivity(StickerActivity.class).setup().get();
        final ListView list = activity.findViewById(android.R.id.list);
        // The rows come from an asynchronous catalogue fetch, so wait for them first.
        await(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        // ListView creates its child rows only in layout, so measure and lay out in a 480 by 800
        // frame before getChildAt.
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);

        assertEquals(2, list.getAdapter().getCount());
        assertEquals("Cat Stickers", ((TextView) list.getChildAt(0)).getText().toString());
        assertEquals("Dog Stickers", ((TextView) list.getChildAt(1)).getText().toString());
        list.performItemClick(list.getChildAt(1), 1, 1);
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=com.example.dog_stickers", store.getDataString());
    }

    @Test
    public void handsItsFragmentManagerToTheApplicationUntilItIsDestroyed() {
        ActivityController<StickerActivity> controller = Robolectric.buildActivity(StickerActivity.class).setup();
        assertSame(controller.get().getSupportFragmentManager(), PLApplication.getFragmentManager());
        controller.destroy();
        assertNull(PLApplication.getFragmentManager());
    }
}
