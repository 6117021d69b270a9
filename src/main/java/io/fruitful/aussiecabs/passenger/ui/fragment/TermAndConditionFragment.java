/*
 * Shows either the privacy policy or the terms and conditions page in a WebView. The choice comes
 * from a boolean argument that newInstance sets and onCreate reads, and onCreateView then uses it
 * for the toolbar title and the URL. The toolbar back icon goes back through the passenger
 * navigation manager, and each resume logs an analytics event.
 */
package io.fruitful.aussiecabs.passenger.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.firebase.analytics.FirebaseAnalytics;

import io.fruitful.aussiecabs.common.utility.Utils;
import io.fruitful.aussiecabs.passenger.app.navigation.PassengerNavigationManager;

import net.jmango.geelongtaxi.R;

public class TermAndConditionFragment extends PassengerFragment {

  /**
   * This field and the next hold the fixed URLs for the two pages this screen can show.
   */
  final String PRIVACY_POLICY = "http://cabs-operator.example/app-privacy-policy/";
  final String TERM_CONDITIONS = "http://cabs-operator.example/app-terms-conditions/";
  /**
   * Stays false when there are no arguments, so the terms page is shown by default.
   */
  private boolean isPrivacyPolicy;
  @BindView(R.id.tv_toolbar_title) TextView mTitle;
  @BindView(io.fruitful.aussiecabs.R.id.toolbar) Toolbar mToolbar;
  @BindView(R.id.wv_term_and_condition) WebView mWv;

  private FirebaseAnalytics mFirebaseAnalytics;

  /**
   * Stores the flag under the "privacy_policy" key that onCreate reads, in fragment arguments that
   * Android restores when it recreates the fragment.
   */
  public static TermAndConditionFragment newInstance(boolean isPrivacyPolicy) {
    TermAndConditionFragment termAndConditionFragment = new TermAndConditionFragment();
    Bundle bundle = new Bundle();
    bundle.putBoolean("privacy_policy", isPrivacyPolicy);
    termAndConditionFragment.setArguments(bundle);
    return termAndConditionFragment;
  }

  @Override public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    mFirebaseAnalytics = FirebaseAnalytics.getInstance(getContext());

    if (getArguments() != null){
      isPrivacyPolicy = getArguments().getBoolean("privacy_policy");
    }
  }

  @Override public void onResume() {
    super.onResume();
    // Reports whichever fragment the navigation manager holds as current, once on every resume.
    sendFirebaseAnalyticsEvent(getNavigationManager().getCurrentFragment(), mFirebaseAnalytics);
  }

  @Nullable @Override public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    View root = inflater.inflate(R.layout.fragment_termandcondition, container, false);
    // Binding must happen before mTitle, mToolbar and mWv are used below, or they would still be
    // null.
    ButterKnife.bind(this, root);
    mTitle.setText(isPrivacyPolicy ? R.string.privacy_policy : R.string.term_and_condition_link);
    mToolbar.setNavigationIcon(io.fruitful.aussiecabs.R.drawable.ic_back);
    // Goes back first, then hides any soft keyboard left open on this view.
    mToolbar.setNavigationOnClickListener(v -> {
      ((PassengerNavigationManager)getNavigationManager()).goBack();
      Utils.hideKeyBoard(getActivity(), getView());
    });

    mWv.getSettings().setAppCacheEnabled(true);
    // JavaScript and DOM storage are on for script-driven pages, and the wide viewport with
    // overview mode scales the page to the screen width.
    mWv.getSettings().setJavaScriptEnabled(true);
    mWv.getSettings().setUseWideViewPort(true);
    mWv.getSettings().setLoadWithOverviewMode(true);
    mWv.getSettings().setAllowContentAccess(true);
    mWv.getSettings().setDomStorageEnabled(true);
    // Setting a plain WebViewClient keeps link clicks inside this WebView instead of passing them
    // to another app.
    mWv.setWebViewClient(new WebViewClient());
    mWv.setWebChromeClient(new WebChromeClient());
    mWv.loadUrl(isPrivacyPolicy ? PRIVACY_POLICY : TERM_CONDITIONS);
    return root;
  }
}
