package nws.hide.photo.media.gallery.picture.app.lock.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Started by ApplicationService after it goes foreground; it has no work of its own and stops.
 */
public class NotificationService extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		stopSelf();
		return START_NOT_STICKY;
	}
}
