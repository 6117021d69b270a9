/*
 * A progress bar that fills as a booking countdown runs down, and a listener call when the
 * countdown ends. Callers start or restart it with setCountDownTime. An inner CountDownTimer then
 * ticks once per second and feeds the remaining milliseconds into updateCountDown, which turns
 * them into a percentage for the bar. When the timer ends, the bar is set to full and the
 * registered listener is told. The bound child views exist only after onFinishInflate has run, so
 * the countdown must start after inflation.
 */
package io.fruitful.aussiecabs.passenger.ui.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import io.fruitful.aussiecabs.view.AnimateView;

import java.util.concurrent.TimeUnit;

import net.jmango.geelongtaxi.R;

public class ActiveBookingView extends RelativeLayout {
    private static final int ANIM_FRAME_TIME = 75;
    private static final int ANIM_DELAYED_TIME = 1000;
    private static final String TEXT_COUNT_DOWN_FORMAT = "%02d";
    /**
     * Filled in by ButterKnife.bind in onFinishInflate; it stays null until then.
     */
    @BindView(R.id.image_active_booking)
    AnimateView mImageActiveBooking;
    @BindView(R.id.progress_count_down_active_booking)
    ProgressBar mProgressCountDown;
    private OnActiveBookingListener mListener;
    /**
     * Holds the single running timer, so a restart or cancel can stop the earlier one.
     */
    private CountDownTimer mCountDownTimer;
    /**
     * The divisor for the progress percentage, so any countdown started with setCountDownTime
     * needs a non-zero totalTime.
     */
    private long mTotalCountDown;

    public ActiveBookingView(Context context) {
        super(context);
    }

    public ActiveBookingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public ActiveBookingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        ButterKnife.bind(this);
    }

    /**
     * currentTime is the time left and sets the timer's length; totalTime is the full span that
     * progress is measured against. Both are in milliseconds.
     */
    public void setCountDownTime(long currentTime, long totalTime) {
        mTotalCountDown = totalTime;

        // Cancels any earlier timer first, so two timers never drive the same bar at once.
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }

        // Ticks every 1000 ms until currentTime has run out.
        mCountDownTimer = new CountDownPickTaxi(currentTime, TimeUnit.SECONDS.toMillis(1));
        mCountDownTimer.start();
    }

    private void updateCountDown(long estimateTime) {
        // Progress is the share of time already used, in percent. For example, with total 120000
        // and 30000 left, 100 - 100*30000/120000 = 100 - 25 = 75. The 100L keeps the multiply in
        // long arithmetic so large millisecond values do not overflow an int.
        int progress = 100 - (int) (100L * estimateTime / mTotalCountDown);
        String minutes = String.format(
                TEXT_COUNT_DOWN_FORMAT,
                TimeUnit.MILLISECONDS.toMinutes(estimateTime)
        );
        String seconds = String.format(
                TEXT_COUNT_DOWN_FORMAT,
                TimeUnit.MILLISECONDS.toSeconds(estimateTime) -
                        TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(estimateTime))
        );

        mProgressCountDown.setProgress(progress);
    }

    /**
     * Stops the timer without running onFinish, so the listener is not told and the bar keeps its
     * last value.
     */
    public void cancel() {
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }
    }

    public void setOnActiveBookingListener(OnActiveBookingListener listener) {
        mListener = listener;
    }

    class CountDownPickTaxi extends CountDownTimer {

        public CountDownPickTaxi(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            updateCountDown(millisUntilFinished);
        }

        @Override
        public void onFinish() {
            // Passing 0 drives progress to exactly 100 before the listener is told.
            updateCountDown(0);
            if (mListener != null) {
                mListener.onActiveBookingCountDownFinish();
            }
        }
    }

    // INTERFACE
    public interface OnActiveBookingListener {
        /**
         * Not called by any code in this class.
         */
        void onActiveBookingIntervalNotice(long totalInSeconds);

        void onActiveBookingCountDownFinish();
    }
}
