/*
 * A mutable holder for the app's version name and label, read and written through a getter and
 * setter for each. The setters store any value as given, null included, and replace the ""
 * default.
 */
package jp.renrevex.apphelp.device;

/**
 * Holds the app's version name and label. Both read "" until set.
 */
public class AHApplicationData {

    private String mApplicationVersionName = "";
    private String mApplicationName = "";

    public String getApplicationVersionName() {
        return mApplicationVersionName;
    }

    public void setApplicationVersionName(String aApplicationVersionName) {
        mApplicationVersionName = aApplicationVersionName;
    }

    public String getApplicationName() {
        return mApplicationName;
    }

    public void setApplicationName(String aApplicationName) {
        mApplicationName = aApplicationName;
    }
}

