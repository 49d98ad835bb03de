/*
 * Outcome of a download: the raw bytes on success, or an error message on failure.
 */
package app.core;

public interface DownloadCallback {
    void onSuccess(byte[] data);

    void onFailure(String error);
}
