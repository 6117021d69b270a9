/*
 * Shows a screen that shares one download link through a Facebook share dialog, a Twitter tweet
 * composer or the device's SMS app. onCreate sets up the Facebook and Twitter SDKs and connects
 * the share dialog to a callback manager. It also builds the shared message once from a string
 * resource and the link, and each click handler reuses that message. onActivityResult forwards
 * results to the callback manager so the dialog's outcome can reach its callback. Views are bound
 * in onCreateView, and accessibility setup is deferred to a runnable posted after the view is
 * created.
 */
package io.fruitful.aussiecabs.passenger.ui.fragment;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.twitter.sdk.android.tweetcomposer.TweetComposer;

import io.fabric.sdk.android.Fabric;
import io.fruitful.aussiecabs.passenger.accessibility.AccessibilityUtils;

import net.jmango.geelongtaxi.R;

public class ShareAppFragment extends PassengerFragment {

    /**
     * The same link goes into the message text and is also the Facebook share URL, so changing it
     * changes what every channel shares.
     */
    private static final String AUSSIECABS_LINK = "http://m.app-link.example/app/download";

    @BindView(io.fruitful.aussiecabs.R.id.toolbar)
    Toolbar mToolbar;

    @BindView(R.id.layoutShareFacebook)
    View mShareFacebookView;

    /**
     * Set once in onCreate and read unchanged by the Facebook, Twitter and SMS handlers, so it is
     * in place before any click can reach them.
     */
    String mBodyShareMessage;

    private CallbackManager mCallbackManager;
    private ShareDialog mShareDialog;
    private FirebaseAnalytics mFirebaseAnalytics;

    public static ShareAppFragment newInstance() {
        return new ShareAppFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Twitter's composer and the Facebook SDK are set up against the hosting activity before
        // the share dialog is created from that same activity.
        Fabric.with(getMainActivity(), new TweetComposer());
        FacebookSdk.sdkInitialize(getMainActivity());
        // The callback manager created here only sees the dialog's result because onActivityResult
        // forwards to it.
        mCallbackManager = CallbackManager.Factory.create();
        mShareDialog = new ShareDialog(getMainActivity());
        mShareDialog.registerCallback(mCallbackManager, mShareFacebookCallback);

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(getContext());
        // String.format puts the link into the resource's placeholder; if the resource has no
        // placeholder, the extra argument is ignored and the link is left out.
        mBodyShareMessage = String.format(getString(R.string.body_share_message), AUSSIECABS_LINK);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_share_app, container, false);
        ButterKnife.bind(this, rootView);
        mToolbar.setTitle(getString(R.string.share_app_title));
        mToolbar.setNavigationIcon(io.fruitful.aussiecabs.R.drawable.ic_back);
        mToolbar.setNavigationOnClickListener(mOnNavigationClickListener);
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Logs a screen event on every resume, naming whatever fragment the navigation manager
        // currently reports.
        sendFirebaseAnalyticsEvent(getNavigationManager().getCurrentFragment(),
                                   mFirebaseAnalytics);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Posting runs the setup on a later pass of the UI thread's queue, after onViewCreated has
        // returned and the bound views exist.
        view.post(this::accessibilitySetup);
    }

    private void accessibilitySetup() {
        // Gives the back arrow a spoken label, then sends a hover event from the Facebook row
        // before disableAccessibilityOfView is applied to the root view.
        mToolbar.setNavigationContentDescription(
                io.fruitful.aussiecabs.R.string.accessibility_back_button);
        mShareFacebookView.sendAccessibilityEvent(
                AccessibilityEvent.TYPE_VIEW_HOVER_ENTER);
        AccessibilityUtils.disableAccessibilityOfView(getView());
    }

    @OnClick(R.id.layoutShareFacebook)
    void layoutShareFacebookClick() {
        // If the dialog cannot show link content, the tap does nothing and no other channel is
        // offered.
        if (ShareDialog.canShow(ShareLinkContent.class)) {
            ShareLinkContent linkContent = new ShareLinkContent.Builder()
                    .setContentDescription(mBodyShareMessage)
                    .setContentUrl(Uri.parse(AUSSIECABS_LINK)).build();
            mShareDialog.show(linkContent);
        }
    }

    @OnClick(R.id.layoutShareTwitter)
    void layoutShareTwitterClick() {
        // The composer is prefilled with the message, so the link travels inside the tweet text
        // rather than as a separate URL.
        TweetComposer.Builder builder = new TweetComposer.Builder(getMainActivity())
                .text(mBodyShareMessage);
        builder.show();
    }

    @OnClick(R.id.layoutShareSMS)
    void layoutShareSMSClick() {
        // ACTION_VIEW on the bare sms: scheme opens a messaging app with no recipient, and the
        // sms_body extra carries the prefilled text.
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse("sms:"));
        intent.putExtra("sms_body", mBodyShareMessage);
        // When no app handles sms:, the exception is printed and the tap has no visible effect.
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // This forwarding is the only route by which the share dialog's result reaches
        // mShareFacebookCallback.
        mCallbackManager.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * The back arrow navigates back through the navigation manager, then hides the keyboard using
     * this fragment's root view.
     */
    private View.OnClickListener mOnNavigationClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            getNavigationManager().goBack(true);
            io.fruitful.aussiecabs.common.utility.Utils.hideKeyBoard(getActivity(),
                                                                         ShareAppFragment.this.getView());
        }
    };

    /**
     * Registered with the share dialog in onCreate to receive its success, cancel and error
     * outcomes.
     */
    private FacebookCallback<Sharer.Result> mShareFacebookCallback = new FacebookCallback<Sharer.Result>() {
        @Override
        public void onSuccess(Sharer.Result result) {

        }

        @Override
        public void onCancel() {

        }

        @Override
        public void onError(FacebookException error) {

        }
    };
}
