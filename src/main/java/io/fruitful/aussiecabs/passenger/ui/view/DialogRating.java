/*
 * Shows a driver rating dialog with three like/dislike radio groups (driver, vehicle condition,
 * service) and a checkbox row that slides open when the driver is disliked. Each group's listener
 * records 0 for dislike or 1 otherwise in its own field, then rechecks whether Submit may be
 * enabled. All three fields start at -1, meaning unanswered. The checkbox row's natural height is
 * measured once before the first draw and reused by the expand animation, while collapse builds a
 * new animator from the row's current height.
 */
package io.fruitful.aussiecabs.passenger.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.ValueAnimator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import io.fruitful.aussiecabs.model.driver.DriverProfile;
import io.fruitful.aussiecabs.passenger.listener.OnRatingListener;

import net.jmango.geelongtaxi.R;

public class DialogRating extends Dialog {

    private DriverProfile mDriverProfileData;
    private OnRatingListener mListener;
    /**
     * -1 means a question has no answer yet, and checkEnableSubmit treats any -1 as incomplete.
     */
    private int mRateDriver = -1, mRateCondition = -1, mRateService = -1;

    @BindView(R.id.text_driver_name)
    TextView mTextDriverName;

    @BindView(R.id.image_driver)
    ImageView mImageDriver;

    @BindView(R.id.radio_group_driver)
    RadioGroup mRadioGroupDriver;

    @BindView(R.id.radio_like_driver)
    RadioButton mRadioButtonLikeDriver;

    @BindView(R.id.radio_dislike_driver)
    RadioButton mRadioButtonDisLikeDriver;

    @BindView(R.id.radio_group_condition)
    RadioGroup mRadioGroupCondition;

    @BindView(R.id.radio_like_condition)
    RadioButton mRadioButtonLikeCondition;

    @BindView(R.id.radio_dislike_condition)
    RadioButton mRadioButtonDisLikeCondition;

    @BindView(R.id.radio_group_service)
    RadioGroup mRadioGroupService;

    @BindView(R.id.radio_like_service)
    RadioButton mRadioButtonLikeService;

    @BindView(R.id.radio_dislike_service)
    RadioButton mRadioButtonDisLikeService;

    @BindView(R.id.button_submit)
    TextView mButtonSubmit;

    @BindView(R.id.button_skip)
    TextView mButtonSkip;

    @BindView(R.id.layout_checkbox)
    LinearLayout mLayoutCheckBox;

    @BindView(R.id.checkbox_never_get_driver)
    CheckBox mCheckBoxNeverGetDriver;

    /**
     * Created in the pre-draw callback in onCreate, so it exists only after the dialog's first
     * layout pass, and expand depends on it.
     */
    ValueAnimator mAnimator;

    public DialogRating(Context context, DriverProfile driverProfile, OnRatingListener listener) {
        super(context);
        this.mDriverProfileData = driverProfile;
        this.mListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView. The transparent window background means only the
        // layout's own drawing shows around the content.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        final ColorDrawable background = new ColorDrawable(android.graphics.Color.TRANSPARENT);
        getWindow().setBackgroundDrawable(background);
        setContentView(R.layout.dialog_rating_driver);
        ButterKnife.bind(this);
        // Submit stays disabled until all three questions have an answer.
        mButtonSubmit.setEnabled(false);
        mRadioGroupDriver.setOnCheckedChangeListener(mOnCheckedChangeDriverListener);
        mRadioGroupCondition.setOnCheckedChangeListener(mOnCheckedChangeConditionListener);
        mRadioGroupService.setOnCheckedChangeListener(mOnCheckedChangeServiceListener);
        // An image load starts only when both the profile and its avatar URL are present;
        // otherwise the layout's own image stays.
        getAvatarDriver();
        if (mDriverProfileData != null && mDriverProfileData.getFullName() != null) {
            mTextDriverName.setText(mDriverProfileData.getFullName());
        }
        mLayoutCheckBox.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // The listener removes itself first, so this block runs only for the first draw.
                mLayoutCheckBox.getViewTreeObserver().removeOnPreDrawListener(this);
                // The row is hidden before the first frame, so the dialog opens with it collapsed.
                mLayoutCheckBox.setVisibility(View.GONE);

                // UNSPECIFIED specs let the row report its full natural height whatever the
                // parent's size.
                final int widthSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
                final int heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
                mLayoutCheckBox.measure(widthSpec, heightSpec);

                // For example, if the row measures 120 px, expand animates its height from 0 to
                // 120.
                mAnimator = slideAnimator(0, mLayoutCheckBox.getMeasuredHeight());
                // Returning true lets the pending frame draw.
                return true;
            }
        });
    }

    @OnClick(R.id.button_skip)
    public void clickSkip() {
        dismiss();
    }

    @OnClick(R.id.button_submit)
    public void clickSubmit() {
    }

    private void getAvatarDriver() {
        if (mDriverProfileData != null && mDriverProfileData.getAvatar() != null) {
            ImageLoader.getInstance().displayImage(mDriverProfileData.getAvatar(), mImageDriver,
                    new ImageLoadingListener() {
                        @Override
                        public void onLoadingStarted(String s, View view) {
                            // The default avatar shows while loading and after a failure; on
                            // success the loader puts the bitmap into mImageDriver itself.
                            mImageDriver.setImageResource(io.fruitful.aussiecabs.R.drawable.default_avatar);
                        }

                        @Override
                        public void onLoadingFailed(String s, View view, FailReason failReason) {
                            mImageDriver.setImageResource(io.fruitful.aussiecabs.R.drawable.default_avatar);
                        }

                        @Override
                        public void onLoadingComplete(String s, View view, Bitmap bitmap) {

                        }

                        @Override
                        public void onLoadingCancelled(String s, View view) {

                        }
                    });
        }
    }

    private ValueAnimator slideAnimator(int start, int end) {
        // The animator yields ints from start to end. Each update writes the value as the row's
        // layout height, and setLayoutParams triggers a new layout.
        ValueAnimator animator = ValueAnimator.ofInt(start, end);

        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                //Update Height
                int value = (Integer) valueAnimator.getAnimatedValue();

                ViewGroup.LayoutParams layoutParams = mLayoutCheckBox.getLayoutParams();
                layoutParams.height = value;
                mLayoutCheckBox.setLayoutParams(layoutParams);
            }
        });
        return animator;
    }

    private void collapse() {
        // The animation starts from the current laid-out height, so a partly open row still
        // shrinks to 0. The row stays VISIBLE, at height 0.
        int finalHeight = mLayoutCheckBox.getHeight();
        ValueAnimator mAnimator = slideAnimator(finalHeight, 0);

        mAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationEnd(Animator animator) {
            }

            @Override
            public void onAnimationStart(Animator animator) {
            }

            @Override
            public void onAnimationCancel(Animator animator) {
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
            }
        });
        mAnimator.start();
    }

    private void expand() {
        // The row must be made visible first, because the pre-draw callback left it GONE.
        mLayoutCheckBox.setVisibility(View.VISIBLE);
        mAnimator.start();
    }

    /**
     * Enables Submit only when every rating is 0 or 1. For example, driver 1, condition 0 and
     * service -1 give false and disable the button.
     */
    private boolean checkEnableSubmit() {
        boolean result = true;
        if (mRateDriver == -1 || mRateCondition == -1 || mRateService == -1) {
            result = false;
            mButtonSubmit.setEnabled(false);
        } else {
            mButtonSubmit.setEnabled(true);
        }
        Log.i("Result", result + "");
        return result;
    }

    RadioGroup.OnCheckedChangeListener mOnCheckedChangeDriverListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup radioGroup, int i) {
            // Any other id counts as a like, including -1 if the group's check is cleared.
            if (i == R.id.radio_dislike_driver) {
                expand();
                mRateDriver = 0;
            } else {
                collapse();
                // The checkbox is cleared when the row collapses, so a hidden choice is not kept.
                mCheckBoxNeverGetDriver.setChecked(false);
                mRateDriver = 1;
            }
            checkEnableSubmit();
        }
    };

    RadioGroup.OnCheckedChangeListener mOnCheckedChangeConditionListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup radioGroup, int i) {
            if (i == R.id.radio_dislike_condition) {
                // Only the dislike id gives 0; every other id gives 1.
                mRateCondition = 0;
            } else {
                mRateCondition = 1;
            }
            checkEnableSubmit();
        }
    };

    RadioGroup.OnCheckedChangeListener mOnCheckedChangeServiceListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup radioGroup, int i) {
            if (i == R.id.radio_dislike_service) {
                // Same mapping as the condition group: dislike gives 0, anything else gives 1.
                mRateService = 0;
            } else {
                mRateService = 1;
            }
            checkEnableSubmit();
        }
    };
}
