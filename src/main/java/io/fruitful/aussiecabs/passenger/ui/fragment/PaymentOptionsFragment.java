/*
 * Shows the passenger's saved payment methods and lets them open a card for editing, add a card,
 * start adding PayPal, turn a method's default flag on or off, or delete a method. Each server
 * action follows the same path: show a progress dialog, then run the request through the spice
 * manager with a matching listener. On success, the delete, update and create listeners post
 * RefreshPaymentCardListEvent. The fragment receives that event itself while it is started, and
 * getListCards then reloads the whole list and rebuilds the adapter. isEnableDefaultPayment is set
 * by updateDefaultPayment and read by its listener to pick the toast text.
 */
package io.fruitful.aussiecabs.passenger.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.daimajia.swipe.util.Attributes;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;

import de.greenrobot.event.EventBus;

import io.fruitful.aussiecabs.common.utility.DialogUtils;
import io.fruitful.aussiecabs.common.utility.Utils;
import io.fruitful.aussiecabs.passenger.app.navigation.PassengerNavigationManager;
import io.fruitful.aussiecabs.passenger.bus.PaymentMethodNonceCreatedEvent;
import io.fruitful.aussiecabs.passenger.bus.RefreshPaymentCardListEvent;
import io.fruitful.aussiecabs.passenger.common.AppUtils;
import io.fruitful.aussiecabs.passenger.http.CreateBrainTreePaymentInfoRequest;
import io.fruitful.aussiecabs.passenger.http.DeletePaymentInfoRequest;
import io.fruitful.aussiecabs.passenger.http.GetListCardsRequest;
import io.fruitful.aussiecabs.passenger.http.UpdateBrainTreeDefaultPaymentRequest;
import io.fruitful.aussiecabs.passenger.model.DeletePaymentInfoResponse;
import io.fruitful.aussiecabs.passenger.model.GetListCardsResponse;
import io.fruitful.aussiecabs.passenger.model.PaymentCardData;
import io.fruitful.aussiecabs.passenger.model.RegisterResponse;
import io.fruitful.aussiecabs.passenger.model.UpdateBrainTreeDefaultPaymentResponse;
import io.fruitful.aussiecabs.passenger.model.User;
import io.fruitful.aussiecabs.passenger.ui.adapter.PaymentCardListAdapter;
import io.fruitful.aussiecabs.passenger.ui.view.PaymentCardItemView;
import io.fruitful.aussiecabs.view.FontTextView;

import java.util.ArrayList;

import net.jmango.geelongtaxi.R;

public class PaymentOptionsFragment extends PassengerFragment {

  @BindView(io.fruitful.aussiecabs.R.id.toolbar)
  Toolbar mToolbar;

  @BindView(R.id.list_cards)
  ListView mListCards;

  @BindView(R.id.tv_registered)
  FontTextView mTextRegistered;

  private PaymentCardListAdapter mAdapter;
  /**
   * Written just before each default-payment update is sent and read when the result arrives. If
   * two updates overlap, it holds the flag of the later request.
   */
  private boolean isEnableDefaultPayment = false;
  /**
   * Comes from the fragment arguments. When false, every creation of the view shows a notice
   * asking the user to pick a card.
   */
  private boolean backToPaymentOptions;
  /**
   * Replaced as a whole by each successful list load. It is set to an empty list in onCreateView,
   * so an item click before the first load does nothing and the add button treats the new card as
   * the first payment.
   */
  private ArrayList<PaymentCardData> paymentCardList;
  private FirebaseAnalytics mFirebaseAnalytics;

  /**
   * Navigates back first and then hides the soft keyboard for this fragment's view.
   */
  private View.OnClickListener mOnNavigationClickListener = view -> {
    ((PassengerNavigationManager) getNavigationManager()).goBack(true);
    Utils.hideKeyBoard(getActivity(), getView());
  };

  /**
   * Stores the flag under the same "backToPaymentOptions" key that onCreate reads back.
   */
  public static PaymentOptionsFragment newInstance(boolean backToPaymentOptions) {
    PaymentOptionsFragment fragmentPaymentOptions = new PaymentOptionsFragment();
    Bundle args = new Bundle();
    args.putBoolean("backToPaymentOptions", backToPaymentOptions);
    fragmentPaymentOptions.setArguments(args);

    return fragmentPaymentOptions;
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    mFirebaseAnalytics = FirebaseAnalytics.getInstance(getContext());

    // If the fragment was created without arguments, the flag keeps its default of false, so the
    // select-a-card notice will appear.
    if (getArguments() != null) {
      backToPaymentOptions = getArguments().getBoolean("backToPaymentOptions");
    }
  }

  @Override
  public void onStart() {
    super.onStart();
    // Registered only between onStart and onStop. Refresh events posted while the fragment is
    // stopped are not delivered to it, and the list is not reloaded for them.
    EventBus.getDefault().register(this);
  }

  @Override
  public void onStop() {
    super.onStop();
    EventBus.getDefault().unregister(this);
  }

  @Override
  public void onResume() {
    super.onResume();

    // Reports the current fragment to analytics on every resume, not just on the first display.
    sendFirebaseAnalyticsEvent(getNavigationManager().getCurrentFragment(), mFirebaseAnalytics);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
                           Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_payment_options, container, false);
    ButterKnife.bind(this, view);
    mToolbar.setNavigationIcon(io.fruitful.aussiecabs.R.drawable.ic_back);
    mToolbar.setNavigationOnClickListener(mOnNavigationClickListener);

    paymentCardList = new ArrayList<>();
    // Position indexes paymentCardList, which is the same list the adapter was built from.
    // isFirstPayment is true only when the list holds a single entry. For example, with one saved
    // card, tapping it opens the edit screen with isFirstPayment true.
    mListCards.setOnItemClickListener((adapterView, itemView, position, id) -> {
      if (!paymentCardList.isEmpty()) {
        PaymentCardData paymentCardData = paymentCardList.get(position);
        gotoAddEditPaymentMethod(paymentCardData,
            paymentCardList.size() == 1, paymentCardData.isPayPal());
      }
    });

    // Starts a fresh load each time the view is created, so returning to this screen re-fetches
    // the cards.
    getListCards();

    if (!backToPaymentOptions) {
      DialogUtils.showNotice(getActivity(), "Please select a card to continue");
    }

    return view;
  }

  @OnClick(R.id.add_card_view)
  void onClickAddPaymentMethodButton() {
    // A card added while the list is empty is marked as the first payment. For example, a size of
    // 0 gives true.
    gotoAddEditPaymentMethod(null, paymentCardList.size() == 0, false);
  }

  @OnClick(R.id.add_paypal)
  void onClickAddPayPalMethodButton() {
    getMainActivity().getBrainTreeClientToken(null, null, null);
  }

  private void gotoAddEditPaymentMethod(PaymentCardData paymentCardData,
                                        boolean isFirstPayment, boolean isBrainTreePayment) {
    getNavigationManager().gotoAddPaymentMethod(paymentCardData,
        isFirstPayment, isBrainTreePayment);
  }

  /**
   * The progress dialog shown here is hidden by mGetListCardsListener on both failure and success.
   */
  public void getListCards() {
    GetListCardsRequest request = new GetListCardsRequest(getUnitCode());
    request.setPassengerId(getUser().id);
    request.setAccessToken(getUser().accessToken);
    DialogUtils.showProgress(getMainActivity());
    getSpiceManager().execute(request, mGetListCardsListener);
  }

  private void updateDefaultPayment(PaymentCardData paymentCard, boolean isDefault) {
    UpdateBrainTreeDefaultPaymentRequest request = new UpdateBrainTreeDefaultPaymentRequest();
    request.setPaymentId(paymentCard.getPaymentId());
    request.setAccessToken(getUser().accessToken);
    request.setIsDefault(isDefault);
    // Recorded before the request is sent, so the listener can tell an enable from a disable when
    // the response comes back.
    isEnableDefaultPayment = isDefault;
    DialogUtils.showProgress(getMainActivity());
    getSpiceManager().execute(request, mUpdateBrainTreeDefaultPaymentListener);
  }

  private void deletePaymentInfo(int paymentId) {
    DeletePaymentInfoRequest request = new DeletePaymentInfoRequest(getUnitCode());
    request.setPaymentId(paymentId);
    request.setAccessToken(getUser().accessToken);
    DialogUtils.showProgress(getMainActivity());
    getSpiceManager().execute(request, mDeletePaymentInfoListener);
  }

  /**
   * Any refresh event, including those this fragment posts itself, reloads the full list from the
   * server.
   */
  public void onEvent(RefreshPaymentCardListEvent event) {
    getListCards();
  }

  public void onEvent(PaymentMethodNonceCreatedEvent event) {
    // Only PayPal nonces are handled here; other nonce events are ignored. The new method is
    // requested as non-default unless the user has no payment method yet.
    if (event != null && event.isPayPalPayment()) {
      createBrainTreePaymentInfo(event.getNonce(), event.getCardType(),
          event.getCardValue(), false);
    }
  }

  private void createBrainTreePaymentInfo(String nonce, String typeCard, String cardValue, boolean isDefault) {
    CreateBrainTreePaymentInfoRequest request = new CreateBrainTreePaymentInfoRequest(getUnitCode());
    request.setAccessToken(getUser().accessToken);

    // An empty or null nonce or card value is left out of the request instead of being sent as
    // empty.
    if (!TextUtils.isEmpty(nonce)) {
      request.setNonce(nonce);
    }

    request.setPassengerId(getUser().id);
    // The first payment method of a user always becomes the default one
    request.setIsDefault(getUser().isPayment != null && getUser().isPayment ? isDefault : true);
    request.setCardType(typeCard);

    if (!TextUtils.isEmpty(cardValue)) {
      request.setCardValue(cardValue);
    }

    DialogUtils.showProgress(getContext());
    getSpiceManager().execute(request, mCreateBrainTreePaymentInfoListener);
  }

  private RequestListener<GetListCardsResponse> mGetListCardsListener
      = new RequestListener<GetListCardsResponse>() {
    @Override
    public void onRequestFailure(SpiceException spiceException) {
      // A failed load only hides the progress dialog. No message is shown, and the list keeps its
      // previous contents.
      DialogUtils.hideProgress();
    }

    @Override
    public void onRequestSuccess(GetListCardsResponse listCardsResponse) {
      DialogUtils.hideProgress();
      // Progress is hidden before the isAdded check, so the dialog is dismissed even if the
      // fragment has been detached.
      if (!isAdded()) {
        return;
      }

      if (!listCardsResponse.hasError()) {
        // A null payload is treated as an empty list. In that case the registered label is hidden.
        paymentCardList = listCardsResponse.responseData != null
            ? listCardsResponse.responseData
            : new ArrayList<>();
        mTextRegistered.setVisibility(paymentCardList.isEmpty() ? View.GONE : View.VISIBLE);
        // A new adapter is built on every load and given the card action listener. Single mode
        // lets only one list item be swiped open at a time.
        mAdapter = new PaymentCardListAdapter(getMainActivity(), paymentCardList);
        mAdapter.setPaymentCardActionListener(mPaymentCardActionListener);
        mListCards.setAdapter(mAdapter);
        mAdapter.setMode(Attributes.Mode.Single);
      }
    }
  };

  private PaymentCardItemView.PaymentCardActionListener mPaymentCardActionListener
      = new PaymentCardItemView.PaymentCardActionListener() {
    @Override
    public void removeButtonClick(PaymentCardData paymentCardData) {
      // The warning text depends on whether the entry is PayPal or a card. Deletion runs only when
      // the user chooses Yes; No does nothing.
      DialogUtils.showConfirm(getContext(), "Alert",
          paymentCardData.isPayPal() ? getContext().getString(R.string.warning_delete_payment_method)
              : getContext().getString(R.string.warning_delete_card),
          "Yes", "No", (dialog, which) -> deletePaymentInfo(paymentCardData.getPaymentId()), null);
    }

    @Override
    public void setDefault(PaymentCardData paymentCardData, boolean isDefault) {
      updateDefaultPayment(paymentCardData, isDefault);
    }
  };

  private RequestListener<UpdateBrainTreeDefaultPaymentResponse> mUpdateBrainTreeDefaultPaymentListener
      = new RequestListener<UpdateBrainTreeDefaultPaymentResponse>() {
    @Override
    public void onRequestFailure(SpiceException spiceException) {
      if (!isAdded()) {
        return;
      }

      DialogUtils.hideProgress();
      DialogUtils.showNotice(getMainActivity(), spiceException.getMessage());
    }

    @Override
    public void onRequestSuccess(
        UpdateBrainTreeDefaultPaymentResponse updateBrainTreeDefaultPaymentResponse) {
      if (!isAdded()) {
        return;
      }

      DialogUtils.hideProgress();

      if (!updateBrainTreeDefaultPaymentResponse.hasError()) {
        // The toast is chosen by the flag that updateDefaultPayment stored, not by anything in the
        // response.
        if (isEnableDefaultPayment) {
          Toast.makeText(getContext(), getContext().getString(R.string.change_default_payment), Toast.LENGTH_SHORT).show();
        } else {
          Toast.makeText(getContext(), getContext().getString(R.string.payment_disable), Toast.LENGTH_SHORT).show();
        }

        // The refresh goes through the event bus and comes back to this fragment's onEvent, which
        // reloads the list.
        EventBus.getDefault().post(new RefreshPaymentCardListEvent());
      } else {
        // A server-side error is shown as a notice, and the list is not refreshed.
        DialogUtils.showNotice(getMainActivity(), updateBrainTreeDefaultPaymentResponse.error);
      }
    }
  };

  private RequestListener<DeletePaymentInfoResponse> mDeletePaymentInfoListener =
          new RequestListener<DeletePaymentInfoResponse>() {
            @Override
            public void onRequestFailure(SpiceException e) {
              DialogUtils.hideProgress();

              if (!isAdded()) {
                return;
              }

              DialogUtils.showNotice(getMainActivity(), e.getMessage());
            }

            @Override
            public void onRequestSuccess(DeletePaymentInfoResponse deletePaymentInfoResponse) {
              DialogUtils.hideProgress();
              if (!isAdded()) {
                return;
              }

              if (!deletePaymentInfoResponse.hasError()) {
                EventBus.getDefault().post(new RefreshPaymentCardListEvent());
              } else {
                DialogUtils.showNotice(getMainActivity(), deletePaymentInfoResponse.error);
              }
            }
          };

  private RequestListener<RegisterResponse> mCreateBrainTreePaymentInfoListener = new RequestListener<RegisterResponse>() {
    @Override
    public void onRequestFailure(SpiceException spiceException) {
      if (!isAdded()) {
        return;
      }

      DialogUtils.hideProgress();
      DialogUtils.showNotice(getActivity(), spiceException.getMessage());
    }

    @Override
    public void onRequestSuccess(RegisterResponse result) {
      if (!isAdded()) {
        return;
      }

      DialogUtils.hideProgress();
      if (!result.hasError()) {
        User user = getUser();
        // The user's payment state is updated from the response, with a null payment code stored
        // as "". The user is then set on the activity and saved, so the next
        // createBrainTreePaymentInfo sees the new isPayment value when it chooses the default
        // flag.
        user.isPayment = result.registerData.getPayment();
        user.paymentCode = result.registerData.paymentCode == null ? "" : result.registerData.paymentCode;
        getMainActivity().setUser(user);
        AppUtils.saveUser(getActivity(), user);

        EventBus.getDefault().post(new RefreshPaymentCardListEvent());
        Toast.makeText(getContext(), "Add payment method success", Toast.LENGTH_SHORT).show();
      } else {
        // Error responses are handled by the response object's own error handling, using the
        // current activity.
        result.handleErrorOccur(getActivity());
      }
    }
  };
}
