/*
 * Base for passenger screens that need the current user. Every user helper reads from the hosting
 * MainActivity, so these fragments must be attached to that activity, and a shared helper logs
 * screen views.
 */
package io.fruitful.aussiecabs.passenger.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.google.firebase.analytics.FirebaseAnalytics;

import io.fruitful.aussiecabs.app.fragment.BaseFragment;
import io.fruitful.aussiecabs.passenger.app.navigation.PassengerNavigationManager;
import io.fruitful.aussiecabs.passenger.common.AppUtils;
import io.fruitful.aussiecabs.passenger.model.User;
import io.fruitful.aussiecabs.passenger.ui.activity.MainActivity;

public class PassengerFragment extends BaseFragment<PassengerNavigationManager> {

    /**
     * A different host activity throws ClassCastException here; a detached fragment gets null, and
     * getUser then throws NullPointerException.
     */
    public MainActivity getMainActivity() {
        return (MainActivity) getActivity();
    }

    public User getUser() {
        return getMainActivity().getCurrentUser();
    }

    /**
     * True for any user object, even one without an access token; isLogin is the stricter check.
     */
    public boolean isSignedUp() {
        return getUser() != null;
    }

    public boolean isLogin() {
        User user = getUser();
        // TextUtils.isEmpty treats null and "" alike, so either one means not logged in.
        return user != null && !TextUtils.isEmpty(user.accessToken);
    }

    public int getUnitCode() {
        return AppUtils.getUnitCode(getContext());
    }

    public void sendFirebaseAnalyticsEvent(Fragment fragment, FirebaseAnalytics mFirebaseAnalytics) {
        // getClass gives the runtime class, so a subclass instance logs its own simple name, not
        // PassengerFragment.
        String name = fragment.getClass().getSimpleName();
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.SCREEN_CLASS, name);
        mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SCREEN_VIEW, bundle);
    }
}
