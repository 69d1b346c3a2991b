/*
 * Groups the battery, audio, network, system and application parts of a device snapshot into one
 * object. Each part is created when the object is built, so each getter returns a usable object
 * until a setter replaces it. The getters hand out the live parts rather than copies, so a caller
 * that changes one changes this snapshot.
 */
package jp.renrevex.apphelp.device;

public class AHDeviceData {

    private AHBatteryData mBatteryData = new AHBatteryData();
    private AHAudioData mAudioData = new AHAudioData();
    private AHNetworkData mNetworkData = new AHNetworkData();
    private AHSystemData mSystemData = new AHSystemData();
    private AHApplicationData mApplicationData = new AHApplicationData();

    public AHDeviceData() {
    }

    public AHBatteryData getBatteryData() {
        return mBatteryData;
    }

    /**
     * Replaces the part wholesale; passing null makes the matching getter return null afterwards.
     */
    public void setBatteryData(AHBatteryData aBatteryData) {
        mBatteryData = aBatteryData;
    }

    public AHAudioData getAudioData() {
        return mAudioData;
    }

    public void setAudioData(AHAudioData aAudioData) {
        mAudioData = aAudioData;
    }

    public AHNetworkData getNetworkData() {
        return mNetworkData;
    }

    public void setNetworkData(AHNetworkData aNetworkData) {
        mNetworkData = aNetworkData;
    }

    public AHSystemData getSystemData() {
        return mSystemData;
    }

    public void setSystemData(AHSystemData aSystemData) {
        mSystemData = aSystemData;
    }

    public AHApplicationData getApplicationData() {
        return mApplicationData;
    }

    public void setApplicationData(AHApplicationData aApplicationData) {
        mApplicationData = aApplicationData;
    }
}
