/*
 * Writes a bitmap to a file as PNG on a background thread while a modal progress dialog is shown.
 * onPreExecute builds and shows the dialog on the UI thread. doInBackground encodes the image,
 * writes it to the first path argument and records the outcome in saved. onPostExecute then
 * dismisses the dialog and reports success to the listener.
 */
package app.core;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.view.Window;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;

import nws.hide.photo.media.gallery.picture.app.lock.R;

public class BitmapSaver extends AsyncTask<String, Void, Void> {

    private Bitmap bitmap;
    private boolean withHeader;
    private SaveListener listener;
    private Dialog progressDialog;
    private Context context;
    /**
     * Set on the worker thread and read in onPostExecute, which AsyncTask runs after the
     * background work finishes.
     */
    private boolean saved;

    public BitmapSaver(Context context, Bitmap bitmap, boolean withHeader,
                       SaveListener listener) {
        this.bitmap = bitmap;
        this.withHeader = withHeader;
        this.listener = listener;
        this.context = context;
    }

    @Override
    protected void onPreExecute() {
        progressDialog = new Dialog(context);
        progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

        progressDialog.setContentView(R.layout.progress);
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    @Override
    protected Void doInBackground(String... params) {
        // execute must receive at least one path; any extra arguments are ignored.
        String path = params[0];
        saved = writeBitmap(bitmap, path, withHeader);
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        progressDialog.dismiss();
        // Only a written file is reported; nothing is reported when writing failed.
        if (listener != null && saved) {
            listener.onComplete();
        }
    }

    private boolean writeBitmap(Bitmap bitmap, String path, boolean header) {
        byte[] byteArray = null;
        if (bitmap != null) {
            ByteArrayOutputStream bs = new ByteArrayOutputStream();
            // The quality argument has no effect for lossless PNG.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, bs);

            byteArray = bs.toByteArray();
        }
        if (byteArray == null) {
            // no bitmap: the file at path is left as it was
            return false;
        }
        BufferedOutputStream bos = null;
        try {
            File f = new File(path);
            // Opening the stream replaces any existing file, so a later failure can leave it
            // truncated or partly written.
            bos = new BufferedOutputStream(new FileOutputStream(
                    f));
            if (header) {
                // optional 5-byte marker ahead of the PNG data
                byte[] headerBytes = new byte[5];
                headerBytes[0] = 1;
                headerBytes[4] = 1;
                bos.write(headerBytes);
            }
            bos.write(byteArray);
            // Closing flushes the buffer, and true is returned only after that succeeds.
            bos.close();
            return true;
        } catch (Exception e) {
            try {
                if (bos != null) {
                    bos.close();
                }
            } catch (Exception e2) {
            }
            return false;
        }
    }

    public interface SaveListener {
        void onComplete();
    }
}
