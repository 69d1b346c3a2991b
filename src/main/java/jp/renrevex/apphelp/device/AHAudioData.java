/*
 * Holds one ringer-mode integer, which is 0 until a value is set.
 */
package jp.renrevex.apphelp.device;

public class AHAudioData {

    private int mRingerMode = 0;

    public int getRingerMode() {
        return mRingerMode;
    }

    public void setRingerMode(int aRingerMode) {
        mRingerMode = aRingerMode;
    }

}
