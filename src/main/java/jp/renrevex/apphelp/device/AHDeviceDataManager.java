/*
 * Takes a one-time snapshot of battery, ringer, storage, application, build and network state and
 * stores it in an AHDeviceData. The constructor runs every scan at once. Each scan fetches its
 * part from the shared AHDeviceData and fills it in place, so later changes to the device show up
 * only in a newly built manager. Storage sizes are kept in whole megabytes. Scans that hit a
 * caught failure log it and leave the affected fields unset.
 */
package jp.renrevex.apphelp.device;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;

import java.io.File;

import jp.renrevex.apphelp.logic.AHLog;

public class AHDeviceDataManager {

    private static final String LOG_TAG = "AHDeviceDataManager";
    /**
     * A long, so the divisions below stay in 64-bit arithmetic.
     */
    private static final long MEGA_BYTE = 1024L * 1024L;
    private static final int PERCENTAGE = 100;
    private static final String PLATFORM_ANDROID = "android";
    private AHDeviceData mAhDeviceData = new AHDeviceData();
    private Context mContext;

    public AHDeviceDataManager(Context aContext) {
        mContext = aContext;
        scan();
    }

    /**
     * The memory and system scans both write to the same AHSystemData object, but to separate
     * fields, so neither overwrites the other.
     */
    private void scan() {
            scanBatteryData();
            scanAudioData();
            scanMemoryData();
            scanApplicationData();
            scanSystemData();
            scanNetworkData();

    }

    private void scanBatteryData() {
        AHBatteryData batteryData = mAhDeviceData.getBatteryData();
        // A null receiver registers nothing and just returns the last sticky battery broadcast.
        Intent intent = mContext.registerReceiver(null,
                new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
        int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 0);
        // Multiplying before dividing keeps the percentage from truncating to 0. Level 45 with
        // scale 100 gives 4500 / 100 = 45, and level 7 with scale 10 gives 700 / 10 = 70. A
        // missing scale reads as 0, so the division throws; that is caught and the level is not
        // set.
        int battery = level * PERCENTAGE;
        try {
            batteryData.setLevel(battery / scale);
        } catch (ArithmeticException e) {
            e.printStackTrace();
            AHLog.e(LOG_TAG, "バッテリーレベルの計算時にゼロ除算が発生");
        }
        // Any nonzero value names the kind of power source attached.
        int status = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0);
        //0の場合は充電されていない
        batteryData.setStatus(status);
    }

    private void scanAudioData() {
        AHAudioData ahAudioData = mAhDeviceData.getAudioData();
        AudioManager audioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
        int ringerMode = audioManager.getRingerMode();
        ahAudioData.setRingerMode(ringerMode);
    }

    private void scanApplicationData() {
        AHApplicationData applicationData = mAhDeviceData.getApplicationData();
        String packageName = mContext.getPackageName();
        PackageManager packageManager = mContext.getPackageManager();
        try {
            PackageInfo packageInfo =
                    packageManager.getPackageInfo(packageName, PackageManager.GET_META_DATA);
            applicationData.setApplicationVersionName(packageInfo.versionName);
            String appName = packageInfo.applicationInfo.loadLabel(packageManager).toString();
            // An empty label is replaced with "NO NAME", so once the lookup succeeds the name is
            // never empty.
            if (TextUtils.isEmpty(appName)) {
                applicationData.setApplicationName("NO NAME");
            } else {
                applicationData.setApplicationName(appName);
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            AHLog.e(LOG_TAG, packageName + ":指定パッケージ名に該当するアプリが見つかりません");
        }
    }

    private void scanMemoryData() {
        AHSystemData systemData = mAhDeviceData.getSystemData();
        systemData.setSdFreeSpace(getExternalFreeMem());
        systemData.setFreeSpace(getInternalFreeMemory());
        systemData.setSdTotalSpace(getExternalTotalMem());
        systemData.setTotalSpace(getInternalTotalMemory());
    }

    private void scanSystemData() {
        AHSystemData systemData = mAhDeviceData.getSystemData();
        systemData.setOsVersion(Build.VERSION.RELEASE);
        systemData.setPlatform(PLATFORM_ANDROID);
        systemData.setModel(Build.MODEL);
        systemData.setBrand(Build.BRAND);
        systemData.setManufacturer(Build.MANUFACTURER);
    }

    private void scanNetworkData() {
        AHNetworkData networkData = mAhDeviceData.getNetworkData();
        ConnectivityManager connectivityManager =
                (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        // With no active network the type is the literal "NONE"; otherwise it is the platform's
        // type name, such as "WIFI" or "MOBILE".
        if (networkInfo == null) {
            networkData.setNetworkType("NONE");
        } else {
            networkData.setNetworkType(networkInfo.getTypeName());
        }

    }

    /**
     * Block size times block count gives total bytes, which are then cut down to whole megabytes.
     * For example, 4096-byte blocks times 262144 blocks is 1073741824 bytes, or 1024 MB. Both
     * factors are widened to long first so large volumes do not overflow int. A path StatFs
     * rejects yields 0.
     */
    private long getTotalMem(File aItem) {
        long size = 0;
        try {
            StatFs fs = new StatFs(aItem.getAbsolutePath());
            size = (long) fs.getBlockSize() * (long) fs.getBlockCount();
            size /= MEGA_BYTE;
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            AHLog.e(LOG_TAG, "ファイルシステム容量取得に失敗");
        }
        return size;
    }

    private long getInternalTotalMemory() {
        return getTotalMem(Environment.getDataDirectory());
    }

    /**
     * Returns 0 when external storage is not mounted, the same value as a failed read.
     */
    private long getExternalTotalMem() {
        String state = Environment.getExternalStorageState();
        return Environment.MEDIA_MOUNTED.equals(state)
                ? getTotalMem(Environment.getExternalStorageDirectory()) : 0;
    }

    private long getFreeMemory(File aItem) {
        long size = 0;
        try {
            StatFs fs = new StatFs(aItem.getAbsolutePath());
            // Counts only blocks available to apps, and truncates as getTotalMem does, so less
            // than 1 MB free reads as 0.
            size = (long) fs.getBlockSize() * (long) fs.getAvailableBlocks();
            size /= MEGA_BYTE;
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            AHLog.e(LOG_TAG, "空き容量取得に失敗");
        }
        return size;
    }

    private long getInternalFreeMemory() {
        return getFreeMemory(Environment.getDataDirectory());
    }

    /**
     * Uses the same mounted check as getExternalTotalMem; unmounted storage reports 0.
     */
    private long getExternalFreeMem() {
        String state = Environment.getExternalStorageState();
        return Environment.MEDIA_MOUNTED.equals(state)
                ? getFreeMemory(Environment.getExternalStorageDirectory()) : 0;
    }

    /**
     * Returns the live snapshot rather than a copy, so changes made through it are seen by later
     * callers.
     */
    public AHDeviceData getAhDeviceData() {
        return mAhDeviceData;
    }

    /**
     * Replaces the snapshot without rescanning, since scan runs only from the constructor.
     */
    public void setAhDeviceData(AHDeviceData aAhDeviceData) {
        mAhDeviceData = aAhDeviceData;
    }
}
