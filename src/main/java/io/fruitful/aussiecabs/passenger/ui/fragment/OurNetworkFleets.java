/*
 * Shows a static screen with a toolbar whose back icon returns to the previous screen, and logs a
 * screen-view analytics event on each resume. The analytics instance is created in onCreate, so it
 * exists before onResume uses it, and onCreateView inflates, binds and wires the toolbar.
 */
package io.fruitful.aussiecabs.passenger.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.firebase.analytics.FirebaseAnalytics;

import io.fruitful.aussiecabs.R;
import io.fruitful.aussiecabs.common.utility.Utils;
import io.fruitful.aussiecabs.passenger.app.navigation.PassengerNavigationManager;

public class OurNetworkFleets extends PassengerFragment {

    /**
     * Takes no arguments because the fragment reads no bundle state.
     */
    public static OurNetworkFleets newInstance() {
        return new OurNetworkFleets();
    }

    @BindView(R.id.toolbar)
    Toolbar mToolbar;

    private FirebaseAnalytics mFirebaseAnalytics;

    @Override
    public void onResume() {
        super.onResume();
        // The logged class is that of the navigation manager's current fragment, which need not be
        // this one.
        sendFirebaseAnalyticsEvent(getNavigationManager().getCurrentFragment(), mFirebaseAnalytics);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(getContext());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(net.jmango.geelongtaxi.R.layout.fragment_our_network_fleets, container, false);
        // Binding must come before mToolbar is used below, because the field is null until then.
        ButterKnife.bind(this, view);
        mToolbar.setNavigationIcon(R.drawable.ic_back);
        mToolbar.setNavigationOnClickListener(mOnNavigationClickListener);
        return view;
    }

    /**
     * Navigates back first, then hides the soft keyboard using this fragment's activity and view.
     */
    private View.OnClickListener mOnNavigationClickListener = view -> {
        ((PassengerNavigationManager) getNavigationManager()).goBack(true);
        Utils.hideKeyBoard(getActivity(), getView());
    };

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

}
