/*
 * Wires NoteForDriverListView to its layout. It looks up the wheel and the two buttons by id,
 * stores the wheel in the view's field and sends each button's clicks to the matching handler.
 * unbind reverses this by clearing the field and both listeners, and it can succeed only once.
 */
package io.fruitful.aussiecabs.passenger.ui.view;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import antistatic.spinnerwheel.AbstractWheel;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.jmango.geelongtaxi.R;

public class NoteForDriverListView_ViewBinding implements Unbinder {
    private NoteForDriverListView target;

    private View mButtonCustomNote;
    private View mButtonDone;

    @UiThread
    public NoteForDriverListView_ViewBinding(NoteForDriverListView target) {
        // The view is both the target and the root searched for child ids.
        this(target, target);
    }

    @UiThread
    public NoteForDriverListView_ViewBinding(final NoteForDriverListView target, View source) {
        this.target = target;

        View view;
        // Required lookups throw if the id is missing or the view has the wrong type, so a layout
        // without these children fails at bind time.
        target.mWheelViewNotes = Utils.findRequiredViewAsType(source, R.id.wheel_view_note, "field 'mWheelViewNotes'", AbstractWheel.class);
        view = Utils.findRequiredView(source, R.id.button_custom_note, "method 'onClickCustomNote'");
        mButtonCustomNote = view;
        // Clicks go through ButterKnife's debouncing listener, which ignores extra clicks that
        // arrive in quick succession.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickCustomNote();
            }
        });
        view = Utils.findRequiredView(source, R.id.button_done, "method 'onClickDone'");
        mButtonDone = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickDone();
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        NoteForDriverListView target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target first makes a second unbind throw instead of running again.
        this.target = null;

        target.mWheelViewNotes = null;

        mButtonCustomNote.setOnClickListener(null);
        mButtonCustomNote = null;
        mButtonDone.setOnClickListener(null);
        mButtonDone = null;
    }
}
