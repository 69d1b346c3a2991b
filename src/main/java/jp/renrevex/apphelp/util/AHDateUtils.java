/*
 * Formats the current time with a pattern the caller supplies; Locale.US keeps month and day names
 * in English whatever the device locale.
 */
package jp.renrevex.apphelp.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 日付の文字列化。
 */
public final class AHDateUtils {

    private AHDateUtils() {
        throw new AssertionError();
    }

    /**
     * 現在日時を指定の書式で返す。
     * @param aFormat SimpleDateFormatの書式
     */
    public static String getDate(String aFormat) {
        return new SimpleDateFormat(aFormat, Locale.US).format(new Date());
    }
}
