/*
 * Runs the screen shown while a taxi booking is created and waits for a driver. After the views
 * are bound, onActivityCreated opens the local database, shows the active panel for ASAP bookings
 * or the pending countdown panel for future ones, and creates the booking unless this is a rebook,
 * it was already created, or it already has an id. A repeating timer polls the booking detail,
 * copies in the reference id and, on a final status, closes dialogs and leaves or opens the
 * taxi-on-its-way screen. Cancelling sends a canceled-status request whose listener acts on a goto
 * code: it shows a dialog, rebooks a cloned booking, or navigates away. Driver push broadcasts for
 * the same booking id jump ahead. Timers and the receiver follow pause/resume, and EventBus
 * follows start/stop.
 */
package io.fruitful.aussiecabs.passenger.ui.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;
import com.braintreepayments.api.BraintreeFragment;
import com.braintreepayments.api.DataCollector;
import com.braintreepayments.api.exceptions.InvalidArgumentException;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;

import de.greenrobot.event.EventBus;

import icepick.Icepick;
import icepick.State;

import io.fruitful.aussiecabs.app.http.NoRetryPolicy;
import io.fruitful.aussiecabs.common.log.HLog;
import io.fruitful.aussiecabs.common.timer.TimerHandler;
import io.fruitful.aussiecabs.common.timer.TimerWork;
import io.fruitful.aussiecabs.common.utility.CrashUtils;
import io.fruitful.aussiecabs.common.utility.CursorUtils;
import io.fruitful.aussiecabs.common.utility.DialogUtils;
import io.fruitful.aussiecabs.common.utility.NotificationHelper;
import io.fruitful.aussiecabs.common.utility.PrefsUtils;
import io.fruitful.aussiecabs.common.utility.SystemClock;
import io.fruitful.aussiecabs.http.BookingDetailRequest;
import io.fruitful.aussiecabs.model.NotificationPassengerExtra;
import io.fruitful.aussiecabs.model.booking.Booking;
import io.fruitful.aussiecabs.model.booking.BookingResponse;
import io.fruitful.aussiecabs.passenger.app.navigation.PassengerNavigationManager;
import io.fruitful.aussiecabs.passenger.bus.DeleteAccountEvent;
import io.fruitful.aussiecabs.passenger.bus.FareEstimateEvent;
import io.fruitful.aussiecabs.passenger.bus.RefreshBookingListEvent;
import io.fruitful.aussiecabs.passenger.common.AppDatas;
import io.fruitful.aussiecabs.passenger.common.Constants;
import io.fruitful.aussiecabs.passenger.database.AussieCabDB;
import io.fruitful.aussiecabs.passenger.database.AussieCabDbHelper;
import io.fruitful.aussiecabs.passenger.http.BookingRequest;
import io.fruitful.aussiecabs.passenger.http.ChangeStatusBookingRequest;
import io.fruitful.aussiecabs.passenger.http.CheckInRequest;
import io.fruitful.aussiecabs.passenger.http.GetBrainTreeClientTokenRequest;
import io.fruitful.aussiecabs.passenger.http.TaxiDemandAsapRequest;
import io.fruitful.aussiecabs.passenger.http.TaxiDemandFutureRequest;
import io.fruitful.aussiecabs.passenger.listener.OnBookingListener;
import io.fruitful.aussiecabs.passenger.listener.OnChangeTipListener;
import io.fruitful.aussiecabs.passenger.listener.OnPendingCountDownTimerFinishListener;
import io.fruitful.aussiecabs.passenger.model.BrainTreeClientTokenResponseData;
import io.fruitful.aussiecabs.passenger.model.ChangeStatusBookingResponse;
import io.fruitful.aussiecabs.passenger.model.TaxiDemand;
import io.fruitful.aussiecabs.passenger.model.TaxiDemandResponse;
import io.fruitful.aussiecabs.passenger.model.User;
import io.fruitful.aussiecabs.passenger.ui.activity.MainActivity;
import io.fruitful.aussiecabs.passenger.ui.dialog.ApologiseDialog;
import io.fruitful.aussiecabs.passenger.ui.view.ActiveBookingView;
import io.fruitful.aussiecabs.passenger.ui.view.DialogBookingCancelledView;
import io.fruitful.aussiecabs.passenger.ui.view.DialogBookingDetailView;
import io.fruitful.aussiecabs.passenger.ui.view.DialogCheckInView;
import io.fruitful.aussiecabs.passenger.ui.view.DialogPartnerFleetCabsView;
import io.fruitful.aussiecabs.passenger.ui.view.IncreaseTipView;
import io.fruitful.aussiecabs.passenger.ui.view.PendingBookingView;
import io.fruitful.aussiecabs.passenger.view.TaxiDemandView;
import io.fruitful.aussiecabs.view.TextDotView;

import java.text.SimpleDateFormat;
import java.util.Date;

import net.jmango.geelongtaxi.R;

import org.apache.commons.lang3.SerializationUtils;

public class BookingProcessingFragment extends PassengerMapFragment implements ActiveBookingView.OnActiveBookingListener,
        OnPendingCountDownTimerFinishListener, OnBookingListener, OnChangeTipListener {

    /**
     * Ten minutes in milliseconds: 10 * 60 * 1000 = 600,000.
     */
    private static final long PICKUP_BOOKING_COUNTDOWN_TIME = 10 * 60 * 1000;
    /**
     * Length of one active-booking window, 600,000 ms. initActiveCountDownTime moves the stored
     * start forward in whole multiples of this value and reports a priority upgrade each time it
     * does so.
     */
    private static final long ACTIVE_BOOKING_COUNTDOWN_TIME = 10 * 60 * 1000;
    /**
     * Every start, stop and restart of the status poll uses this one timer id, so the cancel paths
     * can stop it without touching other timers.
     */
    private static final int ID_TIMER_HANDLER_UPDATE_BOOKING_STATUS = 0;
    /**
     * Passed as the fourth argument of forceStart in the regular poll starts, meaning a check
     * every 5,000 ms going by its name.
     */
    private static final long INTERVAL_UPDATE_BOOKING_STATUS = 5 * 1000;
    /**
     * Passed as the third argument of forceStart in the regular poll starts, meaning the first
     * check comes 5,000 ms after the start.
     */
    private static final long OFFSET_START_UPDATE_BOOKING_STATUS = 5 * 1000;
    /**
     * createBookingCallback retries while retryBookingCounter <= 1. Starting from 0, the first
     * failure retries (counter becomes 1), the second retries again (counter becomes 2), and the
     * third goes back.
     */
    private static final int MAX_RETRY_BOOKING = 1;
    /**
     * Goto codes handed to CancelBookingRequestListener. handleChangeBookingResponse compares them
     * with ==, so each value must stay distinct.
     */
    private int CANCEL_BOOKING_GOTO_MAIN = 1;
    private int CANCEL_BOOKING_GOTO_RE_BOOKING = 2;
    private int CANCEL_BOOKING_CHANGE_TIP = 3;
    private int CANCEL_BOOKING_STAND = 4;
    private int CANCEL_BOOKING_RE_BOOKING_DUPLICATE = 5;
    /**
     * ButterKnife fills these view fields in onCreateView, so they can't be used before the view
     * is created.
     */
    @BindView(R.id.layoutPendingBooking)
    PendingBookingView mPendingBookingView;
    @BindView(R.id.layoutActiveBooking)
    RelativeLayout mActiveBookingView;
    @BindView(R.id.tv_booking_detail_destination)
    TextView mTvBookingDetailDestination;
    @BindView(R.id.btn_cancel_booking)
    View mBtnCancelBooking;
    @BindView(R.id.imv_info)
    View mImvInfo;
    @BindView(R.id.imv_back)
    ImageView mNavIcon;
    @BindView(R.id.imv_pulse)
    ImageView mPulse;
    @BindView(io.fruitful.aussiecabs.R.id.toolbar)
    Toolbar mToolbar;

    /**
     * Comes from the "data" argument. A FareEstimateEvent or handleCreateBooking replaces it
     * later, and its id stays null until the server has created the booking.
     */
    private Booking mBooking;
    /**
     * Set from the driver id in an "Assigned" push received by DriverMessageReceiver.
     */
    private Integer mDriverId = null;
    /**
     * Holds the status-poll job. It is paused and resumed with onPause/onResume, stopped when a
     * cancel succeeds or a final status arrives, and fully stopped in onDestroyView.
     */
    private TimerHandler mTimerHandler = new TimerHandler();
    @BindView(R.id.td_title)
    TextDotView mTextDotTitle;
    @BindView(R.id.btn_taxi_demand)
    TaxiDemandView mTaxiDemandView;
    /**
     * Becomes true when the user confirms the cancel dialog. It is cleared when the cancel request
     * fails, or when the cancel alert is dismissed, at which point the booking id is recorded
     * through AppDatas.
     */
    private boolean isUserCancelBooking = false;
    /**
     * Counts retries of the first creation made through createBookingCallback.
     */
    private int retryBookingCounter = 0;
    /**
     * Saved by Icepick, so it survives recreation. It is set at the start of createBooking, before
     * any request, and onActivityCreated and onEvent check it so they don't create the same
     * booking a second time.
     */
    @State
    boolean isCreatedBooking = false;
    /**
     * The toolbar back icon leaves through the navigation manager's goBack(true), not through this
     * fragment's goBack override, which returns to the root.
     */
    private View.OnClickListener mOnNavigationClickListener = view -> {
        PassengerNavigationManager navigationManager = getNavigationManager();
        navigationManager.goBack(true);
    };
    /**
     * The dialogs are kept in fields so that closeAllDialogWhenClosing can dismiss any that are
     * still showing when the booking ends or the view is destroyed.
     */
    private MaterialDialog mDialogIncrease;
    private MaterialDialog mDialogBookingDetail;
    private MaterialDialog mDialogCheckIn;
    private MaterialDialog mDialogBookingCancelled;
    private MaterialDialog mCurrentDialog;
    /**
     * Shown by showCancelBookingDialog while the booking has no reference id. The poll or
     * handleCreateBooking dismisses it and opens the real cancel confirmation once an id is known.
     */
    private MaterialDialog mCancelBookingWaitingDialog;
    private ApologiseDialog mApologiseDialog;
    private MaterialDialog mDialogBookingPartnerFleetCabs;
    private MaterialDialog mBookingPriorityUpgradedDialog;

    /**
     * When true, onActivityCreated shows the apologise dialog instead of creating a booking, and
     * onEvent ignores fare estimates.
     */
    private boolean mIsRebook;
    /**
     * Handles the check-in reply. Each callback first checks isAdded because the reply can arrive
     * after the fragment has been removed, and the progress dialog shown by checkInBooking is
     * hidden on every outcome where the fragment is still attached.
     */
    private RequestListener<BookingResponse> mCheckInListener = new RequestListener<BookingResponse>() {

        @Override
        public void onRequestFailure(SpiceException spiceException) {
            HLog.e("Error: " + spiceException);
            if (!isAdded()) {
                return;
            }
            DialogUtils.hideProgress();
        }

        @Override
        public void onRequestSuccess(BookingResponse bookingResponse) {
            HLog.i("response: " + bookingResponse);
            if (!isAdded()) {
                return;
            }
            DialogUtils.hideProgress();

            if (!bookingResponse.hasError()) {
                if (mDialogCheckIn != null) {
                    mDialogCheckIn.dismiss();
                    mDialogCheckIn = null;
                }

                // Resetting the stored countdown start to now gives the active panel a full new
                // 600,000 ms window after check-in.
                mDb.updateBookingCountDown(mBooking.getId(), SystemClock.getCurrentTimeMillis(), false);
                showActiveBooking();
            } else {
                bookingResponse.handleErrorOccur(getActivity());
            }
        }
    };
    /**
     * Timer job for the status poll. While creation is still pending and the booking has no id,
     * each tick does nothing, so polling can begin before the server replies.
     */
    private TimerWork mWorkerUpdateBookingStatus = new TimerWork() {

        @Override
        public void work() {
            // no booking id to poll
            if (mBooking.getId() == null) {
                return;
            }
            updateBookingState();
        }
    };
    /**
     * The tip chosen in the increase-tip dialog. It is held here until the cancel succeeds, then
     * copied into mBooking just before the rebook.
     */
    private int mTipChange;
    private FirebaseAnalytics mFirebaseAnalytics;
    /**
     * Opened in onActivityCreated, or lazily by handleCreateBooking if a create reply arrives
     * while it is still null.
     */
    private AussieCabDB mDb;
    /**
     * Created on the first register and reused. It is registered in onResume and unregistered in
     * onPause.
     */
    private BroadcastReceiver mMessageReceiver;
    /**
     * Taxi-demand reply: a failure hides the demand view, an error reply is dropped, and a success
     * passes the waiting time to the view (null when the response has no data).
     */
    private RequestListener<TaxiDemandResponse> mTaxiDemandListener = new RequestListener<TaxiDemandResponse>() {
        @Override
        public void onRequestFailure(SpiceException spiceException) {
            if (!isAdded()) {
                return;
            }
            showTaxiDemand(false);
        }

        @Override
        public void onRequestSuccess(TaxiDemandResponse taxiDemandResponse) {
            if (!isAdded()) {
                return;
            }
            if (taxiDemandResponse.hasError()) {
                return;
            }
            TaxiDemand taxiDemand = taxiDemandResponse.responseData;
            mTaxiDemandView.bindData(taxiDemand != null ? taxiDemand.waitingTime : null);
        }
    };
    /**
     * Handles the reply to the first creation made through getClosestDriver. A failure retries up
     * to MAX_RETRY_BOOKING times; a success is checked against the reply's cases in a fixed order
     * of priority.
     */
    private io.fruitful.aussiecabs.passenger.common.Callback createBookingCallback = new io.fruitful.aussiecabs.passenger.common.Callback() {
        @Override
        public void onRequestFailure(SpiceException spiceException) {
            if (!isAdded()) {
                return;
            }
            // Worked example: failures at counter 0 and 1 both retry and raise the counter. The
            // failure at counter 2 goes back, so there are at most three attempts in all.
            if (retryBookingCounter <= MAX_RETRY_BOOKING) {
                ++retryBookingCounter;
                BookingProcessingFragment.this.createBooking();
            } else {
                BookingProcessingFragment.this.getNavigationManager().goBack(true);
            }
        }

        @Override
        public void onRequestSuccess(Object obj) {
            if (!isAdded()) {
                return;
            }
            BookingResponse bookingResponse = (BookingResponse) obj;

            String warningMessage = bookingResponse.warningMessage;
            String warningMessageTitle = bookingResponse.warningMessageTitle;
            final Booking booking = bookingResponse.booking;
            // A reply without a booking and without an error is dropped quietly, with no dialog
            // or navigation. An error reply that has no booking still reaches the error branches
            // below.
            if (booking == null && !bookingResponse.hasError()) {
                return;
            }
            if (booking != null) {
                booking.setWarningMessage(warningMessage);
                booking.setWarningMessageTitle(warningMessageTitle);
            }
            // A warning message wins over the later branches even when an error code is also set.
            // For example, a booking plus a warning plus AUTO_BLOCK_CODE shows only the warning
            // and then handleCreateBooking.
            if (booking != null && !TextUtils.isEmpty(warningMessage)) {
                DialogUtils.showWarning(getContext(), warningMessageTitle, warningMessage, (dialog, which) -> {
                    dialog.dismiss();
                    handleCreateBooking(booking);
                });
            } else if(bookingResponse.hasError() && bookingResponse.error.code == Constants.ERROR_DELETE_FROM_WEB ) {

                showDeletedUserDialog();
            } else if (bookingResponse.hasError() && bookingResponse.error.code == Constants.BLOCK_CODE.AUTO_BLOCK_CODE) {
                // The first entry of the error's message list is used, so an auto-block reply is
                // expected to carry at least one message.
                DialogUtils.showWarning(getContext(), getContext().getString(R.string.error), bookingResponse.error.messages.get(0),
                        (dialog, which) -> {
                            dialog.dismiss();
                            PassengerNavigationManager navigationManager = getNavigationManager();
                            navigationManager.goBack(true);
                        });
            } else if (booking != null && (!TextUtils.isEmpty(booking.getWarning()) || (bookingResponse.hasError() && bookingResponse.error.code == Constants.BLOCK_CODE.AUTO_BLOCK_WARNING_CODE))) {
                // Either the booking's own warning text or the block-warning error code leads
                // here. After the highlighted notice is dismissed, creation goes on through
                // checkWarningDisablePayment.
                DialogUtils.showHighLightWarning(getContext(), R.string.notice, R.string.warning_block, (dialog, which) -> {
                    dialog.dismiss();
                    checkWarningDisablePayment(booking);
                });
            } else {
                // An error that matched none of the earlier branches closes the waiting dialog so
                // it can't stay on screen, goes back, logs the error and lets the response show
                // it.
                if (bookingResponse.hasError()) {
                    //check cancel booking waiting
                    if (mCancelBookingWaitingDialog != null && mCancelBookingWaitingDialog.isShowing()) {
                        mCancelBookingWaitingDialog.dismiss();
                    }
                    BookingProcessingFragment.this.getNavigationManager().goBack(true);
                    CrashUtils.log("Booking Failure", bookingResponse.error.toString());
                    bookingResponse.handleErrorOccur(getActivity());
                } else {
                    checkWarningDisablePayment(booking);
                }
            }
        }
    };

    public BookingProcessingFragment() {
        super();
    }

    /**
     * The argument keys "data" and "isRebook" must match the ones read back in onCreate.
     */
    public static BookingProcessingFragment newInstance(Booking booking, boolean isRebook) {
        BookingProcessingFragment fragment = new BookingProcessingFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("data", booking);
        bundle.putBoolean("isRebook", isRebook);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        // The booking must be present: onCreateView and onActivityCreated use mBooking's fields
        // without checking for null.
        mBooking = bundle.getParcelable("data");
        mIsRebook = bundle.getBoolean("isRebook");

        // Restoring after the arguments are read lets a saved isCreatedBooking override the
        // field's default of false. With a null Bundle the restore returns without changes.
        Icepick.restoreInstanceState(this, savedInstanceState);
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(getContext());
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        Icepick.saveInstanceState(this, outState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_booking_detail, container, false);
        ButterKnife.bind(this, view);

        // Only ASAP bookings keep the animated title; a future booking hides it.
        if (mBooking != null && !Booking.isAsapBooking(mBooking.getPickupTime())) {
            mTextDotTitle.setVisibility(View.GONE);
        } else {
            mTextDotTitle.startTextAnimation();
        }
        mNavIcon.setImageResource(io.fruitful.aussiecabs.R.drawable.ic_back);
        mNavIcon.setOnClickListener(mOnNavigationClickListener);

        mPendingBookingView.setOnCountDownTimerFinishListener(this);
        // The demand view is hidden until the demand reply arrives, and the request is sent again
        // every time the view is created.
        createRequestTaxiDemand();
        mBtnCancelBooking.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCancelBookingDialog();
            }
        });
        mTvBookingDetailDestination.setText(mBooking.mDropOffLocation.toString());
        mImvInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDialogBookingDetail();
            }
        });
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The database must be open before showActiveOrFutureBooking, because the ASAP path reads
        // the stored countdown start from it.
        mDb = new AussieCabDB(getActivity()).open();
        // Both paths start the status poll; the choice only decides which panel is shown and
        // whether the active countdown is computed.
        showActiveOrFutureBooking(Booking.isAsapBooking(mBooking.getPickupTime()));

        // A rebook screen only shows the apologise dialog here; its booking was already created by
        // the rebook request in createBooking.
        if (mIsRebook) {
            showApologiseDialog();
        } else {
            // booking was already created by this fragment
            if (isCreatedBooking) {
                return;
            }
            // booking already has an id, no need to create it again
            if (mBooking.getId() != null) {
                return;
            }

            // Only an estimated booking is created here. Any other booking waits until a
            // FareEstimateEvent supplies the estimate.
            if (mBooking.isEstimated) {
                createBooking();
            }
        }
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        super.onMapReady(googleMap);
        // Repeats the camera move from onViewCreated once the map is available, so both calls
        // centre on the pickup point.
        moveCameraToLocation(new LatLng(mBooking.mPickupLocation.getLat(), mBooking.mPickupLocation.getLng()), true);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (mBooking != null) {
            moveCameraToLocation(new LatLng(mBooking.mPickupLocation.getLat(), mBooking.mPickupLocation.getLng()), true);
        }

        Animation pulseAnim = AnimationUtils.loadAnimation(getContext(), R.anim.pulse_anim);
        mPulse.startAnimation(pulseAnim);
    }

    /**
     * Reuses one dialog instance and starts its countdown only when the dialog is not already
     * showing, so repeated calls don't restart the countdown.
     */
    private void showApologiseDialog() {
        if (mApologiseDialog == null) {
            mApologiseDialog = new ApologiseDialog(getContext());
        }
        if (!mApologiseDialog.isShowing()) {
            mApologiseDialog.show();
            mApologiseDialog.startCountDown();
        }
    }

    /**
     * ASAP bookings show the active panel, which starts the poll itself. Future bookings start the
     * same poll and show the pending countdown until the pickup time.
     */
    private void showActiveOrFutureBooking(boolean isAsapBooking) {
        if (isAsapBooking) {
            showActiveBooking();
        } else {
            mTimerHandler.forceStart(ID_TIMER_HANDLER_UPDATE_BOOKING_STATUS, mWorkerUpdateBookingStatus,
                    OFFSET_START_UPDATE_BOOKING_STATUS, INTERVAL_UPDATE_BOOKING_STATUS);

            showPendingBookingView();
        }
    }

    @OnClick(R.id.layoutPendingBooking)
    public void clickLayoutPending() {
    }

    /**
     * The poll starts before the countdown is computed. initActiveCountDownTime may show the
     * priority-upgraded dialog, which needs the fragment to be attached.
     */
    private void showActiveBooking() {
        mTimerHandler.forceStart(ID_TIMER_HANDLER_UPDATE_BOOKING_STATUS, mWorkerUpdateBookingStatus, OFFSET_START_UPDATE_BOOKING_STATUS, INTERVAL_UPDATE_BOOKING_STATUS);
        // calculate the countDownTime
        initActiveCountDownTime();
        mActiveBookingView.setVisibility(View.VISIBLE);
        mPendingBookingView.setVisibility(View.GONE);
    }

    /**
     * Works out the start of the current 600,000 ms active window from the database. Example:
     * stored start 12:00:00 and now 12:25:00 give a duration of 1,500,000 ms; 1,500,000 / 600,000
     * = 2, so the start moves to 12:20:00, is saved, and the upgraded dialog is shown.
     */
    private void initActiveCountDownTime() {
        if (mBooking.getId() == null) {
            return;
        }

        Cursor cursor = mDb.getBookingById(mBooking.getId());
        long currentTime = SystemClock.getCurrentTimeMillis();
        long startCountDownTime = 0;

        if (cursor != null) {
            startCountDownTime = cursor.getLong(cursor.getColumnIndex("time_count_down"));
            CursorUtils.close(cursor);
            // handleCreateBooking stores the pickup time as the start, which can be later than
            // now. Clamping it to now keeps the duration from going negative.
            if (startCountDownTime > currentTime) {
                mDb.updateBookingCountDown(mBooking.getId(), currentTime, false);
                startCountDownTime = currentTime;
            }
        } else {
            // With no stored row, the window starts at the pickup time if that has already passed,
            // otherwise at now, and it is saved so later calls read the same start.
            startCountDownTime = Math.min(mBooking.getPickupTime(), SystemClock.getCurrentTimeMillis());
            mDb.updateBookingCountDown(mBooking.getId(), startCountDownTime, false);
        }

        long duration = (SystemClock.getCurrentTimeMillis() - startCountDownTime);
        // Below one full window nothing changes. At exactly 600,000 ms the start moves by one
        // window.
        if (duration >= ACTIVE_BOOKING_COUNTDOWN_TIME) {
            startCountDownTime += (duration / ACTIVE_BOOKING_COUNTDOWN_TIME) * ACTIVE_BOOKING_COUNTDOWN_TIME;
            mDb.updateBookingCountDown(mBooking.getId(), startCountDownTime, false);

            showInformBookingPriorityUpgraded();
        }
    }

    /**
     * The pending view gets the estimate and counts down to the pickup time. When it finishes it
     * calls onPendingCountDownTimerFinish, which switches to the active panel.
     */
    private void showPendingBookingView() {
        mActiveBookingView.setVisibility(View.GONE);

        mPendingBookingView.setVisibility(View.VISIBLE);
        mPendingBookingView.setEstimationData(mBooking);
        mPendingBookingView.setTimeCountDown(mBooking.getPickupTime());
    }

    /**
     * Back from this screen always returns to the root and reports the event as handled, rather
     * than popping to the previous screen.
     */
    @Override
    public boolean goBack() {
        getNavigationManager().backToRoot();
        return true;
    }

    /**
     * Sends a CANCELED status change for mBooking's id with the user's token. The goto code
     * travels inside the listener, and the progress dialog shown here is hidden by that listener.
     */
    private void cancelBooking(int gotoScreen) {
        if (!isAdded()) {
            return;
        }
        FragmentActivity activity = getActivity();

        ChangeStatusBookingRequest request = new ChangeStatusBookingRequest(mBooking.getId(),
                Constants.BookingStatus.CANCELED).setAccessToken(getUser().accessToken);
        getSpiceManager().execute(request, new CancelBookingRequestListener(gotoScreen));

        DialogUtils.showProgress(activity);
    }

    /**
     * One listener is created per cancel request so that the goto code of that request decides
     * what happens after the reply.
     */
    class CancelBookingRequestListener implements RequestListener<ChangeStatusBookingResponse> {

        private int mGotoScreen;

        public CancelBookingRequestListener(int gotoScreen) {
            mGotoScreen = gotoScreen;
        }

        @Override
        public void onRequestFailure(SpiceException spiceException) {
            HLog.e("Error: " + spiceException);
            if (!isAdded()) {
                return;
            }
            // The flag is cleared on failure so that a later cancel alert does not record this
            // booking as cancelled by the user.
            isUserCancelBooking = false;
            DialogUtils.hideProgress();
            DialogUtils.showNotice(getActivity(), spiceException.getMessage());
        }

        @Override
        public void onRequestSuccess(ChangeStatusBookingResponse changeStatusBookingResponse) {
            if (!isAdded()) {
                return;
            }
            // Even when the reply carries an error, the poll and the pending countdown are stopped
            // before the reply is handled.
            mTimerHandler.stop(ID_TIMER_HANDLER_UPDATE_BOOKING_STATUS);
            mPendingBookingView.cancel();
            DialogUtils.hideProgress();
            handleChangeBookingResponse(changeStatusBookingResponse, mGotoScreen);
        }
    }

    /**
     * The Re-submit button stays disabled until onChangeTip sees a tip above the current one.
     * Pressing it stores that tip and cancels with the change-tip code, and the cancel handler
     * then rebooks with the new tip.
     */
    private void showDialogIncrease() {
        FragmentActivity activity = getActivity();

        final IncreaseTipView view = (IncreaseTipView) LayoutInflater.from(activity).inflate(R.layout.layout_increase_tip, null, false);
        view.setDriverTip(mBooking.mDriverTip);
        view.setOnChangeTipListener(this);
        mDialogIncrease = new MaterialDialog.Builder(activity)
                .customView(view, true)
                .theme(Theme.LIGHT)
                .positiveText(R.string.re_submit)
                .negativeText(R.string.back_upper_case)
                .callback(new MaterialDialog.ButtonCallback() {


                    @Override
                    public void onPositive(MaterialDialog dialog) {
                        mTipChange = view.getDriverTip();
                        cancelBooking(CANCEL_BOOKING_CHANGE_TIP);
                        super.onPositive(dialog);
                    }

                    @Override
                    public void onNegative(MaterialDialog dialog) {
                        super.onNegative(dialog);
                    }
                }).build();
        // This must come after build, because it reads the positive button from mDialogIncrease.
        setEnableButtonReSubmitIncrease(false);
        mDialogIncrease.show();
    }

    /**
     * Cannot be cancelled; its only button dismisses it and opens the taxi-on-its-way screen for
     * the given booking.
     */
    private void showDialogPartnerFleetCabs(final Booking booking) {
        final FragmentActivity activity = getActivity();

        DialogPartnerFleetCabsView view = (DialogPartnerFleetCabsView) LayoutInflater.from(activity).inflate(R.layout.dialog_partner_fleet_cabs_view, null, false);
        mDialogBookingPartnerFleetCabs = new MaterialDialog.Builder(activity)
                .customView(view, true)
                .cancelable(false)
                .title(R.string.dialog_partner_fleet_cabs_title)
                .positiveText(R.string.dialog_partner_fleet_cabs_positive_text)
                .callback(new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onPositive(MaterialDialog dialog) {
                        mDialogBookingPartnerFleetCabs.dismiss();
                        gotoTaxiOnItsWay(booking);
                    }
                })
                .build();
        mDialogBookingPartnerFleetCabs.show();
    }

    /**
     * Requires mDialogIncrease to be built, because it reads the dialog's positive action button.
     */
    private void setEnableButtonReSubmitIncrease(boolean isEnable) {
        View view = mDialogIncrease.getActionButton(DialogAction.POSITIVE);
        view.setEnabled(isEnable);
    }

    /**
     * Kept in a field so that each poll can push a newly received reference id into the dialog
     * while it is showing.
     */
    private void showDialogBookingDetail() {
        FragmentActivity activity = getActivity();
        DialogBookingDetailView view = (DialogBookingDetailView) LayoutInflater.from(activity)
                .inflate(R.layout.layout_booking_detail, null, false);
        view.setContent(mBooking, true, true);
        mDialogBookingDetail = new MaterialDialog.Builder(activity)
                .customView(view, true)
                .title(getString(R.string.booking_detail_title))
                .theme(Theme.LIGHT)
                .positiveText(R.string.close).build();
        mDialogBookingDetail.show();
    }

    /**
     * A booking without an id is simply left, with no request sent. Otherwise the cancel goes out
     * and a list refresh is posted right away, before the reply arrives.
     */
    private void cancelBooking() {
        if(!mBooking.isHaveBookingId()) {
            getNavigationManager().goBack();
            return;
        }
        cancelBooking(CANCEL_BOOKING_GOTO_MAIN);
        EventBus.getDefault().post(new RefreshBookingListEvent());
    }

    /**
     * Without a reference id a non-cancellable wait dialog is shown instead. The poll or
     * handleCreateBooking later replaces it by calling this method again; choosing Yes marks the
     * cancel as the user's own.
     */
    private void showCancelBookingDialog() {
        if(!mBooking.isHaveReferenceId()) {
            mCancelBookingWaitingDialog = new MaterialDialog.Builder(getContext())
                    .cancelable(false)
                    .title(R.string.notice)
                    .content("Please wait…")
                    .build();
            mCancelBookingWaitingDialog.show();
            return;
        }
        FragmentActivity activity = getActivity();
        mCurrentDialog = new MaterialDialog.Builder(activity)
                .content(getString(R.string.cancel_booking_content))
                .theme(Theme.LIGHT)
                .positiveText(getString(R.string.yes_capital))
                .negativeText(getString(R.string.no_capital))
                .onPositive((dialog, which) -> {
                    isUserCancelBooking = true;
                    cancelBooking();
                }).show();
    }

    /**
     * Cancels with the duplicate code; once that succeeds, handleChangeBookingResponse rebooks
     * with the pickup time refreshed and the duplicate check turned off.
     */
    private void reBookingNewDuplicate() {
        cancelBooking(CANCEL_BOOKING_RE_BOOKING_DUPLICATE);
    }

    /**
     * Cancels with the re-booking code; once that succeeds, the booking-cancelled dialog is shown,
     * from which the user can rebook.
     */
    private void showReBookingDialog() {
        cancelBooking(CANCEL_BOOKING_GOTO_RE_BOOKING);
    }

    private void gotoTaxiOnItsWay(Booking booking) {
        getNavigationManager().gotoTaxiOnItWay(booking, Constants.OpenTaxiOnItWay.BOOKING_PROGRESSING_FRAGMENT);
    }

    @Override
    public void onActiveBookingCountDownFinish() {
        showInformBookingPriorityUpgraded();
    }

    /**
     * Polls the booking detail. A network failure is only logged and the timer keeps polling;
     * error replies are shown, and a reply without a booking is ignored.
     */
    private void updateBookingState() {
        BookingDetailRequest request = new BookingDetailRequest(mBooking.getId());
        request.addParam("accessToken", getUser().accessToken);
        getSpiceManager().execute(request, new RequestListener<BookingResponse>() {
            @Override
            public void onRequestFailure(SpiceException spiceException) {
                HLog.e("Get booking detail error");
            }

            @Override
            public void onRequestSuccess(BookingResponse response) {
                if (!isAdded()) {
                    return;
                }
                if (response.hasError()) {
                    response.handleErrorOccur(getActivity());
                    return;
                }

                if(response.booking == null) {
                    return;
                }

                // A non-empty service message stops all timers and ends this poll's handling. The
                // duplicate message is matched against a localised string and offers a rebook
                // without the duplicate check or a cancel; any other message shows an error whose
                // OK cancels the booking.
                String silvertopMessage = response.booking.getSilvertopMessage();
                if (!TextUtils.isEmpty(silvertopMessage)) {

                    mTimerHandler.stopAll();
                    if(silvertopMessage.equals(getString(R.string.booking_is_duplicated))){
                        DialogUtils.showConfirm(getContext(),
                                getString(R.string.booking_duplicated_title),
                                getString(R.string.booking_duplicated_content),
                                getString(R.string.booking_duplicated_positive),
                                getString(io.fruitful.aussiecabs.R.string.cancel),
                                new MaterialDialog.SingleButtonCallback() {
                                    @Override
                                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                        reBookingNewDuplicate();
                                    }
                                }, (dialog, which) -> {
                                    cancelBooking();
                                });
                        return;
                    }
                    DialogUtils.showError(getContext(),
                            R.string.backup_fleet_area_unsupported,
                            response.booking.getSilvertopMessage(),
                            new MaterialDialog.ButtonCallback() {
                                @Override
                                public void onPositive(MaterialDialog dialog) {
                                    super.onPositive(dialog);
                                    cancelBooking();
                                }
                            });
                    return;
                }


                // The reference id is copied on every poll. A visible detail dialog is updated
                // with it, or a visible wait dialog is swapped for the real cancel confirmation.
                mBooking.setReferenceId(response.booking.getReferenceId());
                if (mDialogBookingDetail != null && mDialogBookingDetail.isShowing()) {
                    DialogBookingDetailView dialogDetailView = (DialogBookingDetailView) mDialogBookingDetail.getCustomView();
                    dialogDetailView.updateBookingReferenceId(mBooking.getReferenceId());
                } else if (mCancelBookingWaitingDialog != null && mCancelBookingWaitingDialog.isShowing()) {
                    mCancelBookingWaitingDialog.dismiss();
                    showCancelBookingDialog();
                }
                int status = response.booking.getStatus();
                // Only these five statuses end this screen. Any other status leaves the screen as
                // it is, and the poll keeps running.
                if (status == Constants.BookingStatus.ACCEPTED
                        || status == Constants.BookingStatus.PICKED_UP
                        || status == Constants.BookingStatus.COMPLETED
                        || status == Constants.BookingStatus.CANCELED
                        || status == Constants.BookingStatus.ABANDON) {

                    closeAllDialogWhenClosing();

                    // An admin cancel stops the poll and leaves the screen once the alert is
                    // dismissed. The dismiss listener checks isAdded because dismissal can happen
                    // after the fragment is gone.
                    if(response.booking.getStatus() == Constants.BookingStatus.CANCELED) {
                        mTimerHandler.stop(ID_TIMER_HANDLER_UPDATE_BOOKING_STATUS);
                        new MaterialDialog.Builder(getContext())
                                .title(R.string.app_name)
                                .content(R.string.dialog_admin_cancel_booking_alert)
                                .positiveText(R.string.ok_capital)
                                .dismissListener(dialog -> {
                                    if (!isAdded()) {
                                        return;
                                    }
                                    dialog.dismiss();
                                    PassengerNavigationManager navigationManager = getNavigationManager();
                                    if (navigationManager != null) {
                                        navigationManager.goBack();
                                    }
                                })
                                .show();
                    } else {
                        // Accepted, picked-up, completed and abandoned bookings all open the
                        // taxi-on-its-way screen with the booking taken from the reply.
                        Integer referenceId = response.booking.getReferenceId();
                        if (referenceId != null && referenceId > 0) {
                            gotoTaxiOnItsWay(response.booking);
                        } else {
                            gotoTaxiOnItsWay(response.booking);
                        }
                    }

                }
            }
        });
    }

    /**
     * Builds the dialog once and shows it only if it is not already showing. Both the active
     * countdown finishing and initActiveCountDownTime call this, so repeated calls show at most
     * one dialog.
     */
    private void showInformBookingPriorityUpgraded() {
        if (!isAdded()) {
            return;
        }

        if (mBookingPriorityUpgradedDialog == null) {
            mBookingPriorityUpgradedDialog = new MaterialDialog.Builder(getContext())
                    .title(R.string.app_name)
                    .content(R.string.booking_priority_upgraded)
                    .positiveText(R.string.ok_capital)
                    .build();
        }
        if (!mBookingPriorityUpgradedDialog.isShowing()) {
            mBookingPriorityUpgradedDialog.show();
        }
    }

    @Override
    public void onActiveBookingIntervalNotice(long interval) {

    }

    /**
     * The pickup time has been reached, so the booking is now treated as ASAP: the active panel is
     * shown and the poll is restarted.
     */
    @Override
    public void onPendingCountDownTimerFinish() {
        showActiveOrFutureBooking(true);
    }

    /**
     * Stops the countdown and every timer and closes the dialogs, so no poll or dialog callback
     * works on the destroyed views.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mPendingBookingView.cancel();
        mTimerHandler.stopAll();
        closeAllDialogWhenClosing();
    }

    @Override
    protected boolean supportLocationService() {
        return false;
    }

    /**
     * Must stay paired with onResume: timers are paused, and the receiver registered in onResume
     * is unregistered here.
     */
    @Override
    public void onPause() {
        super.onPause();
        mTimerHandler.pauseAll();
        unregisterDriverMessageReceiver();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Timers resume and the receiver is registered on every resume. A visible pending panel
        // refreshes its scheduled time, since time has passed while the screen was paused.
        sendFirebaseAnalyticsEvent(getNavigationManager().getCurrentFragment(), mFirebaseAnalytics);
        mTimerHandler.resumeAll();
        registerDriverMessageReceiver();

        if (mPendingBookingView.getVisibility() == View.VISIBLE) {
            mPendingBookingView.updateScheduledTime();
        }
        MainActivity activity = getMainActivity();
        if (activity == null) {
            return;
        }
        // Only when the activity reports it was restored from the background is a stored
        // notification checked, since a push may have arrived while no receiver was registered.
        if (activity.isRestoreFromBackground()) {
            checkBookingProcess();
        }
    }

    /**
     * Acts only on a stored notification for this same booking id, of type "Assigned", that
     * carries a driver id. The extra is cleared after use so it is not handled twice.
     */
    private void checkBookingProcess() {
        MainActivity mainActivity = getMainActivity();
        NotificationPassengerExtra notificationExtra = mainActivity.getNotificationExtra();
        if (notificationExtra != null && mBooking.getId() != null && mBooking.getId().equals(notificationExtra.getBookingId())) {
            if ("Assigned".equalsIgnoreCase(notificationExtra.getType())
                    && notificationExtra.getDriverId() != null) {
                mBooking.setDriverId(notificationExtra.getDriverId());
                gotoTaxiOnItsWay(mBooking);
                mainActivity.clearNotificationExtra();
            }
        }
    }

    /**
     * True asks for confirmation and cancels; false takes the cancel-then-show-cancelled-dialog
     * path.
     */
    @Override
    public void onCancelBooking(boolean isCancelBooking) {
        if (isCancelBooking) {
            showCancelBookingDialog();
        } else {
            showReBookingDialog();
        }
    }

    @Override
    public void onCheckIn() {
        checkInBooking();
    }

    /**
     * Rebooks with the pickup time refreshed and the duplicate check on.
     */
    @Override
    public void onReBooking() {
        reBooking(true, true);
    }

    /**
     * Only the booking-cancelled view is handled. Its dialog is dismissed and cleared before the
     * isAdded check; navigation back happens only while the fragment is still attached.
     */
    @Override
    public void onDismissDialog(Object dialogDetailView) {
        if (dialogDetailView instanceof DialogBookingCancelledView) {
            mDialogBookingCancelled.dismiss();
            mDialogBookingCancelled = null;
            if (!isAdded()) {
                return;
            }
            getNavigationManager().goBack();
        }
    }

    /**
     * Only a strictly higher tip enables Re-submit. For example, with a current tip of 5, choosing
     * 5 keeps it disabled and choosing 6 enables it.
     */
    @Override
    public void onChangeTip(int tip) {
        if (tip > mBooking.mDriverTip) {
            setEnableButtonReSubmitIncrease(true);
        } else {
            setEnableButtonReSubmitIncrease(false);
        }
    }

    /**
     * An error reply stops here, except for the block-warning code, which is handled like a
     * success. Every other reply acts on its goto code and then removes the booking's local row.
     */
    private void handleChangeBookingResponse(ChangeStatusBookingResponse changeStatusBookingResponse, int gotoScreen) {
        if (changeStatusBookingResponse.hasError() && changeStatusBookingResponse.error.code != Constants.BLOCK_CODE.AUTO_BLOCK_WARNING_CODE) {
            changeStatusBookingResponse.handleErrorOccur(getActivity());
            return;
        }

        if (gotoScreen == CANCEL_BOOKING_GOTO_MAIN) {
            if (mDialogCheckIn != null) {
                mDialogCheckIn.dismiss();
                mDialogCheckIn = null;
            }
            showAutoCancelBookingDialog();
        } else if (gotoScreen == CANCEL_BOOKING_GOTO_RE_BOOKING) {
            if (mDialogCheckIn != null) {
                mDialogCheckIn.dismiss();
                mDialogCheckIn = null;
            }
            showDialogBookingCancelled();
        } else if (gotoScreen == CANCEL_BOOKING_CHANGE_TIP) {
            // The new tip goes into mBooking only after the old booking was cancelled, so the
            // rebook clone carries it.
            mBooking.mDriverTip = mTipChange;
            reBooking(true, true);
        } else if (gotoScreen == CANCEL_BOOKING_STAND) {
            showAutoCancelBookingDialog();
        } else if (gotoScreen == CANCEL_BOOKING_RE_BOOKING_DUPLICATE) {
            reBooking(true, false);
        }
        // Runs after the goto code was handled, for every code. The rebook paths have not changed
        // mBooking's id yet, because their replies arrive later.
        mDb.removeBooking(mBooking.getId());
    }

    /**
     * Cannot be cancelled, so leaving the screen happens only through its dismiss listener, which
     * checks isAdded because dismissal can happen after detachment.
     */
    private void showAutoCancelBookingDialog() {
        // stop polling the booking status while the dialog is shown
        mTimerHandler.stop(ID_TIMER_HANDLER_UPDATE_BOOKING_STATUS);
        new MaterialDialog.Builder(getContext())
                .cancelable(false)
                .content(getString(R.string.dialog_cancel_booking_alert))
                .theme(Theme.LIGHT)
                .positiveText(getString(R.string.ok_capital))
                .dismissListener(dialog -> {
                    if (!isAdded()) {
                        return;
                    }
                    // remember the booking cancelled by the user
                    if (isUserCancelBooking) {
                        isUserCancelBooking = false;
                        AppDatas.setNewCancelBooking(mBooking.getId());
                    }
                    PassengerNavigationManager navigationManager = getNavigationManager();
                    navigationManager.goBack();
                }).show();
    }


    /**
     * The access token goes in the URL for check-in. The progress dialog shown here is hidden by
     * mCheckInListener.
     */
    private void checkInBooking() {
        FragmentActivity activity = getActivity();
        CheckInRequest request = new CheckInRequest(mBooking.getId());
        request.addParamURL("accessToken", getUser().accessToken);
        getSpiceManager().execute(request, mCheckInListener);
        DialogUtils.showProgress(activity);
    }

    /**
     * Cannot be cancelled; it closes through the view's callbacks to this fragment or when the
     * check-in reply succeeds. The countdown value is passed straight to the view.
     */
    private void showDialogCheckIn(long countDownTime) {
        FragmentActivity activity = getActivity();

        DialogCheckInView view = (DialogCheckInView) LayoutInflater.from(activity).inflate(R.layout.dialog_check_in, null, false);
        view.setTimeCountDown(countDownTime);
        view.setOnBookingListener(this);
        mDialogCheckIn = new MaterialDialog.Builder(activity)
                .customView(view, true)
                .theme(Theme.LIGHT)
                .title(getString(R.string.check_in_title))
                .cancelable(false)
                .build();
        mDialogCheckIn.show();
    }

    /**
     * The view reports back through onDismissDialog and onReBooking. A successful rebook also
     * dismisses the dialog and clears the field.
     */
    private void showDialogBookingCancelled() {
        FragmentActivity activity = getActivity();

        DialogBookingCancelledView view = (DialogBookingCancelledView) LayoutInflater.from(activity).inflate(R.layout.dialog_booking_cancelled, null, false);
        view.setBookingListener(this);
        mDialogBookingCancelled = new MaterialDialog.Builder(activity)
                .customView(view, true)
                .theme(Theme.LIGHT)
                .cancelable(false)
                .title(getString(R.string.booking_cancelled_title)).build();
        mDialogBookingCancelled.show();
    }

    /**
     * A paying user with a destination first fetches a Braintree token and collects device data
     * before the rebook request. On a token failure getBraintreeToken has already shown a notice,
     * so nothing is done here.
     */
    private void reBooking(boolean isUpdatePickupTime, boolean isCheckDuplicate) {
        if (getUser() != null && getUser().isPayment != null
                && getUser().isPayment
                && mBooking.mDropOffLocation != null) {
            getBraintreeToken(new io.fruitful.aussiecabs.passenger.common.Callback() {
                @Override
                public void onRequestSuccess(Object result) {
                    requestBraintreeDeviceData(result.toString(), true, isUpdatePickupTime, isCheckDuplicate);
                }

                @Override
                public void onRequestFailure(SpiceException spiceException) {
                }
            });
        } else {
            createBooking(isUpdatePickupTime, isCheckDuplicate, null);
        }
    }

    /**
     * Sends a new booking built from a clone, so mBooking stays unchanged. Id and status are
     * cleared so the server creates a new booking, and the request is sent with no automatic
     * retry.
     */
    private void createBooking(boolean isUpdatePickupTime, boolean isCheckDuplicate, String deviceData) {
        FragmentActivity activity = getActivity();
        DialogUtils.showProgress(activity);
        BookingRequest request = new BookingRequest(getActivity(), mBooking.mPickupLocation, mBooking.mDropOffLocation);

        User user = getUser();
        final Booking booking = SerializationUtils.clone(mBooking);
        booking.setId(null);
        booking.setStatus(null);
        booking.setCheckDuplicate(isCheckDuplicate);
        booking.passengerId = user.id;
        booking.setUnitCode(getUnitCode());
        booking.setDeviceData(deviceData);
        // use the current time if the pickup time has already passed
        if (isUpdatePickupTime && booking.getPickupTime() < SystemClock.getCurrentTimeMillis()) {
            // Example: pickup at 10:00 and now 10:07 with isUpdatePickupTime set gives a pickup of
            // 10:07. A future pickup or a false flag keeps the original time.
            booking.setPickupTime(SystemClock.getCurrentTimeMillis());
        }
        request.addParam(booking);
        request.setAccessToken(user.accessToken);
        request.setRetryPolicy(new NoRetryPolicy());
        getSpiceManager().execute(request, new RequestListener<BookingResponse>() {

            @Override
            public void onRequestFailure(SpiceException spiceException) {
                if (!isAdded()) {
                    return;
                }
                HLog.e("Booking error: " + spiceException);
                createBookingFailure();
            }

            @Override
            public void onRequestSuccess(final BookingResponse response) {
                if (!isAdded()) {
                    return;
                }
                // The error path hides the progress dialog here. The success path hides it later
                // in createBookingSuccess.
                if (response.hasError()) {
                    DialogUtils.hideProgress();
                    // The first entry of the error's message list is used, so an auto-block reply
                    // is expected to carry at least one message.
                    if (response.error.code == Constants.BLOCK_CODE.AUTO_BLOCK_CODE) {
                        DialogUtils.showWarning(getContext(), getContext().getString(R.string.error), response.error.messages.get(0),
                                (dialog, which) -> {
                                    dialog.dismiss();
                                    PassengerNavigationManager navigationManager = getNavigationManager();
                                    navigationManager.goBack(true);
                                });
                    } else {
                        response.handleErrorOccur(getActivity());
                    }
                } else {
                    String warningMessage = response.warningMessage;
                    String warningMessageTitle = response.warningMessageTitle;
                    final Booking booking = response.booking;
                    Context context = getContext();
                    booking.setWarningMessage(warningMessage);
                    booking.setWarningMessageTitle(warningMessageTitle);
                    if (!TextUtils.isEmpty(warningMessage)) {
                        DialogUtils.showWarning(context, warningMessageTitle, warningMessage, (dialog, which) -> {
                                    dialog.dismiss();
                                    handleRebookingResponse(booking);
                                }
                        );
                    } else {
                        // The same card-payment notice as in checkWarningDisablePayment. It does
                        // not wait: handleRebookingResponse runs straight after it is shown.
                        if (!booking.getEnableInAppPayment()
                                && booking.getEnableDefaultCard()
                                && !booking.mDropOffLocation.getSuburbName().equalsIgnoreCase("As Directed")) {
                            DialogUtils.showHighLightWarning(
                                    getContext(),
                                    R.string.notice,
                                    R.string.warning_decline_card_payment,
                                    (dialog, which) -> dialog.dismiss()
                            );
                        }
                        handleRebookingResponse(booking);
                    }
                }
            }
        });
    }

    /**
     * Opens a new processing screen for the new booking. For an ASAP pickup it then stores now as
     * that booking's countdown start.
     */
    private void handleRebookingResponse(Booking booking) {
        HLog.i("Booking success: " + booking);
        createBookingSuccess(booking);
        if (Booking.isAsapBooking(booking.getPickupTime())) {
            mDb.updateBookingCountDown(booking.getId(), SystemClock.getCurrentTimeMillis(), true);
        }
    }

    private void createBookingFailure() {
        DialogUtils.hideProgress();
    }

    /**
     * Clears the navigation stack to the root and then opens a fresh processing screen for the new
     * booking, so this instance is replaced rather than updated.
     */
    private void createBookingSuccess(Booking booking) {
        DialogUtils.hideProgress();
        if (mDialogBookingCancelled != null) {
            mDialogBookingCancelled.dismiss();
            mDialogBookingCancelled = null;
        }
        getNavigationManager().backToRoot();
        getNavigationManager().gotoBookingProcessing(booking, false);
    }

    /**
     * Used after a status-change push. It restarts the poll under the same id with the arguments
     * 5,000 and 0, unlike the regular start.
     */
    private void forceUpdateBookingStatusToJumpTaxiOnItsWay() {
        mTimerHandler.forceStart(ID_TIMER_HANDLER_UPDATE_BOOKING_STATUS, mWorkerUpdateBookingStatus,
                INTERVAL_UPDATE_BOOKING_STATUS, 0);
    }

    /**
     * The receiver is registered on the activity with filter priority 1000 and as not exported, so
     * broadcasts from other apps do not reach it.
     */
    private void registerDriverMessageReceiver() {
        if (mMessageReceiver == null) {
            mMessageReceiver = new DriverMessageReceiver();
        }
        IntentFilter intentFilter = new IntentFilter("io.fruitful.aussiecabs.passenger.GCM");
        intentFilter.setPriority(1000);

        ContextCompat.registerReceiver(getActivity(), mMessageReceiver, intentFilter, ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    /**
     * Skips only if the receiver was never created. Otherwise it unregisters every time, which
     * relies on onResume having registered it.
     */
    private void unregisterDriverMessageReceiver() {
        if (mMessageReceiver == null) {
            return;
        }
        getActivity().unregisterReceiver(mMessageReceiver);
    }

    /**
     * Each kept dialog is dismissed only if it exists and is showing, so calling this more than
     * once, or with some dialogs never built, is harmless.
     */
    private void closeAllDialogWhenClosing() {
        if (mDialogIncrease != null && mDialogIncrease.isShowing()) {
            mDialogIncrease.dismiss();
        }

        if (mDialogBookingDetail != null && mDialogBookingDetail.isShowing()) {
            mDialogBookingDetail.dismiss();
        }

        if (mDialogCheckIn != null && mDialogCheckIn.isShowing()) {
            mDialogCheckIn.dismiss();
        }

        if (mDialogBookingCancelled != null && mDialogBookingCancelled.isShowing()) {
            mDialogBookingCancelled.dismiss();
        }

        if (mDialogBookingPartnerFleetCabs != null && mDialogBookingPartnerFleetCabs.isShowing()) {
            mDialogBookingPartnerFleetCabs.dismiss();
        }

        if (mCurrentDialog != null && mCurrentDialog.isShowing()) {
            mCurrentDialog.dismiss();
        }

        if (mApologiseDialog != null && mApologiseDialog.isShowing()) {
            mApologiseDialog.dismiss();
        }

        if (mBookingPriorityUpgradedDialog != null && mBookingPriorityUpgradedDialog.isShowing()) {
            mBookingPriorityUpgradedDialog.dismiss();
        }
    }

    /**
     * ASAP bookings ask for demand by pickup suburb; future bookings ask by day of week and pickup
     * time.
     */
    private void createRequestTaxiDemand() {
        long pickupTime = mBooking.getPickupTime();
        if (Booking.isAsapBooking(pickupTime)) {
            createRequestAsapTaxiDemand();
        } else {
            createRequestFutureTaxiDemand();
        }
    }

    private void createRequestFutureTaxiDemand() {
        // The short day name is taken in the default locale and lowercased; for example, a Monday
        // pickup gives "mon" in English.
        String dayOfWeek = new SimpleDateFormat("EEE").format(new Date(mBooking.getPickupTime())).toLowerCase();
        TaxiDemandFutureRequest.Builder builderFuture = new TaxiDemandFutureRequest.Builder();
        builderFuture.setAccessToken(getUser().accessToken).setTaxiType(mBooking.getTaxiType())
                .setUnitCode(getUnitCode())
                .setDayOfWeek(dayOfWeek)
                .setPickupTime(mBooking.getPickupTime());
        TaxiDemandFutureRequest request = builderFuture.build();
        showTaxiDemand(false);
        getSpiceManager().execute(request, mTaxiDemandListener);
    }

    private void createRequestAsapTaxiDemand() {
        TaxiDemandAsapRequest.Builder builderAsap = new TaxiDemandAsapRequest.Builder();
        builderAsap.setTaxiType(mBooking.getTaxiType())
                .setAccessToken(getUser().accessToken)
                .setSuburb(mBooking.mPickupLocation.getSuburbName());
        TaxiDemandAsapRequest request = builderAsap.build();
        showTaxiDemand(false);
        getSpiceManager().execute(request, mTaxiDemandListener);
    }


    private void showTaxiDemand(boolean isShow) {
        mTaxiDemandView.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    /**
     * Events are delivered only between onStart and onStop, so a FareEstimateEvent posted while
     * the fragment is stopped never reaches onEvent.
     */
    @Override
    public void onStart() {
        super.onStart();
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Rebook screens and bookings that were already created ignore the event. Otherwise the
     * event's booking replaces mBooking, the pending panel gets the new estimate for future
     * pickups, and creation starts.
     */
    public void onEvent(FareEstimateEvent event) {
        if(mIsRebook) {
            return;
        }

        if(isCreatedBooking) {
            return;
        }

        mBooking = event.booking;
        if(!Booking.isAsapBooking(mBooking.getPickupTime())) {
            mPendingBookingView.setEstimationData(mBooking);
        }
        createBooking();
    }

    /**
     * The flag is set before any request, even one that fails, so later events or a recreation do
     * not start a second creation. Both paths end in getClosestDriver, whose reply goes to
     * createBookingCallback.
     */
    private void createBooking() {
        isCreatedBooking = true;
        if (getUser() != null && getUser().isPayment != null
                && getUser().isPayment
                && mBooking.mDropOffLocation != null) {
            getBraintreeToken(new io.fruitful.aussiecabs.passenger.common.Callback() {
                @Override
                public void onRequestSuccess(Object result) {
                    requestBraintreeDeviceData(result.toString(), false, null, null);
                }

                @Override
                public void onRequestFailure(SpiceException spiceException) {
                }
            });
        } else {
            getMainActivity().getClosestDriver(mBooking, createBookingCallback, null);
        }
    }

    /**
     * Shows a progress dialog and hides it on every outcome. The callback is called only with the
     * token on success; failures and error replies are shown here, and the callback's
     * onRequestFailure is never called.
     */
    private void getBraintreeToken(final io.fruitful.aussiecabs.passenger.common.Callback callback) {
        GetBrainTreeClientTokenRequest request = new GetBrainTreeClientTokenRequest(getUnitCode());
        request.setAccessToken(getUser().accessToken);
        DialogUtils.showProgress(getContext());
        getSpiceManager().execute(request, new RequestListener<BrainTreeClientTokenResponseData>() {
            @Override
            public void onRequestFailure(SpiceException spiceException) {
                DialogUtils.hideProgress();
                DialogUtils.showNotice(getContext(), spiceException.getMessage());
            }

            @Override
            public void onRequestSuccess(BrainTreeClientTokenResponseData brainTreeClientTokenResponseData) {
                DialogUtils.hideProgress();
                if(brainTreeClientTokenResponseData.hasError()) {
                    brainTreeClientTokenResponseData.handleErrorOccur(getContext());
                } else {
                    callback.onRequestSuccess(brainTreeClientTokenResponseData.getResponseData());
                }
            }
        });
    }

    /**
     * For the first creation the last two arguments are null and unused. For a rebook they are
     * unboxed, so they must not be null. If BraintreeFragment.newInstance throws, the exception is
     * only printed and no booking request is sent.
     */
    private void requestBraintreeDeviceData(String authorization, Boolean isReBooking, Boolean isUpdatePickupTime, Boolean isCheckDuplicate) {
        try {
            BraintreeFragment braintreeFragment = BraintreeFragment.newInstance(getActivity(), authorization);
            DataCollector.collectDeviceData(braintreeFragment, deviceData -> {
                DialogUtils.hideProgress();
                if (isReBooking) {
                    createBooking(isUpdatePickupTime, isCheckDuplicate, deviceData);
                } else {
                    getMainActivity().getClosestDriver(mBooking, createBookingCallback, deviceData);
                }

            });
        } catch (InvalidArgumentException e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the card notice when in-app payment is off, a default card is enabled and the
     * destination suburb is not "As Directed". It never blocks: handleCreateBooking runs in every
     * case.
     */
    private void checkWarningDisablePayment(Booking booking) {
        if (!booking.getEnableInAppPayment()
                && booking.getEnableDefaultCard()
                && !booking.mDropOffLocation.getSuburbName().equalsIgnoreCase("As Directed")) {
            DialogUtils.showHighLightWarning(
                    getContext(),
                    R.string.notice,
                    R.string.warning_decline_card_payment,
                    (dialog, which) -> dialog.dismiss()
            );

        }
        handleCreateBooking(booking);
    }

    /**
     * Adopts the server's booking and stores its pickup time as the countdown start; any database
     * failure is printed and ignored. ASAP bookings then recompute the window, which clamps a
     * future start to now, and a waiting cancel dialog is replaced by the confirmation now that an
     * id exists.
     */
    private void handleCreateBooking(Booking booking) {
        mBooking = booking;
        try {
            if(mDb == null) {
                mDb = new AussieCabDB(getActivity()).open();
            }
            mDb.updateBookingCountDown(mBooking.getId(), mBooking.getPickupTime(), true);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        if(Booking.isAsapBooking(mBooking.getPickupTime())) {
            initActiveCountDownTime();
        }

        if(mCancelBookingWaitingDialog != null && mCancelBookingWaitingDialog.isShowing()) {
            mCancelBookingWaitingDialog.dismiss();
            showCancelBookingDialog();
        }
    }

    /**
     * Cannot be dismissed without pressing OK. OK clears the user, the stored cancel ids, the
     * feedback flag, all tables and preferences, posts a delete-account event and returns to the
     * root.
     */
    private void showDeletedUserDialog() {
        new MaterialDialog.Builder(getActivity())
                .title(io.fruitful.aussiecabs.R.string.alert)
                .content(R.string.alert_delete_profile)
                .positiveText(R.string.button_ok)
                .onPositive((dialog, which) -> {
                    dialog.dismiss();
                    getMainActivity().setUser(null);
                    AppDatas.clearCancelBookingId();
                    AppDatas.clearShowFeedback();
                    AussieCabDbHelper.getInstance(getContext()).clearAllTables();
                    PrefsUtils.clearAllData(getContext());
                    EventBus.getDefault().post(new DeleteAccountEvent());
                    PassengerNavigationManager navigator = getNavigationManager();
                    navigator.backToRoot();
                })
                .cancelable(false)
                .canceledOnTouchOutside(false)
                .show();
    }

    /**
     * Ignores broadcasts with no extra, no booking id, no type, or a different booking id. For a
     * status-change type for this booking, "Assigned" with a driver id opens the taxi-on-its-way
     * screen, and any other type forces an early poll.
     */
    class DriverMessageReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            NotificationPassengerExtra notificationExtra = (NotificationPassengerExtra) NotificationHelper.getNotificationExtraFromLocalIntent(intent);
            if (notificationExtra == null) {
                return;
            }
            if (notificationExtra.getBookingId() == null) {
                return;
            }

            Integer bookingId = notificationExtra.getBookingId();
            // equals on the broadcast's id is false while mBooking still has a null id, so pushes
            // are ignored until the booking is created.
            if (mBooking != null && bookingId.equals(mBooking.getId())) {
                String type = notificationExtra.getType();
                if (type == null) {
                    return;
                }
                if (NotificationHelper.isBookingStatusChanged(type)) {
                    if ("Assigned".equalsIgnoreCase(type)) {
                        mDriverId = notificationExtra.getDriverId();
                        if (mDriverId != null) {
                            mBooking.setDriverId(mDriverId);
                            gotoTaxiOnItsWay(mBooking);
                        }
                    } else {
                        forceUpdateBookingStatusToJumpTaxiOnItsWay();
                    }
                }
            }
        }
    }
}
