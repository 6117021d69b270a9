/*
 * Shows a title-less dialog that asks the passenger whether they have been picked up, with the
 * given message inserted into a string resource, and forwards each of its three buttons to an
 * OnPickedUpListener. The listener is optional and is set after construction, and clicks made
 * while it is null do nothing.
 */
package io.fruitful.aussiecabs.passenger.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import io.fruitful.aussiecabs.passenger.listener.OnPickedUpListener;
import io.fruitful.aussiecabs.view.FontTextView;

import net.jmango.geelongtaxi.R;

public class DialogPickedUpView extends Dialog {

    private OnPickedUpListener mListener;

    @BindView(R.id.text_content)
    FontTextView mTvMessage;

    @BindView(R.id.button_different_car)
    FontTextView mTvDifferentCar;

    public DialogPickedUpView(@NonNull Context context, String message) {
        super(context);
        // Android requires this call before any content is added, so it must come before
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_picked_up, null);
        // Binding has to run before the field accesses below, because mTvDifferentCar and
        // mTvMessage stay null until it does.
        ButterKnife.bind(this,view);
        setContentView(view);
        // setPaintFlags replaces the whole flag set, so this text keeps only the underline flag.
        mTvDifferentCar.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
        mTvMessage.setText(String.format(context.getString(R.string.picked_up_message), message));
    }

    public void setPickedUpListener(OnPickedUpListener listener) {
        this.mListener = listener;
    }

    @OnClick(R.id.button_yes)
    void onViewYesClicked() {
        if (mListener != null) {
            mListener.onPickedUp();
        }
    }

    @OnClick(R.id.button_no)
    void onViewNoClicked() {
        if (mListener != null) {
            mListener.onNoStillWaiting();
        }
    }

    @OnClick(R.id.button_different_car)
    void onClickInAnotherTaxi() {
        if (mListener != null) {
            mListener.onDifferentTaxi();
        }
    }
}
