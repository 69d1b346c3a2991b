package jp.renrevex.apphelp.device;

/**
 * Holds the active network's type name, or "NONE" with no network. It reads "" until set.
 */
public class AHNetworkData {

    private String mNetworkType = "";

    public String getNetworkType() {
        return mNetworkType;
    }

    public void setNetworkType(String aNetworkType) {
        mNetworkType = aNetworkType;
    }
}

