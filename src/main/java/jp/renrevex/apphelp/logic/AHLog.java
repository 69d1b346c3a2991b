/*
 * Thin wrappers that send debug and error lines to android.util.Log under the caller's tag.
 */
package jp.renrevex.apphelp.logic;

import android.util.Log;

/**
 * SDKのログ出力。
 */
public final class AHLog {

    private AHLog() {
        throw new AssertionError();
    }

    public static void d(String aTag, String aMessage) {
        Log.d(aTag, aMessage);
    }

    public static void e(String aTag, String aMessage) {
        Log.e(aTag, aMessage);
    }
}
