/*
 * Hands a mail to another app through an ACTION_SEND intent and tells native code when that app
 * returns. show builds and starts the intent directly on the UI thread, not through
 * startOnUiThread, so a Mail is not counted among open sub views and adds no layout. startIntent
 * is given this object as the IntentCallback together with REQUEST_CODE. onActivityResultCallback
 * logs the result code and then calls viewInnerMailViewCallback on the GL thread, with no result
 * passed on.
 */
package com.prirolia.waochi.lib.devicebridge.ui;

import android.content.Intent;
import android.net.Uri;

import com.prirolia.waochi.lib.devicebridge.DeviceBridge;
import com.prirolia.waochi.lib.devicebridge.DeviceBridgeActivity;
import com.prirolia.waochi.lib.devicebridge.DeviceBridgeSubViewAbstract;
import com.prirolia.waochi.lib.devicebridge.IntentCallback;

import java.io.File;

/**
 * Hands a mail to the mail app, with the image img attached when it is given. When the mail app
 * comes back, DeviceBridge.viewInnerMailViewCallback is called on the GL thread.
 */
public class Mail extends DeviceBridgeSubViewAbstract implements IntentCallback {

    /**
     * Passed to startIntent, together with this object, as the request code of the send intent.
     */
    public static final int REQUEST_CODE = 0x4d41;

    private final String _to;
    private final String _subject;
    private final String _body;
    private final String _img;

    private Mail(String to, String subject, String body, String img) {
        _to = to;
        _subject = subject;
        _body = body;
        _img = img;
    }

    public static int show(final String to, final String subject, final String body, final String img) {
        DeviceBridgeActivity.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                new Mail(to, subject, body, img).startUI();
            }
        });
        return 0;
    }

    @Override
    public void startUI() {
        Intent intent = new Intent(Intent.ACTION_SEND);
        // EXTRA_EMAIL takes an array of addresses, so the one address is wrapped in one.
        intent.putExtra(Intent.EXTRA_EMAIL, new String[] { _to });
        intent.putExtra(Intent.EXTRA_SUBJECT, _subject);
        intent.putExtra(Intent.EXTRA_TEXT, _body);
        if (_img != null && !_img.equals("")) {
            intent.setType("image/*");
            intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(_img)));
        } else {
            intent.setType("message/rfc822");
        }
        DeviceBridgeActivity.getActivity().startIntent(this, intent, REQUEST_CODE);
    }

    @Override
    public void onActivityResultCallback(int requestCode, int resultCode, Intent data) {
        LogD("Mail result:" + resultCode);
        DeviceBridgeActivity.getActivity().runOnGLThread(new Runnable() {
            @Override
            public void run() {
                DeviceBridge.viewInnerMailViewCallback();
            }
        });
    }
}
