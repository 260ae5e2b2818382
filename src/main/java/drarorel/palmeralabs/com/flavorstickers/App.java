/*
 * Launcher activity that copies this flavor's no-ads SKU and pk_r_p values from BuildConfig into
 * PLApplication's static fields and preference storage, then opens StickerActivity.
 */
package drarorel.palmeralabs.com.flavorstickers;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import drarorel.palmeralabs.com.temaplatestickers.PLApplication;
import drarorel.palmeralabs.com.temaplatestickers.View.StickerActivity;

public class App extends Activity {

    protected void onCreate (Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app);
        PLApplication.in_app_no_ads_sku=BuildConfig.in_app_no_ads_sku;
        PLApplication.pk_r_p=BuildConfig.pk_r_p;

        PLApplication.save_string("in_app_no_ads_sku",BuildConfig.in_app_no_ads_sku);
        PLApplication.save_string("pk_r_p",BuildConfig.pk_r_p);

        Intent i=new Intent(this, StickerActivity.class);
        startActivity(i);
        // Finishing removes this activity from the back stack, so Back from StickerActivity does
        // not come back here.
        finish();
    }
}
