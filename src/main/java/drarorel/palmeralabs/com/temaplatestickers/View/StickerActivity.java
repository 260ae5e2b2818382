/*
 * Shows DownloadStickersFragment as the whole content and lends this activity's support
 * FragmentManager to the static PLApplication.fragmentManager until onDestroy.
 */
package drarorel.palmeralabs.com.temaplatestickers.View;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import drarorel.palmeralabs.com.temaplatestickers.PLApplication;
import drarorel.palmeralabs.com.temaplatestickers.View.sticker.DownloadStickersFragment;

/**
 * The sticker screen. It answers GET_STICKERS in the manifest, like every installed sticker app.
 */
public class StickerActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PLApplication.fragmentManager = getSupportFragmentManager();
        // On recreation the restored fragment is already there, and adding another would stack two
        // lists.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, new DownloadStickersFragment()).commit();
        }
    }

    @Override
    protected void onDestroy() {
        // Clears the field only if it still holds this activity's manager, so a manager set by a
        // newer activity stays.
        if (PLApplication.fragmentManager == getSupportFragmentManager()) {
            PLApplication.fragmentManager = null;
        }
        super.onDestroy();
    }
}
