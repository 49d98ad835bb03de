package app.core;

import java.io.File;

import com.abc.Popup;

/**
 * Copies this app's APK off the UI thread, then gives the file (or an error) to the popup.
 */
public final class ApkExtractTask extends Thread {
    final Popup popup;

    public ApkExtractTask(Popup popup) {
        this.popup = popup;
    }

    @Override
    public final void run() {
        File file;
        try {
            file = Popup.extractApk(popup);
        } catch (Exception e) {
            file = null;
        }
        final File apk = file;
        popup.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (apk != null) {
                    popup.setApkFile(apk);
                } else {
                    popup.showApkError();
                }
            }
        });
    }
}
