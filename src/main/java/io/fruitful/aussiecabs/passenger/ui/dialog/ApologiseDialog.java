/*
 * Shows an apology message that counts down from 30 and closes itself when the count runs out.
 * startCountDown sets the count and starts a repeating CountDown task on the TimerHandler. Each
 * tick lowers the count and updates the label. The OK button or any other dismissal stops all
 * timers through onDismiss.
 */
package io.fruitful.aussiecabs.passenger.ui.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import io.fruitful.aussiecabs.common.timer.TimerHandler;
import io.fruitful.aussiecabs.common.timer.TimerWork;

import net.jmango.geelongtaxi.R;

public class ApologiseDialog extends AlertDialog implements DialogInterface.OnDismissListener {

    @BindView(R.id.text_auto_dismiss)
    TextView mTextAutoDismiss;

    TimerHandler mTimerHandler = new TimerHandler();
    private String mCountDownText;
    private int mCountDownTime;

    public ApologiseDialog(Context context) {
        super(context, io.fruitful.aussiecabs.R.style.NoTitleDialog);

        View view = LayoutInflater.from(context).inflate(R.layout.dialog_apologise, null);
        ButterKnife.bind(this, view);
        setView(view);

        // A format string; displayCountDownTime fills in the remaining count.
        mCountDownText = context.getString(R.string.auto_dismiss);

        // The dialog listens to its own dismissal, so every way of closing it stops the timer.
        setOnDismissListener(this);
    }

    /**
     * Resets the count to 30 on each call and shows it at once, before the first tick.
     */
    public void startCountDown() {
        mCountDownTime = 30;
        mTimerHandler.start(0, new CountDown(), 1000, 500);
        displayCountDownTime(mCountDownTime);
    }

    private void displayCountDownTime(int time) {
        mTextAutoDismiss.setText(String.format(mCountDownText, time));
    }

    @OnClick(R.id.bt_auto_dismiss)
    void onClickOk() {
        dismiss();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Stops every task on this handler, so no tick reaches a closed dialog.
        mTimerHandler.stopAll();
    }

    class CountDown implements TimerWork {
        @Override
        public void work() {
            // The ticks show 29 down to 1, and the thirtieth tick brings the count to 0 and
            // dismisses the dialog.
            mCountDownTime -= 1;
            if (mCountDownTime < 1) {
                dismiss();
            } else {
                displayCountDownTime(mCountDownTime);
            }
        }
    }
}
