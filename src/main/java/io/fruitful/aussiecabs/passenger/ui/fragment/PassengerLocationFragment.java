/*
 * Gives location-aware passenger screens, built on LocationFragment, the same user lookup, login
 * checks and screen-view logging as PassengerFragment, but no unit-code helper.
 */
package io.fruitful.aussiecabs.passenger.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.google.firebase.analytics.FirebaseAnalytics;

import io.fruitful.aussiecabs.app.fragment.LocationFragment;
import io.fruitful.aussiecabs.passenger.app.navigation.PassengerNavigationManager;
import io.fruitful.aussiecabs.passenger.model.User;
import io.fruitful.aussiecabs.passenger.ui.activity.MainActivity;

public abstract class PassengerLocationFragment extends LocationFragment<PassengerNavigationManager> {

    public MainActivity getMainActivity() {
        return (MainActivity) getActivity();
    }

    public User getUser() {
        // Works only while attached to MainActivity; otherwise the cast fails or the null activity
        // throws.
        return getMainActivity().getCurrentUser();
    }

    public boolean isSignedUp() {
        return getUser() != null;
    }

    public boolean isLogin() {
        User user = getUser();
        // A user with a null or empty access token counts as signed up but not logged in.
        return user != null && !TextUtils.isEmpty(user.accessToken);
    }

    public void sendFirebaseAnalyticsEvent(Fragment fragment, FirebaseAnalytics mFirebaseAnalytics) {
        String name = fragment.getClass().getSimpleName();
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.SCREEN_CLASS, name);
        // logEvent is called on the instance the caller passes in, so a null instance throws
        // NullPointerException.
        mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SCREEN_VIEW, bundle);
    }
}
