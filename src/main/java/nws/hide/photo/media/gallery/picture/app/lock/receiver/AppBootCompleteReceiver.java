/*
 * Starts ApplicationService after the device finishes booting, when the saved settings call for
 * it.
 */
package nws.hide.photo.media.gallery.picture.app.lock.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import nws.hide.photo.media.gallery.picture.app.lock.service.ApplicationService;

import app.core.AppUtils;
import app.core.LockStore;

public class AppBootCompleteReceiver extends BroadcastReceiver {
   
   @Override
   public void onReceive(Context context, Intent intent) {
      // The action is compared ignoring case; any other action is ignored.
      if(intent.getAction().equalsIgnoreCase("android.intent.action.BOOT_COMPLETED")) {
         SharedPreferences prefs = context.getSharedPreferences("GALLERY_LOCK_SETTING", Context.MODE_PRIVATE);
         // With the purchase flag or an allowed period, the service starts only if at least one
         // item is locked; otherwise it starts only if anti-uninstall is on.
         if (prefs.getBoolean("INAPP_APP_LOCK_PACK", false) || AppUtils.isWithinAllowedPeriod(context)) {
            if (LockStore.getInstance(context).getLockedItems().size() >= 1) {
               startLockService(context);
            }
         } else {
            if (prefs.getBoolean("ANTI_UNINSTALL_ENABLE", false)) {
               startLockService(context);
            }
         }
      }
   }
   
   private void startLockService(Context context) {
      context.startService(new Intent(context, ApplicationService.class));
   }
   
}
