package io.fruitful.aussiecabs.passenger.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.LinearLayout;

import net.jmango.geelongtaxi.R;

/**
 * Dialog body with one field where the passenger types a note for the driver.
 */
public class DialogCustomNoteForDriverView extends LinearLayout {
    private EditText mEditNote;

    public DialogCustomNoteForDriverView(Context context) {
        super(context);
    }

    public DialogCustomNoteForDriverView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DialogCustomNoteForDriverView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mEditNote = findViewById(R.id.edt_content);
        // Focus goes to the note so the passenger can type at once.
        mEditNote.requestFocus();
    }

    /**
     * The typed note without surrounding spaces; empty when nothing was typed.
     */
    public String getCustomNote() {
        // A field that is empty or holds only spaces gives "".
        return mEditNote.getText().toString().trim();
    }
}
