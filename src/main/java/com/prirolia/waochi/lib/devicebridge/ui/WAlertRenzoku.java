/*
 * Shows OK-only alerts one at a time, in the order they were asked for. show adds the title and
 * message to a shared queue on the UI thread, and starts an alert only when none is showing. When
 * an alert is dismissed, _showNext takes the next entry, or clears _s_isShowing when the queue is
 * empty. It uses neither startOnUiThread nor endSubView, so it adds no layout and sends nothing to
 * the GL thread.
 */
package com.prirolia.waochi.lib.devicebridge.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.prirolia.waochi.lib.devicebridge.DeviceBridgeActivity;
import com.prirolia.waochi.lib.devicebridge.DeviceBridgeSubViewAbstract;

import java.util.LinkedList;

/**
 * Shows OK-only alerts one after another: an alert asked for while one is open waits in a queue
 * and is shown when the open one closes.
 */
public class WAlertRenzoku extends DeviceBridgeSubViewAbstract {

    /**
     * Read and changed only on the UI thread, from show's Runnable and from the dismiss listener.
     */
    private static final LinkedList<String[]> _s_Queue = new LinkedList<String[]>();
    private static boolean _s_isShowing = false;

    private final String _title;
    private final String _msg;

    private WAlertRenzoku(String title, String msg) {
        _title = title;
        _msg = msg;
    }

    public static int show(final String title, final String msg) {
        DeviceBridgeActivity.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                _s_Queue.add(new String[] { title, msg });
                if (!_s_isShowing) {
                    _showNext();
                }
            }
        });
        return 0;
    }

    private static void _showNext() {
        String[] next = _s_Queue.poll();
        // Set before the dialog shows, so a show arriving meanwhile only queues. Three quick calls
        // give one dialog and two queued entries.
        _s_isShowing = next != null;
        if (next != null) {
            new WAlertRenzoku(next[0], next[1]).startUI();
        }
    }

    @Override
    public void startUI() {
        AlertDialog dialog = new AlertDialog.Builder(DeviceBridgeActivity.getActivity())
                .setTitle(_title)
                .setMessage(_msg)
                .setPositiveButton("OK", null)
                .create();
        // Touches outside do not close it; the back key still can, and that also goes through
        // onDismiss.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // The guard stops a second dismiss of the same dialog from taking another entry
                // off the queue.
                if (!_isEnd) {
                    _isEnd = true;
                    LogD("WAlertRenzoku closed: " + _title);
                    _showNext();
                }
            }
        });
        dialog.show();
    }
}
