/*
 * Shows an alert dialog with one, two or three buttons and reports which one ended it through
 * DeviceBridge. show can be called from any thread: on the UI thread it stores the texts in the
 * shared static _s_Bean and builds a new instance, whose startUI reads that bean to create the
 * dialog. While the bean is set, further show calls are dropped, so only one dialog is pending at
 * a time. The first button press or cancel clears the bean and posts the chosen index to
 * DeviceBridge.showDialogWithTitleCallback through runOnGLThread.
 */
package com.prirolia.waochi.lib.devicebridge.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;

import com.prirolia.waochi.lib.devicebridge.DeviceBridge;
import com.prirolia.waochi.lib.devicebridge.DeviceBridgeActivity;
import com.prirolia.waochi.lib.devicebridge.DeviceBridgeSubViewAbstract;

public class WAlertDialog extends DeviceBridgeSubViewAbstract{

    /**
     * Index passed to the callback when the dialog is cancelled rather than closed by a button.
     */
    static final int CANCEL_STATE_TAG = -1;
    /**
     * Texts of the pending dialog; non-null means a dialog is showing or about to be, and only
     * _endUI resets it.
     */
    private static DataBean _s_Bean = null;

    protected Dialog _dialog;
    /**
     * Static, so a value set through any instance applies to every later dialog that startUI
     * builds.
     */
    protected static boolean _cancelable = true;
    protected int _tag;

    public WAlertDialog() {

    }

    /**
     * Takes effect only for dialogs whose startUI runs after this call, because startUI reads the
     * flag while building the dialog.
     */
    public void setCancelable(boolean cancelable) {
        _cancelable = cancelable;
    }

    /**
     * Always returns 0 at once, and the real outcome arrives later through the callback. The
     * _s_Bean check runs on the UI thread, so two quick calls are handled there in turn and the
     * second is ignored.
     */
    public static int show(final String title, final String msg,
                            final String btn1, final String btn2,  final String btn3) {

        DeviceBridgeActivity.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(_s_Bean != null) {
                    LogD("_s_Bean not null");
                    return;
                }

                _s_Bean = new DataBean();
                _s_Bean.title = title;
                _s_Bean.msg = msg;
                _s_Bean.btn1 = btn1;
                _s_Bean.btn2 = btn2;
                _s_Bean.btn3 = btn3;

                WAlertDialog ui = new WAlertDialog();
                ui.startUI();
            }
        });

        return 0;
    }

    @Override
    public void startUI() {
        // An empty btn2 or btn3 drops that button. With all three set, positive is 0, neutral 1
        // and negative 2; with only btn2 set, positive is 0 and negative 1; otherwise only btn1
        // shows, as 0. btn2 and btn3 must not be null, since equals is called on them. Example:
        // ("OK", "", "Later") reaches the last branch, so only OK shows.
        if(!_s_Bean.btn2.equals("") && !_s_Bean.btn3.equals("")) {
            _dialog = new AlertDialog.Builder(DeviceBridgeActivity.getActivity())
                    .setTitle(_s_Bean.title)
                    .setMessage(_s_Bean.msg)
                    .setPositiveButton(_s_Bean.btn1, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The inherited _isEnd flag lets only the first of a button press or
                            // cancel reach _endUI.
                            if(!_isEnd) {
                                _isEnd = true;
                                _endUI(0);
                            }
                        }
                    })
                    .setNeutralButton(_s_Bean.btn2, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if(!_isEnd) {
                                _isEnd = true;
                                _endUI(1);
                            }
                        }
                    })
                    .setNegativeButton(_s_Bean.btn3, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if(!_isEnd) {
                                _isEnd = true;
                                _endUI(2);
                            }
                        }
                    })
                    .create();
        } else if(!_s_Bean.btn2.equals("")) {
            _dialog = new AlertDialog.Builder(DeviceBridgeActivity.getActivity())
                    .setTitle(_s_Bean.title)
                    .setMessage(_s_Bean.msg)
                    .setPositiveButton(_s_Bean.btn1, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if(!_isEnd) {
                                _isEnd = true;
                                _endUI(0);
                            }
                        }
                    })
                    .setNegativeButton(_s_Bean.btn2, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if(!_isEnd) {
                                _isEnd = true;
                                _endUI(1);
                            }
                        }
                    })
                    .create();
        } else {
            _dialog = new AlertDialog.Builder(DeviceBridgeActivity.getActivity())
                    .setTitle(_s_Bean.title)
                    .setMessage(_s_Bean.msg)
                    .setPositiveButton(_s_Bean.btn1, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if(!_isEnd) {
                                _isEnd = true;
                                _endUI(0);
                            }
                        }
                    })
                    .create();
        }

        // Outside taps never cancel. The back key cancels only when _cancelable is true, and only
        // then is a cancel listener attached that reports CANCEL_STATE_TAG.
        _dialog.setCanceledOnTouchOutside(false);
        _dialog.setCancelable(_cancelable);
        if(_cancelable) {
            _dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

                @Override
                public void onCancel(DialogInterface dialog) {
                    if(!_isEnd) {
                        _isEnd = true;
                        _endUI(CANCEL_STATE_TAG);
                    }
                }
            });
        }

        _dialog.show();
    }

    /**
     * Clearing the bean first lets the next show call open a new dialog, even before the callback
     * has run.
     */
    private void _endUI(final int tag) {
        _s_Bean = null;

        DeviceBridgeActivity.getActivity().runOnGLThread(new Runnable() {
            @Override
            public void run() {
                DeviceBridge.showDialogWithTitleCallback(tag);
            }
        });
    }



    /**
     * Holds the title, message and three button labels that show copies in for startUI to read.
     */
    private static class DataBean {
        public String title;
        public String msg;
        public String btn1;
        public String btn2;
        public String btn3;
    }

}
