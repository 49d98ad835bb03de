/*
 * A Writer that sends text to the Android debug log under a fixed tag, one log entry per line.
 * Characters are buffered until a newline, flush or close, and empty lines produce no entry.
 */
package app.core;

import android.util.Log;

import java.io.Writer;

public class LogWriter extends Writer {
    private final String tag;
    private StringBuilder buffer;

    public LogWriter(String tag) {
        super();
        this.buffer = new StringBuilder(128);
        this.tag = tag;
    }

    @Override
    public void close() {
        this.flushLine();
    }

    @Override
    public void flush() {
        this.flushLine();
    }

    @Override
    public void write(char[] cbuf, int off, int len) {
        int i = 0;
        while(true) {
            if (i >= len) {
                break;
            }
            char mChar = cbuf[off + i];
            // Each newline logs the buffered text as one entry, and the newline itself is not
            // logged.
            if (mChar == '\n') {
                this.flushLine();
            } else {
                this.buffer.append(mChar);
            }

            ++i;
        }
    }

    private void flushLine() {
        // An empty buffer is skipped, so "a\n\nb\n" logs "a" and "b" only. Text after the last
        // newline waits for flush or close.
        if (this.buffer.length() > 0) {
            Log.d(this.tag, this.buffer.toString());
            // The builder is cleared rather than replaced, so its capacity is reused.
            this.buffer.delete(0, this.buffer.length());
        }
    }
}
