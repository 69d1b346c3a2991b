/*
 * A mutable holder for OS and device strings and four storage sizes. Each value is in a private
 * field with a plain getter and setter. The setters store values without checks, so a null string
 * or a negative size comes back as given. Strings start as "" and sizes as 0, and a reader cannot
 * tell an unset size from a real zero.
 */
package jp.renrevex.apphelp.device;

/**
 * Holds the OS and device names, and the internal and SD storage sizes in MiB. Sizes read 0 until
 * set.
 */
public class AHSystemData {

    private String mOsVersion = "";
    private String mPlatform = "";
    private String mModel = "";
    private String mBrand = "";
    private String mManufacturer = "";
    /**
     * The sizes are longs, so values above about 2.1 billion, where an int would overflow, still
     * fit as given.
     */
    private long mFreeSpace = 0;
    private long mTotalSpace = 0;
    private long mSdFreeSpace = 0;
    private long mSdTotalSpace = 0;

    public String getOsVersion() {
        return mOsVersion;
    }

    public void setOsVersion(String aOsVersion) {
        mOsVersion = aOsVersion;
    }

    public String getPlatform() {
        return mPlatform;
    }

    public void setPlatform(String aPlatform) {
        mPlatform = aPlatform;
    }

    public String getModel() {
        return mModel;
    }

    public void setModel(String aModel) {
        mModel = aModel;
    }

    public String getBrand() {
        return mBrand;
    }

    public void setBrand(String aBrand) {
        mBrand = aBrand;
    }

    public String getManufacturer() {
        return mManufacturer;
    }

    public void setManufacturer(String aManufacturer) {
        mManufacturer = aManufacturer;
    }

    public long getFreeSpace() {
        return mFreeSpace;
    }

    public void setFreeSpace(long aFreeSpace) {
        mFreeSpace = aFreeSpace;
    }

    public long getTotalSpace() {
        return mTotalSpace;
    }

    public void setTotalSpace(long aTotalSpace) {
        mTotalSpace = aTotalSpace;
    }

    public long getSdFreeSpace() {
        return mSdFreeSpace;
    }

    public void setSdFreeSpace(long aSdFreeSpace) {
        mSdFreeSpace = aSdFreeSpace;
    }

    public long getSdTotalSpace() {
        return mSdTotalSpace;
    }

    public void setSdTotalSpace(long aSdTotalSpace) {
        mSdTotalSpace = aSdTotalSpace;
    }
}

