/*
 * Copies stored media out for sharing. onPreExecute shows a progress dialog that cannot be
 * cancelled. doInBackground looks up each item's stored name in the thumbnail database, copies
 * that vault file into the external cache under the item's own file name, and collects a file URI
 * for each copy that succeeds. onPostExecute closes the dialog and hands the URI list to the
 * callback. Cancelling the task stops work between items and inside a copy.
 */
package app.core;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.view.Window;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;

import nws.hide.photo.media.gallery.picture.app.lock.model.ImageVideoInfo;

public class ShareCopyTask extends AsyncTask<ArrayList<ImageVideoInfo>, Void, Void>
        implements AlarmIntentActions {

    private Context context;
    /**
     * Filled on the background thread and read in onPostExecute on the UI thread after
     * doInBackground returns.
     */
    private ArrayList<Uri> uris;
    private ThumbnailDatabase database;
    private Callback callback;
    private ProgressDialog progressDialog;

    public ShareCopyTask(Context context, ThumbnailDatabase database,
                            Callback callback) {
        this.context = context;
        this.database = database;
        this.callback = callback;
        this.uris = new ArrayList<Uri>();
        progressDialog = new ProgressDialog(context);
        progressDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        progressDialog.setMessage("Wait...");
        // Not cancelable, so back cannot dismiss the dialog while files are being copied.
        progressDialog.setCancelable(false);
    }

    @Override
    protected void onPreExecute() {
        if (!progressDialog.isShowing())
            progressDialog.show();
    }

    @Override
    protected Void doInBackground(ArrayList<ImageVideoInfo>... params) {
        // Only the first argument list is processed.
        for (int i = 0; i < params[0].size(); i++) {
            // Checked before each item, so a cancel stops between files; items already copied keep
            // their URIs.
            if (this.isCancelled()) return null;
            ImageVideoInfo item = params[0].get(i);
            String filePath = item.getPath();
            // The vault file is found by the database key, not by the visible file name.
            String key = database.getHiddenFileName(filePath);
            File file = new File(filePath);
            String fileName = file.getName();
            String srcPath = ImageHideTask.VAULT_DIR
                    + File.separator + key + ".glfx";
            // Two items with the same file name map to the same cache path, so the later copy
            // overwrites the earlier one while both URIs are added.
            String destPath = context.getExternalCacheDir()
                    .getAbsolutePath() + File.separator + fileName;
            // Failed copies are left out, so the list can be shorter than the input.
            if (copyFile(srcPath, destPath)) {
                Uri mediaUri = Uri.parse("file://" + destPath);
                uris.add(mediaUri);
            }
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        if (this.progressDialog != null && this.progressDialog.isShowing()) {
            this.progressDialog.dismiss();
        }
        if (this.callback != null) {
            callback.onFilesReady(uris);
        }

    }

    private boolean copyFile(String fromPath, String toPath) {
        FileInputStream fis = null;
        FileOutputStream fos = null;
        try {
            int cnt;
            File fileSrc = new File(fromPath);
            fis = new FileInputStream(fileSrc);
            File fileDst = new File(toPath);
            if (!fileDst.getParentFile().exists())
                fileDst.getParentFile().mkdirs();
            fos = new FileOutputStream(fileDst);
            // skip the 5-byte header in front of the stored data
            byte[] buf = new byte[5];
            fis.read(buf, 0, 5);
            byte[] bufer = new byte[1024];
            while ((cnt = fis.read(bufer)) != -1) {
                if (this.isCancelled()) {
                    // A cancel during a copy deletes the partial destination file and reports
                    // failure.
                    fileDst.delete();
                    return false;
                }
                fos.write(bufer, 0, cnt);
            }
            fos.flush();
            fos.close();
        } catch (Exception e) {
            e.printStackTrace();
            // Any exception, including a missing source file, counts as a failed copy.
            return false;
        } finally {
            // Both streams are closed on every way out; closing one twice does nothing.
            try {
                if (fis != null) fis.close();
                if (fos != null) fos.close();
            } catch (Exception e) {
            }
        }
        return true;
    }

    public interface Callback {

        void onFilesReady(ArrayList<Uri> uris);
    }
}
