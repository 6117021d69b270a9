/*
 * Drives a settings screen in which each row tap navigates through the navigation manager. Two
 * rows, profile editing and booking schedule, first require sign-up. If the user is not signed up,
 * a LoginAction with a code is queued as a pending action and the sign-up screen opens; a later
 * LoginEvent from EventBus replays the queued codes. The fragment listens on EventBus only between
 * onStart and onStop, keeps the latest ChangeCityEvent it receives, and reposts it with
 * isShowDialog set when the fragment is destroyed.
 */
package io.fruitful.aussiecabs.passenger.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.firebase.analytics.FirebaseAnalytics;

import de.greenrobot.event.EventBus;

import io.fruitful.aussiecabs.app.action.PendingAction;
import io.fruitful.aussiecabs.common.utility.CollectionUtils;
import io.fruitful.aussiecabs.passenger.accessibility.AccessibilityUtils;
import io.fruitful.aussiecabs.passenger.bus.ChangeCityEvent;
import io.fruitful.aussiecabs.passenger.bus.LoginEvent;
import io.fruitful.aussiecabs.passenger.ui.action.LoginAction;

import java.util.ArrayList;

import net.jmango.geelongtaxi.R;

public class SettingFragment extends PassengerFragment {

    public static SettingFragment newInstance() {
        return new SettingFragment();
    }

    @BindView(io.fruitful.aussiecabs.R.id.toolbar)
    Toolbar mToolbar;

    @BindView(R.id.layout_drivers)
    View mMyDriverView;

    /**
     * Holds the latest ChangeCityEvent received while the fragment is started. It stays null until
     * one arrives and is read only in onDestroy.
     */
    private ChangeCityEvent event;

    @Override
    public void onStart() {
        super.onStart();
        // Registration is paired with unregistration in onStop, so the onEvent handlers run only
        // while the fragment is started.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    private FirebaseAnalytics mFirebaseAnalytics;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created in onCreate so it exists before onResume passes it to the analytics call.
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(getContext());
    }

    @Override
    public void onResume() {
        super.onResume();
        // Logs an analytics event on every resume, using whatever fragment the navigation manager
        // reports as current.
        sendFirebaseAnalyticsEvent(getNavigationManager().getCurrentFragment(), mFirebaseAnalytics);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        final View view = inflater.inflate(R.layout.fragment_setting, container, false);
        ButterKnife.bind(this, view);
        mToolbar.setNavigationIcon(io.fruitful.aussiecabs.R.drawable.ic_back);
        mToolbar.setNavigationOnClickListener(mOnNavigationClickListener);

        // The drivers row is always hidden here, so gotoMyDriver cannot be reached from this
        // screen's UI.
        mMyDriverView.setVisibility(View.GONE);
        return view;
    }

    @BindView(R.id.txt_version)
    TextView mVersionText;

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // auto focus on toolbar when load view
        view.post(() -> accessibilitySetup());

        // version
        String version = String.format("Version %s - %s", "4.4.0", Integer.valueOf(220120034));
        mVersionText.setText(version);
    }

    private void accessibilitySetup() {
        ArrayList<View> views = new ArrayList<>();
        mToolbar.setNavigationContentDescription(io.fruitful.aussiecabs.R.string.accessibility_back_button);
        // Collects toolbar views whose text matches the settings title; the method returns early
        // if none is found.
        mToolbar.findViewsWithText(views, getString(R.string.setting_title), View.FIND_VIEWS_WITH_TEXT);
        if (CollectionUtils.isEmpty(views)) return;
        // Sending hover-enter to the first match moves accessibility focus to the title. After
        // that, the fragment's root view is passed to disableAccessibilityOfView.
        views.get(0).sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_HOVER_ENTER);
        AccessibilityUtils.disableAccessibilityOfView(getView());
    }

    @OnClick(R.id.layout_booking_schedule)
    public void gotoBookingSchedule() {
        checkSignUpAndGotoBookingSchedule();
    }

    @OnClick(R.id.layout_edit_user)
    public void gotoEditUserProfile() {
        checkSignUpAndGotoProfile();
    }

    @OnClick(R.id.layout_change_city)
    public void gotoChangeCity() {
        getNavigationManager().gotoChangeCity();
    }

    @OnClick(R.id.layout_policy)
    public void gotoPolicy() {
        getNavigationManager().gotoTermAndCondition(true);
    }

    @OnClick(R.id.layout_payment_options)
    public void gotoPaymentOptions() {
        getNavigationManager().gotoPaymentOptions(true);
    }

    @OnClick(R.id.layout_drivers)
    public void gotoMyDriver() {
        getNavigationManager().gotoDriverList();
    }

    private View.OnClickListener mOnNavigationClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            getNavigationManager().goBack(true);
        }
    };

    private void checkSignUpAndGotoProfile() {
        if (!isSignedUp()) {
            // The queued code records which screen to open once a LoginEvent arrives.
            addPendingAction(new LoginAction(LoginAction.EDIT_PROFILE_CODE));
            getNavigationManager().gotoSignUp();
        } else {
            getNavigationManager().gotoEditProfile();
        }
    }

    private void checkSignUpAndGotoBookingSchedule() {
        if (!isSignedUp()) {
            addPendingAction(new LoginAction(LoginAction.BOOKING_SCHEDULE_CODE));
            getNavigationManager().gotoSignUp();
        } else {
            getNavigationManager().gotoBookingSchedule();
        }
    }

    /**
     * Walks every pending action. LoginActions with either known code open the matching screen,
     * and any other action is skipped. If both codes are queued, both screens are opened in list
     * order.
     */
    public void onEvent(LoginEvent event) {
        for (PendingAction action : getPendingActions()) {
            if (LoginAction.class.isInstance(action)) {
                LoginAction loginAction = (LoginAction) action;
                if (loginAction.getActionCode() == LoginAction.EDIT_PROFILE_CODE) {
                    getNavigationManager().gotoEditProfile();
                } else if (loginAction.getActionCode() == LoginAction.BOOKING_SCHEDULE_CODE) {
                    getNavigationManager().gotoBookingSchedule();
                }
            }
        }
    }

    public void onEvent(ChangeCityEvent event) {
        this.event = event;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The stored city-change event is reposted with isShowDialog set to true. This fragment
        // was already unregistered in onStop, so it does not receive its own repost.
        if (event != null) {
            event.isShowDialog = true;
            EventBus.getDefault().post(event);
        }
    }
}
