/*
 * Runs HTTP GET and POST requests, each on a new background thread, and hands the full response
 * body to a DownloadCallback. Each public entry point wraps its arguments in a Runnable and starts
 * a plain Thread, so the caller returns at once and both callback methods run on that worker
 * thread. A request ends in onSuccess with the raw bytes, or in onFailure with the exception
 * message on any IOException. A null callback lets the request run with its result dropped.
 */
package app.core;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.util.List;

import org.apache.http.NameValuePair;

public final class HttpRequests {
    public static final void getAsync(DownloadCallback callback, String url) {
        new Thread(new GetThread(callback, url)).start();
    }

    /**
     * delay is a wait in milliseconds before the POST connects; zero or a negative value means no
     * wait.
     */
    public static final void postAsync(DownloadCallback callback, String url, int delay, List<NameValuePair> pairs) {
        new Thread(new PostThread(url, delay, pairs, callback)).start();
    }

    static final class GetThread
    implements Runnable {
        private final int delay;
        private final DownloadCallback callback;
        private final String url;

        GetThread(DownloadCallback callback, String url) {
            this.delay = 0;
            this.callback = callback;
            this.url = url;
        }

        @Override
        public final void run() {
            try {
                if (this.delay > 0) {
                    Thread.sleep(this.delay);
                }
            }
            catch (InterruptedException e) {
            }
            HttpURLConnection httpURLConnection = null;
            try {
                // An unparsable or relative URL makes URI.create or toURL throw
                // IllegalArgumentException, which is not an IOException, so neither callback runs
                // for it.
                httpURLConnection = (HttpURLConnection)URI.create(this.url).toURL().openConnection();
                httpURLConnection.connect();
                // For error statuses such as 404, HttpURLConnection throws an IOException here, so
                // those responses reach onFailure, not onSuccess.
                InputStream inputStream = httpURLConnection.getInputStream();
                byte[] buffer = new byte[1024];
                ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
                int n;
                // Copies the stream in 1024-byte chunks until read returns -1, so the whole body
                // is held in memory before the callback sees it.
                while ((n = inputStream.read(buffer)) != -1) {
                    outputStream.write(buffer, 0, n);
                }
                if (this.callback != null) {
                    // onSuccess runs before the streams are closed and the connection is released,
                    // so both stay open for as long as the callback takes.
                    this.callback.onSuccess(outputStream.toByteArray());
                }
                outputStream.flush();
                outputStream.close();
                inputStream.close();
                httpURLConnection.disconnect();
                return;
            }
            catch (IOException e) {
                if (httpURLConnection != null) {
                    httpURLConnection.disconnect();
                }
                if (this.callback != null) {
                    // getMessage() can be null, so the failure text handed to the callback may be
                    // null.
                    this.callback.onFailure(e.getMessage());
                }
                return;
            }
        }
    }

    static final class PostThread
    implements Runnable {
        private final DownloadCallback callback;
        private final int delay;
        private final List<NameValuePair> pairs;
        private final String url;

        PostThread(String url, int delay, List<NameValuePair> pairs, DownloadCallback callback) {
            this.url = url;
            this.delay = delay;
            this.pairs = pairs;
            this.callback = callback;
        }

        @Override
        public final void run() {
            try {
                if (this.delay > 0) {
                    Thread.sleep(this.delay);
                }
            }
            catch (InterruptedException e) {
                // An interrupt only cuts the wait short; the trace is printed and the POST still
                // goes ahead.
                e.printStackTrace();
            }
            HttpURLConnection connection = null;
            try {
                String body;
                // Joins pairs in list order as name=value with & between them, using the text as
                // given; for example (a,1) and (b,2) give "a=1&b=2". A null or empty list sends an
                // empty body.
                if (this.pairs != null && this.pairs.size() > 0) {
                    body = "";
                    int size = this.pairs.size();
                    for (int i = 0; i < size; i++) {
                        NameValuePair nameValuePair = this.pairs.get(i);
                        body = body + nameValuePair.getName() + "=" + nameValuePair.getValue();
                        if (i < size - 1) {
                            body = body + "&";
                        }
                    }
                } else {
                    body = "";
                }
                connection = (HttpURLConnection)URI.create(this.url).toURL().openConnection();
                connection.setRequestMethod("POST");
                byte[] bytes = body.getBytes("UTF-8");
                // doOutput must be set before connect(), because request settings cannot change
                // once connected, and getOutputStream refuses to open without it.
                connection.setDoOutput(true);
                connection.connect();
                OutputStream outputStream = connection.getOutputStream();
                outputStream.write(bytes);
                outputStream.flush();
                outputStream.close();
                InputStream inputStream = connection.getInputStream();
                byte[] buffer = new byte[1024];
                ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
                int n;
                while ((n = inputStream.read(buffer)) != -1) {
                    byteStream.write(buffer, 0, n);
                }
                bytes = byteStream.toByteArray();
                byteStream.flush();
                byteStream.close();
                inputStream.close();
                // Unlike the GET path, the response streams are already closed here, and only the
                // connection stays open while the callback runs.
                if (this.callback != null) {
                    this.callback.onSuccess(bytes);
                }
                connection.disconnect();
                return;
            }
            catch (IOException e) {
                if (connection != null) {
                    connection.disconnect();
                }
                if (this.callback != null) {
                    this.callback.onFailure(e.getMessage());
                }
                return;
            }
        }
    }

}
