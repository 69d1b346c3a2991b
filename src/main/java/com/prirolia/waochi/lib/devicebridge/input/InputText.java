/*
 * Shows a text entry form over the game and returns its text to native code. show hands a new
 * instance to startOnUiThread, which drops it while another InputText is open. startUI inflates
 * the layout, sets the length limit and sets up the buttons. Both buttons call _endUI, and
 * endSubView lets only the first answer through: it removes the layout and runs
 * viewInputFormTextCallback on the GL thread.
 */
package com.prirolia.waochi.lib.devicebridge.input;

import android.text.InputFilter;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.prirolia.waochi.R;
import com.prirolia.waochi.lib.devicebridge.DeviceBridge;
import com.prirolia.waochi.lib.devicebridge.DeviceBridgeSubViewAbstract;

/**
 * A text input form over the game. btn1 labels the cancel button and btn2 the OK button; the text
 * is cut at strlen characters. The answer goes to DeviceBridge.viewInputFormTextCallback on the
 * GL thread.
 */
public class InputText extends DeviceBridgeSubViewAbstract {

    private final int _tag;
    private final String _btn1;
    private final String _btn2;
    private final int _strlen;

    private InputText(int tag, String btn1, String btn2, int strlen) {
        _tag = tag;
        _btn1 = btn1;
        _btn2 = btn2;
        _strlen = strlen;
    }

    public static int show(final int tag, final String btn1, final String btn2, final int strlen) {
        startOnUiThread(new InputText(tag, btn1, btn2, strlen));
        return 0;
    }

    @Override
    public void startUI() {
        View view = addSubView(R.layout.game_input_text_layout);
        final EditText editText = (EditText) view.findViewById(R.id.game_input_text_layout_inputtext);
        // A strlen of 0 or below sets no length filter here. With strlen 10, typed or pasted text
        // is cut so that at most 10 characters stay.
        if (_strlen > 0) {
            editText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(_strlen) });
        }

        Button cancelButton = (Button) view.findViewById(R.id.game_input_text_layout_btn_cancel);
        cancelButton.setText(_btn1);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel sends an empty text with ok false, so an empty string alone does not show
                // that the user cancelled.
                _endUI(false, "");
            }
        });

        Button okButton = (Button) view.findViewById(R.id.game_input_text_layout_btn_ok);
        okButton.setText(_btn2);
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is read when OK is pressed, not when the form opens.
                _endUI(true, editText.getText().toString());
            }
        });
    }

    /**
     * The values are final because the Runnable captures them and runs later on the GL thread.
     */
    private void _endUI(final boolean ok, final String text) {
        endSubView(new Runnable() {
            @Override
            public void run() {
                DeviceBridge.viewInputFormTextCallback(ok, _tag, text);
            }
        });
    }
}
