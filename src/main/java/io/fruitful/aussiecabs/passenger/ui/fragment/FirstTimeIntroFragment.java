/*
 * Runs a three-image intro pager with a dot indicator. The bottom button reads Next until the last
 * page, where it becomes Done. Done marks the intro as seen and goes to the main booking view.
 * When accessibility is on, the visible page is read aloud after a delay, once after the first
 * layout and again after each page change.
 */
package io.fruitful.aussiecabs.passenger.ui.fragment;

import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.firebase.analytics.FirebaseAnalytics;

import io.fruitful.aussiecabs.common.utility.PrefsUtils;
import io.fruitful.aussiecabs.passenger.accessibility.AccessibilityUtils;
import io.fruitful.aussiecabs.passenger.accessibility.TextToSpeechManager;
import io.fruitful.aussiecabs.passenger.common.AppUtils;
import io.fruitful.aussiecabs.passenger.ui.adapter.FirstTimeIntroAdapter;
import io.fruitful.aussiecabs.view.FontTextView;

import me.relex.circleindicator.CircleIndicator;

import net.jmango.geelongtaxi.R;

public class FirstTimeIntroFragment extends PassengerFragment {
    /**
     * The length of this array sets which page counts as last, so with three images page 2
     * switches the button to Done.
     */
    private static final int mListImageResource[] = new int[]{R.drawable.first_slide,
            R.drawable.second_slide, R.drawable.third_slide};
    private String[] mListTitle;
    private String[] mListMessage;
    private FirstTimeIntroAdapter mAdapter;
    @BindView(R.id.viewpager_firsttimeintro)
    ViewPager mViewPager;
    @BindView(R.id.indicator)
    CircleIndicator mCircleIndicator;

    @BindView(R.id.tv_next)
    FontTextView mTvNext;

    /**
     * Set only by page changes; it starts false, so the button acts as Next until the last page
     * has been selected.
     */
    private boolean isDoneButton;
    private FirebaseAnalytics mFirebaseAnalytics;

    public static FirstTimeIntroFragment newInstance() {
        return new FirstTimeIntroFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Obtain the FirebaseAnalytics instance.
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(getContext());
    }

    @Override
    public void onResume() {
        super.onResume();
        sendFirebaseAnalyticsEvent(getNavigationManager().getCurrentFragment(), mFirebaseAnalytics);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_firsttimeintro, container, false);
        ButterKnife.bind(this, rootView);

        mListTitle = getResources().getStringArray(R.array.intro_titles);
        // Titles and messages come from resource arrays and go to the adapter with the images;
        // their order must match the images.
        mListMessage = getResources().getStringArray(R.array.intro_messages_no_prefer_driver);
        mAdapter = new FirstTimeIntroAdapter(getFragmentManager());
        mAdapter.setData(mListImageResource, mListTitle, mListMessage);
        mViewPager.setAdapter(mAdapter);
        mCircleIndicator.setViewPager(mViewPager);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                if (position == mListImageResource.length - 1) {
                    mTvNext.setText(R.string.done);
                    isDoneButton = true;
                } else {
                    mTvNext.setText(R.string.next);
                    isDoneButton = false;
                }

                if (AccessibilityUtils.isAccessibilityEnabled(getContext())) {
                    // Waits 2000 ms after a page change; a later change in that time cancels the
                    // pending read, so only the page the user stops on is spoken.
                    accessibilitySpeakWithDelay(2000);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        if (AccessibilityUtils.isAccessibilityEnabled(getContext())) {
            mViewPager.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        // The listener removes itself on its first call, so the opening page is
                        // read just once after the first layout and not on every relayout. API 16
                        // and up use the newer method name and older versions the deprecated one.
                        mViewPager.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    } else {
                        mViewPager.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    }
                    accessibilitySpeakWithDelay(1000);
                }
            });
        }

        return rootView;
    }

    private void accessibilitySpeakWithDelay(long delay) {
        // Removing the pending runnable before posting means at most one read is queued at a time.
        mViewPager.removeCallbacks(mAccessibilityRunnable);
        mViewPager.postDelayed(mAccessibilityRunnable, delay);
    }

    private Runnable mAccessibilityRunnable = new Runnable() {
        @Override
        public void run() {
            // The delayed run can come after the fragment has left its activity; it does nothing
            // then.
            if (!isAdded()) {
                return;
            }

            // The page on show; getItem would make a new page that has no view yet.
            Fragment fragmentSelected = (Fragment) mAdapter.instantiateItem(mViewPager, mViewPager.getCurrentItem());
            if (fragmentSelected == null) {
                return;
            }

            TextToSpeechManager.getInstance().speak(fragmentSelected.getView());
        }
    };

    @OnClick(R.id.button_skip_done)
    void onClickButtonSkipDone() {
        if (isDoneButton) {
            AppUtils.setFirstTimeOpen(getContext(), true);
            PrefsUtils.setShown1stTimeIntro(getContext());

            getNavigationManager().gotoMainBookingView();
        } else {
            mViewPager.setCurrentItem(mViewPager.getCurrentItem() + 1);
        }
    }
}
