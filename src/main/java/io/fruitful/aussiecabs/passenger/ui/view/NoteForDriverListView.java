/*
 * Shows a fixed list of driver notes, read from a string array resource, on a spinner wheel and
 * reports the user's choice to one listener. onFinishInflate binds the wheel and loads the array,
 * so both exist only after inflation finishes. setCurrentNote, onClickDone and the adapter all
 * index into that same array. The done button reports the note under the wheel's current position.
 * The custom-note button only asks the listener to start free-text entry.
 */
package io.fruitful.aussiecabs.passenger.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import antistatic.spinnerwheel.AbstractWheel;
import antistatic.spinnerwheel.adapters.AbstractWheelTextAdapter;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import io.fruitful.aussiecabs.common.utility.Typefaces;

import net.jmango.geelongtaxi.R;

public class NoteForDriverListView extends RelativeLayout {

    /**
     * Filled in onFinishInflate; wheel positions are used as indexes into this array for both
     * display and selection.
     */
    private String[] mNoteArray;
    private OnNoteDialogListener mListener;

    @BindView(R.id.wheel_view_note)
    AbstractWheel mWheelViewNotes;

    public NoteForDriverListView(Context context) {
        super(context);
    }

    public NoteForDriverListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NoteForDriverListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Binding must happen before the wheel is used, because mWheelViewNotes stays null until
        // then.
        ButterKnife.bind(this);

        mNoteArray = getResources().getStringArray(R.array.notefordriver);

        NoteForDriverArrayAdapter adapter = new NoteForDriverArrayAdapter(getContext());
        mWheelViewNotes.setViewAdapter(adapter);


    }

    @OnClick(R.id.button_custom_note)
    public void onClickCustomNote() {
        if (mListener != null) {
            mListener.onNoteCustomEnter();
        }
    }

    @OnClick(R.id.button_done)
    public void onClickDone() {
        int currentItem = mWheelViewNotes.getCurrentItem();

        // The wheel position is used directly as the array index, so the reported note is the text
        // shown in that row.
        String note = mNoteArray[currentItem];

        if (mListener != null) {
            mListener.onNoteSelected(note);
        }
    }

    /**
     * An unknown or null note selects the first entry, because findIndexNote falls back to 0.
     */
    public void setCurrentNote(String note) {
        mWheelViewNotes.setCurrentItem(findIndexNote(note));
    }

    public void setOnNoteDialogListener(OnNoteDialogListener listener) {
        mListener = listener;
    }

    /**
     * Linear search that calls equals on the array entry, so a null note never matches, and with
     * duplicate entries the first one wins.
     */
    private int findIndexNote(String note) {
        for (int i = 0; i < mNoteArray.length; i++) {
            if (mNoteArray[i].equals(note)) {
                return i;
            }
        }

        return 0;
    }

    public interface OnNoteDialogListener {
        void onNoteSelected(String note);

        void onNoteCustomEnter();
    }

    private class NoteForDriverArrayAdapter extends AbstractWheelTextAdapter {

        protected NoteForDriverArrayAdapter(Context context) {
            // Rows are inflated from the wheel item layout. The text view id passed here is
            // replaced by the one set just below.
            super(context, R.layout.layout_wheel_item_normal, NO_RESOURCE);

            setTextTypeface(Typefaces.get(context, "HelveticaNeue-Roman"));

            setItemTextResource(R.id.text_wheel_view_item);
        }

        @Override
        protected CharSequence getItemText(int index) {
            return mNoteArray[index];
        }

        @Override
        public int getItemsCount() {
            return mNoteArray.length;
        }

        @Override
        public View getItem(int index, View cachedView, ViewGroup parent) {
            String text = mNoteArray[index];

            View view = super.getItem(index, cachedView, parent);

            // The array entry is written onto the row's text view after the base class returns it,
            // so each row shows the raw string at that index.
            TextView textView = view.findViewById(R.id.text_wheel_view_item);
            textView.setText(text);
            return view;
        }
    }
}
