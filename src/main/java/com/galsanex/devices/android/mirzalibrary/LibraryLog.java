/*
 * Thin wrapper over android.util.Log with a fixed tag and an on/off switch. While the switch is
 * off, debug and error discard their messages; setLogEnable can change it at any time.
 */
package com.galsanex.devices.android.mirzalibrary;

import android.util.Log;

class LibraryLog {
    private final String tag;
    private boolean isLoggingEnabled;

    public LibraryLog(String tag, boolean isLoggingEnabled) {
        this.tag = tag;
        this.isLoggingEnabled = isLoggingEnabled;
    }

    public void setLogEnable(boolean enable) {
        this.isLoggingEnabled = enable;
    }

    public void debug(String message) {
        if (isLoggingEnabled) {
            Log.d(tag, message);
        }
    }

    /**
     * Passes the throwable to Log.e so that its stack trace is logged along with the message.
     */
    public void error(String message, Throwable tr) {
        if (isLoggingEnabled) {
            Log.e(tag, message, tr);
        }
    }
}
