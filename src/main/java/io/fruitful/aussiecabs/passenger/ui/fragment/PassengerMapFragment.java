/*
 * Base for map-based passenger screens, joining MapFragment with the user lookup, login checks,
 * unit-code lookup and screen-view logging also found in PassengerFragment. User state is read
 * from the hosting MainActivity on every call and never stored here.
 */
package io.fruitful.aussiecabs.passenger.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.google.firebase.analytics.FirebaseAnalytics;

import io.fruitful.aussiecabs.app.fragment.MapFragment;
import io.fruitful.aussiecabs.passenger.app.navigation.PassengerNavigationManager;
import io.fruitful.aussiecabs.passenger.common.AppUtils;
import io.fruitful.aussiecabs.passenger.model.User;
import io.fruitful.aussiecabs.passenger.ui.activity.MainActivity;

public abstract class PassengerMapFragment extends MapFragment<PassengerNavigationManager> {

    public MainActivity getMainActivity() {
        return (MainActivity) getActivity();
    }

    public User getUser() {
        // Depends on attachment to MainActivity, so calls before attach or after detach fail.
        return getMainActivity().getCurrentUser();
    }

    public boolean isSignedUp() {
        return getUser() != null;
    }

    public boolean isLogin() {
        User user = getUser();
        // Requires a non-empty access token, unlike isSignedUp, which only needs a user.
        return user != null && !TextUtils.isEmpty(user.accessToken);
    }

    public int getUnitCode() {
        // Call only while attached, since getContext returns null otherwise.
        return AppUtils.getUnitCode(getContext());
    }

    public void sendFirebaseAnalyticsEvent(Fragment fragment, FirebaseAnalytics mFirebaseAnalytics) {
        // A subclass instance logs its own simple class name.
        String name = fragment.getClass().getSimpleName();
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.SCREEN_CLASS, name);
        mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SCREEN_VIEW, bundle);
    }
}
