package io.fruitful.aussiecabs.passenger.ui.view;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import io.fruitful.aussiecabs.passenger.listener.OnBookingListener;

import java.util.Locale;
import java.util.concurrent.TimeUnit;

import net.jmango.geelongtaxi.R;

/**
 * Dialog body asking the passenger to check in before the time runs out. It shows the time left
 * as mm:ss and reports its buttons to an OnBookingListener; once the time is up, check-in is no
 * longer offered.
 */
public class DialogCheckInView extends LinearLayout {
    private static final String TIME_FORMAT = "%02d:%02d";

    private TextView mTextTime;
    private TextView mButtonCheckIn;
    private OnBookingListener mBookingListener;
    private CountDownTimer mCountDownTimer;

    public DialogCheckInView(Context context) {
        super(context);
    }

    public DialogCheckInView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DialogCheckInView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mTextTime = findViewById(R.id.text_time);
        mButtonCheckIn = findViewById(R.id.button_check_in);
        mButtonCheckIn.setOnClickListener(v -> {
            // With no listener set, the buttons do nothing.
            if (mBookingListener != null) mBookingListener.onCheckIn();
        });
        findViewById(R.id.button_re_book).setOnClickListener(v -> {
            if (mBookingListener != null) mBookingListener.onReBooking();
        });
        // true: the passenger asks to cancel this booking.
        findViewById(R.id.btn_cancel_booking).setOnClickListener(v -> {
            if (mBookingListener != null) mBookingListener.onCancelBooking(true);
        });
    }

    public void setOnBookingListener(OnBookingListener listener) {
        mBookingListener = listener;
    }

    /**
     * Starts counting down the given time, in milliseconds, replacing any earlier countdown.
     */
    public void setTimeCountDown(long timeCountDown) {
        if (mCountDownTimer != null) {
            // Cancelled first, so an earlier timer cannot overwrite the new time or turn the
            // button off early.
            mCountDownTimer.cancel();
        }
        showTime(timeCountDown);
        // A zero or negative time starts with the button off, and the timer finishes at once.
        mButtonCheckIn.setEnabled(timeCountDown > 0);
        // Ticks once a second. The last tick need not land on 0, so onFinish shows 00:00 itself.
        mCountDownTimer = new CountDownTimer(timeCountDown, TimeUnit.SECONDS.toMillis(1)) {
            @Override
            public void onTick(long millisUntilFinished) {
                showTime(millisUntilFinished);
            }

            @Override
            public void onFinish() {
                showTime(0);
                mButtonCheckIn.setEnabled(false);
            }
        }.start();
    }

    private void showTime(long millis) {
        long minutes = TimeUnit.MILLISECONDS.toMinutes(millis);
        // Seconds within the minute, e.g. 125000 ms is 2 minutes and 5 seconds, shown as 02:05.
        long seconds = TimeUnit.MILLISECONDS.toSeconds(millis) - TimeUnit.MINUTES.toSeconds(minutes);
        // Locale.US keeps ASCII digits whatever the device language.
        mTextTime.setText(String.format(Locale.US, TIME_FORMAT, minutes, seconds));
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The dialog is gone, so the timer stops.
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
            mCountDownTimer = null;
        }
    }
}
