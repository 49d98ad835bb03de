/*
 * Shows a window with no title and a transparent background that offers two buttons, and either
 * button closes it. One button first opens InAppActivity with the pack id "buyall", and the other
 * simply finishes. Both buttons first run the service check and clear
 * ApplicationService.lockActivityShown. Back is swallowed, so a button is the only way out.
 */
package nws.hide.photo.media.gallery.picture.app.lock;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import java.util.List;

import nws.hide.photo.media.gallery.picture.app.lock.service.ApplicationService;

import app.core.LockStore;
import app.core.StringPair;

public class ApplockDisabledActivity extends Activity {

    private SharedPreferences prefs;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestFeature must come before setContentView, because the platform throws if a window
        // feature is requested after content is set.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setContentView(R.layout.activity_applock_disabled);
        prefs = getSharedPreferences("GALLERY_LOCK_SETTING", MODE_PRIVATE);

        ((TextView) findViewById(R.id.enable_protection_textview)).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                stopLockServiceIfNeeded();
                Intent inAppIntent = new Intent( ApplockDisabledActivity.this, InAppActivity.class );
                inAppIntent.putExtra("EXTRA_PACK_SKU_ID", "buyall");
                startActivity(inAppIntent);
                ApplicationService.lockActivityShown = false;
                ApplockDisabledActivity.this.finish();
            }
        });
        ((TextView) findViewById(R.id.textview_not_now)).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                stopLockServiceIfNeeded();
                ApplicationService.lockActivityShown = false;
                ApplockDisabledActivity.this.finish();
            }
        });
    }

    private void stopLockServiceIfNeeded() {
        LockStore lockStore = LockStore.getInstance(this);
        List<StringPair> lockedList = lockStore.getLockedItems();
        List<StringPair> unlockedList = lockStore.getUnlockedItems();
        // Starting true means an empty locked list counts as all unlocked. Example: locked {A, B}
        // with unlocked {A} sets false at B and breaks.
        boolean isUnlockedAll = true;
        for (StringPair packageIdName : lockedList) {
            // contains matches by StringPair.equals, so the result depends on how that class
            // defines equality.
            if (!unlockedList.contains(packageIdName)) {
                isUnlockedAll = false;
                break;
            }
        }
        // The service is stopped only when nothing stays locked and anti-uninstall is off; the
        // flag defaults to false when it was never saved.
        if (isUnlockedAll && !prefs.getBoolean("ANTI_UNINSTALL_ENABLE", false)) {
            stopService(new Intent(this, ApplicationService.class));
        }
    }

    public void onBackPressed() {
    }
}
