package nws.hide.photo.media.gallery.picture.app.lock.receiver;

import android.app.admin.DeviceAdminReceiver;

/**
 * Device admin receiver for anti-uninstall; its policies are in res/xml/device_admin_sample.xml.
 */
public class DeviceAdminSample extends DeviceAdminReceiver {
}
