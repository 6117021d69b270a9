/*
 * Shows a countdown to a scheduled booking together with the booking's estimated fare and trip
 * length. setTimeCountDown stores the scheduled timestamp, starts a CountDownTimer that ends ten
 * minutes before it, and writes the formatted scheduled time. Each tick refreshes the day, hour,
 * minute and second fields. When the timer ends it calls the registered listener, so
 * setOnCountDownTimerFinishListener must be called before that happens. cancel stops the timer.
 * setEstimationData either fills the fare and duration texts or hides the whole estimate block.
 */
package io.fruitful.aussiecabs.passenger.ui.view;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import io.fruitful.aussiecabs.common.utility.DateTimeUtils;
import io.fruitful.aussiecabs.common.utility.SystemClock;
import io.fruitful.aussiecabs.model.booking.Booking;
import io.fruitful.aussiecabs.passenger.listener.OnPendingCountDownTimerFinishListener;
import io.fruitful.aussiecabs.passenger.ui.fragment.MainFragment;

import java.util.Calendar;
import java.util.Date;
import java.util.concurrent.TimeUnit;

import net.jmango.geelongtaxi.R;

public class PendingBookingView extends RelativeLayout {

    private CountDownTimer mCountDownTimer;
    /**
     * Scheduled time in epoch milliseconds; both createCountDownTimer and updateScheduledTime read
     * it, so it must be set before either runs.
     */
    private long mTimeCountDown;
    @BindView(R.id.text_time)
    TextView mTextTimeSchedule;
    @BindView(R.id.text_day)
    TextView mTextDay;
    @BindView(R.id.text_hours)
    TextView mTextHour;
    @BindView(R.id.text_minutes)
    TextView mTextMinute;
    @BindView(R.id.text_seconds)
    TextView mTextSecond;
    /**
     * Zero-pads every unit to two digits, e.g. 5 becomes "05"; values of 100 or more print in
     * full.
     */
    private String FORMAT = "%02d";
    private OnPendingCountDownTimerFinishListener mOnCountDownTimerFinishListener;

    @BindView(R.id.tv_fare)
    TextView mTvEstimateFare;
    @BindView(R.id.tv_trip)
    TextView mTvTrip;

    @BindView(R.id.layoutEstimateInfo)
    View mEstimationContainer;

    public PendingBookingView(Context context) {
        super(context);
    }

    public PendingBookingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PendingBookingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Binding happens here because the child views exist only once inflation has finished; the
        // bound fields are null before this point.
        ButterKnife.bind(this);
    }

    public void setTimeCountDown(long timeCountDown) {
        mTimeCountDown = timeCountDown;
        // The field is replaced with a new timer, so cancel() reaches only the timer from the most
        // recent call.
        createCountDownTimer();
        updateScheduledTime();
    }

    private void createCountDownTimer() {
        // The timer finishes ten minutes before the scheduled time
        long countDownTime = mTimeCountDown - SystemClock.getCurrentTimeMillis() - 600000L;
        mCountDownTimer = new CountDownTimer(countDownTime, 1000L) {

            @Override
            public void onFinish() {
                // The listener is not null-checked here, so it has to be registered before the
                // timer ends.
                mOnCountDownTimerFinishListener.onPendingCountDownTimerFinish();
            }

            @Override
            public void onTick(long millisUntilFinished) {
                // Adds the ten minutes back, so the fields show the time left until the scheduled
                // time rather than until the timer ends.
                millisUntilFinished += 600000L;
                // Each unit is the total in that unit minus the whole larger units. Example:
                // 90,061,000 ms gives 1 day; toHours is 25, minus 24 leaves 1 hour; toMinutes is
                // 1501, minus 1500 leaves 1 minute; then 1 second.
                mTextDay.setText(String.format(FORMAT, TimeUnit.MILLISECONDS.toDays(millisUntilFinished)));
                mTextHour.setText(String.format(FORMAT, TimeUnit.MILLISECONDS.toHours(millisUntilFinished) - TimeUnit
                        .DAYS.toHours(TimeUnit.MILLISECONDS.toDays(millisUntilFinished))));
                mTextMinute.setText(String.format(FORMAT, TimeUnit.MILLISECONDS.toMinutes
                        (millisUntilFinished) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours
                        (millisUntilFinished))));
                mTextSecond.setText(String.format(FORMAT, TimeUnit.MILLISECONDS.toSeconds
                        (millisUntilFinished) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes
                        (millisUntilFinished))));
            }
        }.start();
    }

    public void updateScheduledTime() {
        // The stored timestamp is converted by DateTimeUtils before it is formatted for display.
        Date scheduledTime = DateTimeUtils.melbourneTimeToLocalTime(mTimeCountDown);
        mTextTimeSchedule.setText(DateTimeUtils.convertTimeStampToDateString(scheduledTime));
    }

    public void setOnCountDownTimerFinishListener(OnPendingCountDownTimerFinishListener
                                                          onCountDownTimerFinishListener) {
        mOnCountDownTimerFinishListener = onCountDownTimerFinishListener;
    }

    /**
     * Does nothing if setTimeCountDown has never been called.
     */
    public void cancel() {
        if(mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }
    }

    public void setEstimationData(Booking data) {
        // When the drop-off suburb matches the location-as-directed suburb (compared ignoring
        // case), the whole estimate block is hidden and no other field is set.
        if (MainFragment.getLocationAsDirected().getSuburbName()
                .equalsIgnoreCase(data.mDropOffLocation.getSuburbName())) {
            mEstimationContainer.setVisibility(GONE);
            return;
        }

        boolean isShowEstFare = true;
        Float fareEstimate = data.getEstimatedFare();
        // A missing or non-positive fare leaves the fare text blank and hides the trip text while
        // keeping its space.
        if (fareEstimate == null || fareEstimate <= 0) {
            mTvEstimateFare.setText("");
            isShowEstFare = false;
            mTvTrip.setVisibility(INVISIBLE);
        }

        if(isShowEstFare)
            mTvEstimateFare.setText(String.format("%s", Math.round(fareEstimate) + ""));


        // Builds the pickup time when it is positive, otherwise the current time, and then adds
        // the estimated duration in minutes.
        Calendar cal = Calendar.getInstance();
        if(data != null) {

            if(data.getPickupTime() > 0) {
                cal.setTimeInMillis(data.getPickupTime());
            }
            if(data.getEstimatedDuration() != null) {
                // "min" is singular only when the duration is 1 or less, e.g. 1 gives "1 min" and
                // 12 gives "12 mins".
                String estimationDuration = data.getEstimatedDuration() + (data.getEstimatedDuration() > 1 ? " mins" : " min");
                mTvTrip.setText(estimationDuration);
                cal.add(Calendar.MINUTE, data.getEstimatedDuration());
            }
        }

    }

}
