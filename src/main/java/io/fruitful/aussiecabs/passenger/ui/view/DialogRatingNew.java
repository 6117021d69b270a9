/*
 * Shows the star rating dialog for a driver. The passenger gives a rating, may leave feedback and,
 * for a rating of 4 or more, may add a driver who is not yet preferred to the preferred list.
 * Whether the driver is already preferred comes first from a JSON list cached in shared
 * preferences and later from a driver-list request run through the SpiceManager, and a match from
 * either source hides the add-to-preferred row. Submit posts a RatingDriverEvent on the default
 * EventBus.
 */
package io.fruitful.aussiecabs.passenger.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.iarcuschin.simpleratingbar.SimpleRatingBar;
import com.nineoldandroids.animation.ValueAnimator;
import com.octo.android.robospice.SpiceManager;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;

import de.greenrobot.event.EventBus;

import io.fruitful.aussiecabs.common.log.HLog;
import io.fruitful.aussiecabs.common.utility.ImageUtils;
import io.fruitful.aussiecabs.common.utility.PrefsUtils;
import io.fruitful.aussiecabs.model.driver.DriverProfile;
import io.fruitful.aussiecabs.passenger.bus.RatingDriverEvent;
import io.fruitful.aussiecabs.passenger.common.AppUtils;
import io.fruitful.aussiecabs.passenger.http.DriverListRequest;
import io.fruitful.aussiecabs.passenger.model.Driver;
import io.fruitful.aussiecabs.passenger.model.DriverListResponse;
import io.fruitful.aussiecabs.passenger.model.User;
import io.fruitful.aussiecabs.view.FontTextView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import net.jmango.geelongtaxi.R;

public class DialogRatingNew extends Dialog {

  private User mUser;
  private DriverProfile mDriverProfileData;
  private ValueAnimator mAnimator;
  /**
   * True once the driver is found among the preferred drivers, or when there is no driver profile.
   * It keeps the add row hidden and blocks isAddDriver on submit.
   */
  private boolean isAddedDriver;
  private Context mContext;
  private SpiceManager mSpiceManager;
  private boolean isBackToMain;
  private boolean isInAppPayment;

  @BindView(R.id.text_driver_name) TextView mTextDriverName;
  @BindView(R.id.button_submit) TextView mButtonSubmit;
  @BindView(R.id.checkbox_add_to_my_preferred) CheckBox mCbAddDriver;
  @BindView(R.id.etFeedback) EditText mEtFeedback;
  @BindView(R.id.ll_checkbox_add_to_my_preferred) View mLlCheckboxAddToMyPreferred;
  @BindView(R.id.rabRateDriver) SimpleRatingBar mRabRateDriver;
  @BindView(R.id.tv_alert) FontTextView mTvAlert;

  public DialogRatingNew(Context context, SpiceManager spiceManager, DriverProfile mDriverProfile,
      boolean isInAppPayment, boolean isBackToMain) {
    super(context, io.fruitful.aussiecabs.R.style.NoTitleDialog);
    this.mContext = context;
    this.mDriverProfileData = mDriverProfile;
    this.isBackToMain = isBackToMain;
    // The user is read once, here. getDriverData uses its id and token without a null check, so a
    // stored user is expected before onCreate runs.
    mUser = AppUtils.getUserFromSharePreference(mContext);
    this.isInAppPayment = isInAppPayment;
    mSpiceManager = spiceManager;
  }

  private void getDriverData() {
    User mUser = this.mUser;
    int unitCode = AppUtils.getUnitCode(getContext());
    DriverListRequest request =
        new DriverListRequest(mUser.id, mUser.accessToken, unitCode);
    mSpiceManager.execute(request, new RequestListener<DriverListResponse>() {
      @Override public void onRequestFailure(SpiceException spiceException) {
        HLog.d("Driver list error : ", spiceException.getMessage());
      }

      @Override public void onRequestSuccess(DriverListResponse driverListResponse) {
        if (driverListResponse == null) {
          return;
        }
        List<Driver> responseData = driverListResponse.responseData;
        if (mDriverProfileData != null && mDriverProfileData.getDriverIdNumber() != null) {
          // The server's answer overwrites the value taken from the cached list. A match hides the
          // row; no match leaves the row's visibility as it is.
          isAddedDriver = isAddedDriver(responseData, mDriverProfileData.getDriverIdNumber());
          if (isAddedDriver) {
            mLlCheckboxAddToMyPreferred.setVisibility(View.GONE);
          }
        }
      }
    });
  }

  /**
   * Flips the checkbox, so a tap anywhere on the row toggles it through the listener set in
   * onCreate.
   */
  public void onCheckboxClicked() {
    if (mCbAddDriver.isChecked()) {
      mCbAddDriver.setChecked(false);
    } else {
      mCbAddDriver.setChecked(true);
    }
  }

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.dialog_rating);
    ButterKnife.bind(this);
    // The request starts before the cached check below. The cached result is set at once, and the
    // network result arrives later and may replace it.
    getDriverData();
    if (mDriverProfileData != null && mDriverProfileData.getFullName() != null) {
      mTextDriverName.setText(mDriverProfileData.getFullName());
    }
    mLlCheckboxAddToMyPreferred.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View view) {
        onCheckboxClicked();
      }
    });

    // The alert shows only for in-app payment. Its text is replaced with the email-formatted HTML
    // only when the user has a non-empty email.
    mTvAlert.setVisibility(isInAppPayment ? View.VISIBLE : View.GONE);
    if (mUser != null && !TextUtils.isEmpty(mUser.email) && isInAppPayment) {
      String alert = String.format(mContext.getString(R.string.alert_send_receipt_email), mUser.email);
      mTvAlert.setText(Html.fromHtml(alert));
    }

    mRabRateDriver.setOnRatingBarChangeListener((simpleRatingBar, rating, fromUser) -> {
      // Ratings are floats. For example, 4.5 shows the row and pre-checks it if the driver is not
      // yet added, while 3.5 and 1 hide and uncheck it.
      if (rating == 1) {
        mLlCheckboxAddToMyPreferred.setVisibility(View.GONE);
        mCbAddDriver.setChecked(false);
      } else if (rating >= 4 && !isAddedDriver) {
        mLlCheckboxAddToMyPreferred.setVisibility(View.VISIBLE);
        mCbAddDriver.setChecked(true);
      } else {
        mLlCheckboxAddToMyPreferred.setVisibility(View.GONE);
        mCbAddDriver.setChecked(false);
      }

      // A rating of zero disables Submit; any other value enables it.
      if (rating != 0) {
        mButtonSubmit.setEnabled(true);
      } else {
        mButtonSubmit.setEnabled(false);
      }
    });

    // With no profile there is no driver to add, so the driver counts as added and the row is
    // never offered.
    if (mDriverProfileData == null) {
      isAddedDriver = true;
    } else if (mDriverProfileData.getDriverIdNumber() != null) {
      isAddedDriver = isAddedDriver(getDriverList(), mDriverProfileData.getDriverIdNumber());
    }

    if (isAddedDriver) {
      mLlCheckboxAddToMyPreferred.setVisibility(View.GONE);
    }

    mEtFeedback.setOnFocusChangeListener((v, hasFocus) -> {
      if (hasFocus) {
        mEtFeedback.setHint("");
      } else {
        mEtFeedback.setHint("Leave a comment");
      }
    });

    ViewGroup.LayoutParams layoutParams = mRabRateDriver.getLayoutParams();
    // The bar's height is taken from the second element of the size ImageUtils returns for the
    // full-bar drawable.
    layoutParams.height =
        ImageUtils.getImageSize(getContext().getResources(), R.drawable.ic_rate_bar_full)[1];
    mRabRateDriver.setLayoutParams(layoutParams);
  }

  @OnClick(R.id.button_submit) public void clickSubmit() {
    // The cast truncates: 4.5 becomes 4 and is still eligible for adding, while 3.5 becomes 3 and
    // is not.
    int rating = (int) mRabRateDriver.getRating();
    String feedback = mEtFeedback.getText().toString();
    // Only a driver not yet preferred and rated 4 or 5 can be added
    boolean isAddDriver =
        !isAddedDriver && (rating == 5 || rating == 4) && mCbAddDriver.isChecked();
    RatingDriverEvent evt = new RatingDriverEvent(rating, feedback, false, isAddDriver);
    evt.setIsSubmitClicked(true);
    evt.setIsBackToMain(isBackToMain);
    EventBus.getDefault().post(evt);
  }

  /**
   * Scans the list and returns true at the first driver whose id equals driverIdNum; an empty list
   * gives false.
   */
  private boolean isAddedDriver(List<Driver> driverList, int driverIdNum) {
    for (Driver driver : driverList) {
      if (Integer.valueOf(driverIdNum).equals(driver.getDriverId())) {
        return true;
      }
    }

    return false;
  }

  private ArrayList<Driver> getDriverList() {
    Gson gson = new Gson();
    String json = PrefsUtils.getString(getContext(), "favourite_drivers", null);
    Type type = new TypeToken<List<Driver>>() {
    }.getType();
    // A missing or empty preference gives an empty list, so the lookup finds no match.
    return TextUtils.isEmpty(json) ? new ArrayList<Driver>() : gson.fromJson(json, type);
  }
}
