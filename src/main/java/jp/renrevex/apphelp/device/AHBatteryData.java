package jp.renrevex.apphelp.device;

/**
 * Holds the battery level in percent and the plugged state as BatteryManager reports it (0 when
 * not charging). Both read 0 until set.
 */
public class AHBatteryData {

    private int mLevel = 0;
    private int mStatus = 0;

    public int getLevel() {
        return mLevel;
    }

    public void setLevel(int aLevel) {
        mLevel = aLevel;
    }

    public int getStatus() {
        return mStatus;
    }

    public void setStatus(int aStatus) {
        mStatus = aStatus;
    }
}

