/*
 * Shows a date picker form over the game and reports the choice back to native code. show hands a
 * new instance to startOnUiThread, which drops it while another InputDateYmd is open. startUI
 * inflates the layout and sets up the two buttons. Either button goes through _endUI, and
 * endSubView lets only the first answer through: it removes the layout and runs the callback on
 * the GL thread.
 */
package com.prirolia.waochi.lib.devicebridge.input;

import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;

import com.prirolia.waochi.R;
import com.prirolia.waochi.lib.devicebridge.DeviceBridge;
import com.prirolia.waochi.lib.devicebridge.DeviceBridgeSubViewAbstract;

/**
 * A date input form over the game. btn1 labels the cancel button and btn2 the OK button. The
 * chosen year, month (1 to 12) and day go to DeviceBridge.viewInputFormDateYmdCallback on the GL
 * thread.
 */
public class InputDateYmd extends DeviceBridgeSubViewAbstract {

    /**
     * Passed back unchanged in the callback, next to the answer.
     */
    private final int _tag;
    private final String _btn1;
    private final String _btn2;

    private InputDateYmd(int tag, String btn1, String btn2) {
        _tag = tag;
        _btn1 = btn1;
        _btn2 = btn2;
    }

    /**
     * btn3 has no button in the form and is not used.
     */
    public static int show(final int tag, final String btn1, final String btn2, final String btn3) {
        startOnUiThread(new InputDateYmd(tag, btn1, btn2));
        // Returns 0 at once; the answer arrives later through viewInputFormDateYmdCallback.
        return 0;
    }

    @Override
    public void startUI() {
        View view = addSubView(R.layout.game_input_date_ymd_layout);
        final DatePicker datePicker = (DatePicker) view.findViewById(R.id.game_input_date_ymd_layout_datePicker);

        Button cancelButton = (Button) view.findViewById(R.id.game_input_date_ymd_layout_btn_cancel);
        cancelButton.setText(_btn1);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel sends ok false with empty strings for year, month and day.
                _endUI(false, "", "", "");
            }
        });

        Button okButton = (Button) view.findViewById(R.id.game_input_date_ymd_layout_btn_ok);
        okButton.setText(_btn2);
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // DatePicker counts months from 0, so 1 is added: picking March gives getMonth() 2
                // and sends "3". All three values are read when OK is pressed and sent as strings.
                _endUI(true, String.valueOf(datePicker.getYear()),
                        String.valueOf(datePicker.getMonth() + 1), String.valueOf(datePicker.getDayOfMonth()));
            }
        });
    }

    private void _endUI(final boolean ok, final String year, final String month, final String day) {
        endSubView(new Runnable() {
            @Override
            public void run() {
                DeviceBridge.viewInputFormDateYmdCallback(ok, _tag, year, month, day);
            }
        });
    }
}
