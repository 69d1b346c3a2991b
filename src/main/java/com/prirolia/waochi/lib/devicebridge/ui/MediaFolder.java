/*
 * Opens the system image picker and sends the chosen image's file path back to native code. show
 * starts the pick intent on the UI thread and gives this object to startIntent under REQUEST_CODE.
 * onActivityResultCallback turns the returned content URI into a path by querying MediaStore's
 * DATA column. It then calls viewMediaFolderCallback on the GL thread.
 */
package com.prirolia.waochi.lib.devicebridge.ui;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.provider.MediaStore;

import com.prirolia.waochi.lib.devicebridge.DeviceBridge;
import com.prirolia.waochi.lib.devicebridge.DeviceBridgeActivity;
import com.prirolia.waochi.lib.devicebridge.DeviceBridgeSubViewAbstract;
import com.prirolia.waochi.lib.devicebridge.IntentCallback;

/**
 * Lets the user pick an image from the media folder. The picked image's file path, or "" when
 * nothing was picked, goes to DeviceBridge.viewMediaFolderCallback on the GL thread.
 */
public class MediaFolder extends DeviceBridgeSubViewAbstract implements IntentCallback {

    public static final int REQUEST_CODE = 0x4d46;

    public static int show() {
        DeviceBridgeActivity.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                new MediaFolder().startUI();
            }
        });
        return 0;
    }

    @Override
    public void startUI() {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        DeviceBridgeActivity.getActivity().startIntent(this, intent, REQUEST_CODE);
    }

    @Override
    public void onActivityResultCallback(int requestCode, int resultCode, Intent data) {
        String path = "";
        // A cancel, a null intent or an intent with no URI all leave path as "", which is what the
        // callback receives.
        if (resultCode == Activity.RESULT_OK && data != null && data.getData() != null) {
            Cursor cursor = DeviceBridgeActivity.getActivity().getContentResolver().query(data.getData(),
                    new String[] { MediaStore.Images.Media.DATA }, null, null, null);
            if (cursor != null) {
                // A null cursor or an empty one also leaves ""; only the first row's DATA value is
                // read.
                if (cursor.moveToFirst()) {
                    path = cursor.getString(0);
                }
                cursor.close();
            }
        }
        LogD("MediaFolder path:" + path);

        // A final copy is needed because the Runnable captures it.
        final String pickedPath = path;
        DeviceBridgeActivity.getActivity().runOnGLThread(new Runnable() {
            @Override
            public void run() {
                DeviceBridge.viewMediaFolderCallback(pickedPath);
            }
        });
    }
}
