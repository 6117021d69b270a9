/*
 * Shows the signed-in passenger's editable profile. A header view holds name, email, mobile,
 * emergency number, reference and the home and work addresses; a RecyclerView lists pickup
 * favourites from a CursorLoader; a footer adds favourites and deletes the account. The user
 * cached in shared preferences fills the form first, and a server profile fetch then merges into
 * it and redraws the header through showData. Saving goes through updateUser, and a changed mobile
 * number detours through ActivationDialog, whose verify callback re-enters updateUser. Address
 * picks return as SelectAddressEvent on EventBus, and each server change to favourites
 * force-restarts the loader so the list reloads.
 */
package io.fruitful.aussiecabs.passenger.ui.fragment;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentActivity;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;
import com.daimajia.swipe.util.Attributes;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;

import de.greenrobot.event.EventBus;

import io.fruitful.aussiecabs.R;
import io.fruitful.aussiecabs.common.log.HLog;
import io.fruitful.aussiecabs.common.utility.CollectionUtils;
import io.fruitful.aussiecabs.common.utility.DialogUtils;
import io.fruitful.aussiecabs.common.utility.LoaderUtils;
import io.fruitful.aussiecabs.common.utility.PrefsUtils;
import io.fruitful.aussiecabs.common.utility.Utils;
import io.fruitful.aussiecabs.http.PassengerProfileRequest;
import io.fruitful.aussiecabs.model.BaseResponse;
import io.fruitful.aussiecabs.model.FullAddress;
import io.fruitful.aussiecabs.model.passenger.Passenger;
import io.fruitful.aussiecabs.model.passenger.PassengerProfileResponse;
import io.fruitful.aussiecabs.passenger.accessibility.AccessibilityUtils;
import io.fruitful.aussiecabs.passenger.app.navigation.PassengerNavigationManager;
import io.fruitful.aussiecabs.passenger.bus.DeleteAccountEvent;
import io.fruitful.aussiecabs.passenger.bus.SelectAddressEvent;
import io.fruitful.aussiecabs.passenger.bus.UpdateUserAddressEvent;
import io.fruitful.aussiecabs.passenger.common.AppDatas;
import io.fruitful.aussiecabs.passenger.common.AppUtils;
import io.fruitful.aussiecabs.passenger.common.Constants;
import io.fruitful.aussiecabs.passenger.common.utility.ValidateUtils;
import io.fruitful.aussiecabs.passenger.database.AussieCabDbHelper;
import io.fruitful.aussiecabs.passenger.http.AddLocationRequest;
import io.fruitful.aussiecabs.passenger.http.AddUserLocationRequest;
import io.fruitful.aussiecabs.passenger.http.DeleteLocationRequest;
import io.fruitful.aussiecabs.passenger.http.DeleteProfileRequest;
import io.fruitful.aussiecabs.passenger.http.UpdateUserRequest;
import io.fruitful.aussiecabs.passenger.model.SyncAddressParam;
import io.fruitful.aussiecabs.passenger.model.SyncAddressResponse;
import io.fruitful.aussiecabs.passenger.model.User;
import io.fruitful.aussiecabs.passenger.provider.AussieCabUri;
import io.fruitful.aussiecabs.passenger.ui.adapter.UserFavouriteAdapter;
import io.fruitful.aussiecabs.passenger.ui.adapter.viewholder.EditUserFavouriteViewHolder;
import io.fruitful.aussiecabs.passenger.ui.dialog.ActivationDialog;
import io.fruitful.aussiecabs.passenger.ui.view.EditUserFavouriteItemView;
import io.fruitful.aussiecabs.passenger.ui.view.EditUserFooterView;
import io.fruitful.aussiecabs.passenger.ui.view.EditUserHeaderView;

import java.util.ArrayList;

/**
 * Implements the cursor loader callbacks for the favourites list and the activation dialog's
 * verify callback, which resumes a save once a changed mobile number has been verified.
 */
public class EditUserFragment extends PassengerFragment implements LoaderManager.LoaderCallbacks<Cursor>,
        ActivationDialog.OnVerifySuccessListenter {

    /**
     * The only loader id handled. It is started in onActivityCreated and force-restarted after
     * each favourite add, edit or removal, and onCreateLoader and onLoadFinished switch on it.
     */
    private static final int LOADER_PICKUP_FAVORITE = 1;

    @BindView(R.id.toolbar)
    Toolbar mToolbar;

    /**
     * A single list that carries the header view, one row per pickup favourite and the footer
     * view, all supplied by the adapter built in onLoadFinished.
     */
    @BindView(net.jmango.geelongtaxi.R.id.rv_favourites)
    RecyclerView mRvFavourites;

    /**
     * Toolbar save action, looked up in onCreateView. It must be assigned before
     * enableUpdateButton or disableUpdateButton run, because both change its icon alpha and
     * enabled flag.
     */
    private MenuItem mItemEdit;
    /**
     * Baseline user read from shared preferences in onCreateView. The server profile and
     * updateSuccess overwrite its fields, and checkEnableUpdateButton compares the form against
     * it. When it is null, no profile request is sent.
     */
    private User mUser;

    private FirebaseAnalytics mFirebaseAnalytics;

    /**
     * Inflated once with no parent and then reused by the adapter as the list header; the adapter
     * detaches it from any previous parent before handing it back.
     */
    private EditUserHeaderView mEditUserHeaderView;
    private EditUserFooterView mEditUserFooterView;

    private UserFavouriteAdapter mAdapter;
    /**
     * Favourite row the user tapped to edit. It is kept across the trip to the address picker,
     * read when an EDIT_FAVORITE_TYPE event returns, and cleared by editFavouriteLocation once
     * that flow ends in failure, an error or success.
     */
    private FullAddress mCurrentSelectedFavourite;

    private String userEmergencyNumber;

    /**
     * When a favourite row's swipe layout opens, this closes the header's swipe views. The header
     * listener does the reverse with closeAllItems, so at most one swipe area stays open across
     * header and list.
     */
    private UserFavouriteAdapter.OnSwipeListener mOnSwipeListener = new UserFavouriteAdapter.OnSwipeListener() {
        @Override
        public void onSwipeLayoutOpen() {
            if (mEditUserHeaderView != null) {
                mEditUserHeaderView.closeSwipeViews();
            }
        }
    };

    /**
     * Back arrow handler. If any field differs from mUser, it asks whether to save; otherwise it
     * goes back and hides the keyboard.
     */
    private View.OnClickListener mOnNavigationClickListener = view -> {
        if (checkEnableUpdateButton()) {
            showDialogChangeHaveBeenMade();
        } else {
            ((PassengerNavigationManager) getNavigationManager()).goBack(true);
            Utils.hideKeyBoard(getActivity(), getView());
        }
    };

    /**
     * Every menu click is reported as consumed. Only the verify item triggers a save, and it
     * passes isBack false so the screen stays open after a successful update.
     */
    private Toolbar.OnMenuItemClickListener mOnMenuItemClickListener = item -> {
        if (item.getItemId() == R.id.action_verify) {
            updateUser(false);
        }

        return true;
    };

    /**
     * Callbacks from the header view. They toggle the save action, open the address picker for
     * home or work, and confirm removal of the stored home or work address.
     */
    private EditUserHeaderView.EditUserHeaderListener mEditUserHeaderListener = new EditUserHeaderView.EditUserHeaderListener() {
        @Override
        public void onEnableUpdateButton() {
            enableUpdateButton();
        }

        @Override
        public void onClickHomeLayout() {
            // The EDIT_USER_FRAGMENT request code is what onEvent filters on, so the picked
            // address comes back to this fragment as a SelectAddressEvent with HOME_TYPE.
            getNavigationManager().gotoSelectAddress(Constants.SelectAddress.EDIT_USER_FRAGMENT, Constants.UserAddressType.HOME_TYPE);
        }

        @Override
        public void onClickWorkLayout() {
            getNavigationManager().gotoSelectAddress(Constants.SelectAddress.EDIT_USER_FRAGMENT, Constants.UserAddressType.WORK_TYPE);
        }

        @Override
        public void onSwipeLayoutOpen() {
            mAdapter.closeAllItems();
        }

        @Override
        public void onClickRemoveHome() {
            new MaterialDialog.Builder(getMainActivity())
                    .title(R.string.alert)
                    .content(net.jmango.geelongtaxi.R.string.alert_remove_favourite_address_content)
                    .positiveText(net.jmango.geelongtaxi.R.string.yes)
                    .negativeText(net.jmango.geelongtaxi.R.string.no)
                    .onPositive((dialog, which) -> {
                        // Stored locations are read when the user confirms, not when the dialog
                        // opens. If the home slot is null nothing is sent, and USER_LOCATION_TYPE
                        // makes removeAddress refresh the header instead of reloading the
                        // favourites list.
                        FullAddress[] userLocation = AppUtils.getUserLocation(getContext());
                        if (userLocation[AppUtils.HOME] != null) {
                            removeAddress(userLocation[AppUtils.HOME].getId(), Constants.AddressType.USER_LOCATION_TYPE);
                        }

                    }).build().show();
        }

        @Override
        public void onClickRemoveWork() {
            new MaterialDialog.Builder(getMainActivity())
                    .title(R.string.alert)
                    .content(net.jmango.geelongtaxi.R.string.alert_remove_favourite_address_content)
                    .positiveText(net.jmango.geelongtaxi.R.string.yes)
                    .negativeText(net.jmango.geelongtaxi.R.string.no)
                    .onPositive((dialog, which) -> {
                        // Same flow as home removal, but for the work slot of the array returned
                        // by AppUtils.getUserLocation.
                        FullAddress[] userLocation = AppUtils.getUserLocation(getContext());
                        if (userLocation[AppUtils.WORK] != null) {
                            removeAddress(userLocation[AppUtils.WORK].getId(), Constants.AddressType.USER_LOCATION_TYPE);
                        }

                    }).build().show();
        }
    };

    /**
     * Callbacks from the footer view: add a new favourite through the address picker, or delete
     * the whole profile after confirmation.
     */
    private EditUserFooterView.EditUserFooterListener mEditUserFooterListener = new EditUserFooterView.EditUserFooterListener() {
        @Override
        public void onClickFooterLayout() {
            // FAVORITE_TYPE matches neither the home/work branch nor the edit branch in onEvent,
            // so the picked address is sent as a new pickup favourite.
            getNavigationManager().gotoSelectAddress(Constants.SelectAddress.EDIT_USER_FRAGMENT, Constants.UserAddressType.FAVORITE_TYPE);
        }

        @Override
        public void onClickDelete() {
            new MaterialDialog.Builder(getContext())
                    .title(R.string.alert)
                    .content(net.jmango.geelongtaxi.R.string.warning_delete_profile)
                    .negativeText(R.string.cancel)
                    .onNegative((dialog, which) -> {
                        dialog.dismiss();
                    })
                    .positiveText(net.jmango.geelongtaxi.R.string.button_ok)
                    .onPositive((dialog, which) -> {
                        dialog.dismiss();
                        // The dialog is dismissed before deleteProfile shows its own progress
                        // indicator.
                        deleteProfile();
                    })
                    .show();
        }
    };

    /**
     * Row callbacks from the favourites adapter. Removal is keyed by the row's server id, and a
     * tap starts the edit-favourite flow.
     */
    private EditUserFavouriteItemView.OnButtonClickListener mOnClickRemoveFavoriteButtonListener = new EditUserFavouriteItemView.OnButtonClickListener() {
        @Override
        public void onClickRemoveButton(final EditUserFavouriteItemView view) {
            new MaterialDialog.Builder(getMainActivity())
                    .title(R.string.alert)
                    .content(net.jmango.geelongtaxi.R.string.alert_remove_favourite_address_content)
                    .positiveText(net.jmango.geelongtaxi.R.string.yes)
                    .negativeText(net.jmango.geelongtaxi.R.string.no)
                    .onPositive((dialog, which) -> {
                        FullAddress fullAddress = view.getData();
                        // Sends the server-side favourite id with PICKUP_FAVORITE_TYPE, so on
                        // success removeAddress force-restarts the loader to redraw the list.
                        removeAddress(fullAddress.getPickupFavoriteServerId(), Constants.AddressType.PICKUP_FAVORITE_TYPE);

                    }).build().show();
        }

        @Override
        public void onClickItemView(FullAddress address) {
            // Stored before navigating because the picker's result event carries only the new
            // address; editFavouriteLocation needs this record's server id to delete the old
            // entry.
            mCurrentSelectedFavourite = address;
            getNavigationManager().gotoSelectAddress(Constants.SelectAddress.EDIT_USER_FRAGMENT, Constants.UserAddressType.EDIT_FAVORITE_TYPE);
        }
    };

    public static EditUserFragment newInstance() {
        return new EditUserFragment();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registration lives between onStart and onStop, so a SelectAddressEvent posted while the
        // fragment is stopped is not delivered to it.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Kept for the screen-view event sent from onResume.
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(getContext());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(net.jmango.geelongtaxi.R.layout.fragment_edit_user, container, false);
        ButterKnife.bind(this, view);

        mToolbar.setNavigationIcon(R.drawable.ic_back);
        mToolbar.inflateMenu(net.jmango.geelongtaxi.R.menu.menu_edit_user);
        mToolbar.setNavigationOnClickListener(mOnNavigationClickListener);
        mToolbar.setOnMenuItemClickListener(mOnMenuItemClickListener);
        mItemEdit = mToolbar.getMenu().findItem(R.id.action_verify);
        // Save starts disabled and stays so until the header reports an edit through
        // onEnableUpdateButton. This call must come after mItemEdit is assigned.
        disableUpdateButton();

        mRvFavourites.setHasFixedSize(true);
        mRvFavourites.setLayoutManager(new LinearLayoutManager(getMainActivity()));

        // Inflated with a null parent because the RecyclerView adapter attaches it later as the
        // list header.
        mEditUserHeaderView = (EditUserHeaderView) inflater.inflate(net.jmango.geelongtaxi.R.layout.layout_edit_profile_header, null, false);
        mEditUserHeaderView.setEditUserHeaderListener(mEditUserHeaderListener);

        mEditUserFooterView = (EditUserFooterView) inflater.inflate(net.jmango.geelongtaxi.R.layout.layout_edit_profile_footer, null, false);
        mEditUserFooterView.setEditUserFooterListener(mEditUserFooterListener);

        // Cached copy used as the form's baseline until getPassengerProfile replaces its fields
        // with server data.
        mUser = AppUtils.getUserFromSharePreference(getActivity());

        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Starts the favourites loader with this fragment as callbacks; its first result builds
        // the adapter in onLoadFinished.
        LoaderUtils.startLoaderIfNeeded(getLoaderManager(), LOADER_PICKUP_FAVORITE, this);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Posted so accessibilitySetup runs after layout, when the toolbar title view exists and
        // findViewsWithText can locate it.
        view.post(() -> accessibilitySetup());

        // Without a cached user no profile fetch happens, so showData is never reached from here
        // and the header keeps its inflated state.
        if (mUser != null) {
            getPassengerProfile();
        }
    }

    /**
     * Finds the toolbar title by its visible text, gives it a fuller content description and sends
     * it a hover-enter event so a screen reader starts there. If no view matches, it returns after
     * setting the back button description.
     */
    private void accessibilitySetup() {
        ArrayList<View> foundViews = new ArrayList<>();
        mToolbar.setNavigationContentDescription(R.string.accessibility_back_button);
        mToolbar.findViewsWithText(foundViews, getString(net.jmango.geelongtaxi.R.string.edit_profile), View.FIND_VIEWS_WITH_TEXT);
        AccessibilityUtils.disableAccessibilityOfView(getView());

        if (CollectionUtils.isEmpty(foundViews)) {
            return;
        }

        foundViews.get(0).sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_HOVER_ENTER);
        foundViews.get(0).setContentDescription(getString(net.jmango.geelongtaxi.R.string.edit_user_profile));
    }

    /**
     * Checks run in a fixed order. A changed mobile number comes first: the user gets
     * newMobileNumber, the ActivationDialog opens, and the method returns. After verification,
     * onVerifySuccess calls this again with isBack true. Next an empty name and a malformed email
     * each show a notice and stop. Only then is the update request sent.
     */
    private void updateUser(boolean isBack) {
        FragmentActivity context = getActivity();

        String userName = mEditUserHeaderView.getUserName();
        String userEmail = mEditUserHeaderView.getUserEmail();
        String userEmergencyNumber = mEditUserHeaderView.getEmergencyNumber();
        String userMobileNumber = mEditUserHeaderView.getUserMobileNumber();
        String reference = mEditUserHeaderView.getReference();

        // The comparison ignores case and uses getUser(), not mUser. For example "0400 111"
        // against "0400 111" passes through to validation, while any digit change opens
        // verification.
        if (!userMobileNumber.equalsIgnoreCase(getUser().mobileNumber)) {
            User user = getUser();
            user.newMobileNumber = userMobileNumber;

            ActivationDialog dialog = new ActivationDialog(getContext());
            dialog.setOwnerActivity(getActivity());
            dialog.bindData(user);
            dialog.setOnVerifySuccessListenter(this);
            dialog.show();
            return;
        }

        if (TextUtils.isEmpty(userName)) {
            MaterialDialog dialog = DialogUtils.showNotice(context, net.jmango.geelongtaxi.R.string.notice_signup_name_not_empty);
            // With a screen reader on, the title is excluded and a hover-enter on the content
            // makes the error message the first thing read.
            if (AccessibilityUtils.isAccessibilityEnabled(context)) {
                AccessibilityUtils.disableAccessibilityOfView(dialog.getTitleView());
                dialog.getContentView().sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_HOVER_ENTER);
            }

            return;
        }

        if (!ValidateUtils.isEmailAddress(userEmail)) {
            DialogUtils.showNotice(context, net.jmango.geelongtaxi.R.string.notice_signup_incorrect_email);
            return;
        }

        UpdateUserRequest request = new UpdateUserRequest()
                .addParam("email", userEmail)
                .addParam("displayName", userName)
                .addParam("mobileNumber", userMobileNumber)
                .addParam("emergencyNumber", userEmergencyNumber)
                .addParam("id", getUser().id)
                .addParam("reference", reference);
        // The access token travels as a URL parameter, while the profile fields go in the request
        // parameters.
        request.addParamURL("accessToken", getUser().accessToken);
        // The submitted values are captured in the listener, so updateSuccess writes exactly what
        // was sent even if the form changes while the request is in flight.
        getSpiceManager().execute(request, new UpdateProfileRequestListener(userName, userMobileNumber, userEmergencyNumber, reference, userEmail, isBack));

        DialogUtils.showProgress(context);
    }

    /**
     * Inner, non-static listener so it can check the fragment's isAdded and call updateSuccess or
     * updateFailure. It holds the values submitted by one updateUser call.
     */
    class UpdateProfileRequestListener implements RequestListener<BaseResponse> {

        private String userName;
        private String userMobileNumber;
        private String email;
        private boolean isBack;
        private final String userEmergencyNumber;
        private String reference;

        public UpdateProfileRequestListener(String userName, String userPhone, String userEmergencyNumber, String reference, String email, boolean isBack) {
            this.userName = userName;
            this.userMobileNumber = userPhone;
            this.email = email;
            this.isBack = isBack;
            this.userEmergencyNumber = userEmergencyNumber;
            this.reference = reference;
        }

        @Override
        public void onRequestFailure(SpiceException spiceException) {
            HLog.e("Error: " + spiceException);
            // A response can arrive after the fragment has been detached; the guard then skips all
            // UI work.
            if (!isAdded()) return;
            updateFailure();
        }

        @Override
        public void onRequestSuccess(BaseResponse response) {
            if (!isAdded()) return;
            HLog.i("response: " + response);

            // On a server error the progress is hidden here and the response handles its own
            // message. On success, updateSuccess hides the progress itself.
            if (response.hasError()) {
                DialogUtils.hideProgress();
                response.handleErrorOccur(getActivity());

            } else {
                updateSuccess(userName, userMobileNumber, userEmergencyNumber, reference, email, isBack);
            }

        }
    }

    /**
     * Writes the submitted values into mUser, so checkEnableUpdateButton reports no changes
     * afterwards. It saves that user to preferences, disables save and shows a notice. When isBack
     * is true, from the unsaved-changes dialog or a verified number, pressing OK also navigates
     * back.
     */
    private void updateSuccess(String userName, String userPhone, String userEmergencyNumber, String reference, String email, boolean isBack) {
        Context context = getContext();

        User user = mUser;
        user.displayName = userName;
        user.mobileNumber = userPhone;
        user.email = email;
        user.emergencyNumber = userEmergencyNumber;
        user.reference = reference;

        AppUtils.saveUser(getMainActivity(), user);
        disableUpdateButton();
        DialogUtils.hideProgress();
        MaterialDialog dialog = DialogUtils.showNotice(getActivity(), getString(net.jmango.geelongtaxi.R.string.update_success),
                new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onPositive(MaterialDialog dialog) {
                        super.onPositive(dialog);
                        dialog.dismiss();
                        if (isBack) {
                            getNavigationManager().goBack();
                        }
                    }
                });

        if (AccessibilityUtils.isAccessibilityEnabled(context)) {
            AccessibilityUtils.disableAccessibilityOfView(dialog.getTitleView());
            // The hover-enter is posted so it fires after the dialog content has been laid out and
            // can take accessibility focus.
            dialog.getContentView().post(new Runnable() {
                @Override
                public void run() {
                    dialog.getContentView().sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_HOVER_ENTER);
                }
            });
        }
    }

    /**
     * Only shows a notice; the form keeps the user's edits and the save action stays in whatever
     * state it was in.
     */
    private void updateFailure() {
        DialogUtils.hideProgress();
        DialogUtils.showNotice(getActivity(), getString(net.jmango.geelongtaxi.R.string.update_error),
                new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onPositive(MaterialDialog dialog) {
                        super.onPositive(dialog);
                        dialog.dismiss();
                    }
                });
    }

    private void enableUpdateButton() {
        // 255 is full opacity for the icon's alpha range of 0 to 255.
        mItemEdit.getIcon().setAlpha(255);
        mItemEdit.setEnabled(true);
    }

    private void disableUpdateButton() {
        // Integer arithmetic gives 20 * 255 = 5100 and 5100 / 100 = 51, about 20 percent opacity,
        // so the disabled icon looks dimmed.
        mItemEdit.getIcon().setAlpha(20 * 255 / 100);
        mItemEdit.setEnabled(false);
    }

    /**
     * Returns true when any of the five form fields differs from mUser under compareString. For
     * example, a name edited from "Ann" to "ann" counts as unchanged, but an emergency number
     * going from empty to "000" counts as a change.
     */
    private boolean checkEnableUpdateButton() {
        String userName = mEditUserHeaderView.getUserName();
        String userMobileNumber = mEditUserHeaderView.getUserMobileNumber();
        String userEmail = mEditUserHeaderView.getUserEmail();
        String userEmergencyNumber = mEditUserHeaderView.getEmergencyNumber();
        String reference = mEditUserHeaderView.getReference();

        return !(compareString(mUser.displayName, userName) &&
                compareString(userEmergencyNumber, mUser.emergencyNumber) &&
                compareString(mUser.email, userEmail) &&
                compareString(mUser.mobileNumber, userMobileNumber) &&
                compareString(reference, mUser.reference));
    }

    /**
     * Treats null and empty as equal and otherwise compares ignoring case. Traces: (null, "")
     * gives true at the first check; (null, "a") gives false at the second; ("", "a") reaches
     * equalsIgnoreCase and gives false; ("Bob", "bob") gives true.
     */
    private boolean compareString(String value1, String value2) {
        if (TextUtils.isEmpty(value1) && TextUtils.isEmpty(value2)) {
            return true;
        }

        // Reached only when at least one value is non-empty, so a null here means the other side
        // holds text.
        if ((value1 == null && value2 != null) || (value1 != null && value2 == null)) {
            return false;
        }

        return value1.equalsIgnoreCase(value2);
    }

    /**
     * Save calls updateUser(true), which can still stop on validation or open mobile verification,
     * and leaves the screen only after a successful update. Don't save goes back at once and
     * discards the edits.
     */
    private void showDialogChangeHaveBeenMade() {
        MaterialDialog dialog = new MaterialDialog.Builder(getActivity())
                .title(net.jmango.geelongtaxi.R.string.change_have_been_title)
                .content(getString(net.jmango.geelongtaxi.R.string.change_have_been_content))
                .theme(Theme.LIGHT)
                .positiveText(getString(net.jmango.geelongtaxi.R.string.save_upper_case))
                .negativeText(getString(net.jmango.geelongtaxi.R.string.dont_save_upper_case))
                .callback(new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onPositive(MaterialDialog dialog) {
                        updateUser(true);
                        super.onPositive(dialog);
                    }

                    @Override
                    public void onNegative(MaterialDialog dialog) {
                        getNavigationManager().goBack(true);
                        super.onNegative(dialog);
                    }
                })
                .build();

        dialog.show();

        if (AccessibilityUtils.isAccessibilityEnabled(getContext())) {
            dialog.getContentView().sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_HOVER_ENTER);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Sends a screen-view analytics event on every resume, including a return from the address
        // picker.
        sendFirebaseAnalyticsEvent(getNavigationManager().getCurrentFragment(), mFirebaseAnalytics);

    }

    /**
     * Fetches the server profile with the cached token and id. Every outcome ends in showData,
     * except an error with the deleted-from-web code, which shows the forced-logout dialog
     * instead. A successful response merges name, email, default flag, emergency number and
     * payment fields into mUser, but not mobile number or reference.
     */
    private void getPassengerProfile() {
        PassengerProfileRequest request = new PassengerProfileRequest();
        request.setAccessToken(mUser.accessToken);
        request.setPassengerId(mUser.id);

        DialogUtils.showProgress(getActivity());
        getSpiceManager().execute(request, new RequestListener<PassengerProfileResponse>() {
            @Override
            public void onRequestFailure(SpiceException spiceException) {
                if (!isAdded()) return;
                DialogUtils.hideProgress();
                showData();

            }

            @Override
            public void onRequestSuccess(PassengerProfileResponse response) {
                if (!isAdded()) return;
                DialogUtils.hideProgress();

                // Error responses split on the code. The else branch then handles a null response,
                // which has no data to merge, by just redrawing the cached user.
                if (response != null && response.hasError()) {
                    if (response.error.code == Constants.ERROR_DELETE_FROM_WEB) {
                        showDeletedUserDialog();

                    } else {
                        showData();
                    }
                } else {
                    if (response == null || response.hasError()) {
                        showData();

                    } else {
                        Passenger mPassenger = response.mPassenger;

                        if (mPassenger == null) {
                            showData();
                            return;
                        }

                        mUser.displayName = mPassenger.getDisplayName();
                        mUser.email = mPassenger.getEmail();
                        mUser.isDefault = mPassenger.getDefault();
                        mUser.emergencyNumber = mPassenger.getEmergencyNumber();
                        // A null payment flag becomes false and a null payment code becomes an
                        // empty string, so the saved user never stores null for either.
                        mUser.isPayment = mPassenger.getPayment() == null ? false : mPassenger.getPayment();
                        mUser.paymentCode = mPassenger.getPaymentCode() == null ? "" : mPassenger.getPaymentCode();

                        AppUtils.saveUser(getActivity(), mUser);
                        // Home and work are stored in the same slots that the remove-home and
                        // remove-work handlers read back through AppUtils.getUserLocation.
                        AppUtils.saveUserLocation(getActivity(), AppUtils.HOME, mPassenger.getHomeLocation());
                        AppUtils.saveUserLocation(getActivity(), AppUtils.WORK, mPassenger.getWorkLocation());

                        showData();
                    }
                }
            }
        });
    }

    private void showData() {
        mEditUserHeaderView.setUser(mUser);
        // The user is bound at once, but the stored addresses are shown 200 ms later through the
        // header's message queue.
        mEditUserHeaderView.postDelayed(() -> mEditUserHeaderView.showUserLocation(), 200);
    }

    /**
     * Only LOADER_PICKUP_FAVORITE produces a loader, querying every column of the pickup-favourite
     * URI with no selection or sort order; any other id returns null.
     */
    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        FragmentActivity context = getActivity();
        Loader<Cursor> loader = null;

        switch (id) {
            case LOADER_PICKUP_FAVORITE:
                loader = new CursorLoader(context, AussieCabUri.PICKUP_FAVORITE_URI, null, null, null, null);
                break;
        }

        return loader;
    }

    /**
     * The first delivery creates the adapter with this cursor and attaches it to the list; later
     * deliveries after forced restarts only swap in the new cursor.
     */
    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        int loaderId = loader.getId();
        data.moveToFirst();

        switch (loaderId) {
            case LOADER_PICKUP_FAVORITE:
                if (mAdapter == null) {
                    FragmentActivity context = getActivity();
                    // Both overrides hand back the single header or footer instance. Each first
                    // removes the view from its current parent, because a View can belong to only
                    // one parent when the adapter binds it again.
                    mAdapter = new UserFavouriteAdapter(context, FullAddress.class, EditUserFavouriteViewHolder.class, data, true, true) {
                        @Override
                        public View getHeaderView(LayoutInflater inflater, ViewGroup parent) {
                            if (mEditUserHeaderView.getParent() != null) {
                                ((ViewGroup) mEditUserHeaderView.getParent()).removeView(mEditUserHeaderView);
                            }

                            return mEditUserHeaderView;
                        }

                        @Override
                        public View getFooterView(LayoutInflater inflater, ViewGroup parent) {
                            if (mEditUserFooterView.getParent() != null) {
                                ((ViewGroup) mEditUserFooterView.getParent()).removeView(mEditUserFooterView);
                            }

                            return mEditUserFooterView;
                        }


                    };

                    mAdapter.setOnSwipeListener(mOnSwipeListener);
                    mAdapter.setButtonClickListener(mOnClickRemoveFavoriteButtonListener);
                    // Single mode lets only one favourite row be swiped open at a time.
                    mAdapter.setMode(Attributes.Mode.Single);
                    mRvFavourites.setAdapter(mAdapter);
                } else {
                    mAdapter.swapCursor(data);
                }

                break;
        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {

    }

    /**
     * Resumes the save after the new mobile number is verified. isBack is true, so a successful
     * update ends by leaving this screen.
     */
    @Override
    public void onVerifySuccess() {
        updateUser(true);
    }

    /**
     * Not signed up shows a notice; not logged in returns silently. Otherwise the delete is sent
     * with a spinner. Failure picks its toast text from the address type. Success reloads the
     * favourites list for favourites, or redraws the header and posts UpdateUserAddressEvent for
     * home and work.
     */
    private void removeAddress(int addressId, Constants.AddressType addressType) {
        Context context = getContext();

        if (!isSignedUp()) {
            DialogUtils.hideProgress();
            DialogUtils.showNotice(context, net.jmango.geelongtaxi.R.string.signup_notice);
            return;
        }

        if (!isLogin()) return;
        DialogUtils.showProgress(context);

        DeleteLocationRequest request = new DeleteLocationRequest(context, addressType, addressId);
        // The token is a request parameter here, while the add-location requests put it in the URL
        // with addURLParam.
        request.addParam("accessToken", getUser().accessToken);

        getSpiceManager().execute(request, new RequestListener<BaseResponse>() {
            @Override
            public void onRequestFailure(SpiceException spiceException) {
                if (!isAdded()) return;
                HLog.e("delete address failure");
                DialogUtils.hideProgress();
                int textId;

                if (addressType == Constants.AddressType.PICKUP_RECENT_TYPE) {
                    textId = net.jmango.geelongtaxi.R.string.pickup_remove_recent_failure;

                } else if (addressType == Constants.AddressType.PICKUP_FAVORITE_TYPE) {
                    textId = net.jmango.geelongtaxi.R.string.pickup_remove_favorite_failure;

                } else {
                    textId = net.jmango.geelongtaxi.R.string.pickup_remove_user_address_failure;
                }

                Toast.makeText(context, textId, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onRequestSuccess(BaseResponse baseResponse) {
                if (!isAdded()) return;
                DialogUtils.hideProgress();

                if (baseResponse.hasError()) {
                    baseResponse.handleErrorOccur(getActivity());

                } else {
                    Toast.makeText(getActivity(), net.jmango.geelongtaxi.R.string.pickup_remove_success, Toast.LENGTH_SHORT).show();

                    if (addressType == Constants.AddressType.PICKUP_FAVORITE_TYPE) {
                        LoaderUtils.forceStartLoader(getLoaderManager(), LOADER_PICKUP_FAVORITE, EditUserFragment.this);

                    } else {
                        showData();
                        EventBus.getDefault().post(new UpdateUserAddressEvent());
                    }
                }
            }
        });
    }

    /**
     * Handles home and work only; any other type returns without a request. On success, the
     * address data the server returns is saved into the matching slot, the header is redrawn and
     * UpdateUserAddressEvent is posted.
     */
    private void updateUserLocation(final Constants.UserAddressType type, final FullAddress address) {
        if (type != Constants.UserAddressType.HOME_TYPE && type != Constants.UserAddressType.WORK_TYPE) {
            return;
        }

        User user = getUser();
        SyncAddressParam param = new SyncAddressParam(address, user.id);

        AddUserLocationRequest request = new AddUserLocationRequest(type, param);
        request.addURLParam("accessToken", getUser().accessToken);

        getSpiceManager().execute(request, new RequestListener<SyncAddressResponse>() {
            @Override
            public void onRequestFailure(SpiceException spiceException) {
                if (!isAdded()) return;
                HLog.e("add home address failure");
                DialogUtils.hideProgress();

                if (type == Constants.UserAddressType.HOME_TYPE) {
                    Toast.makeText(getActivity(), net.jmango.geelongtaxi.R.string.edit_user_set_home_address_failure, Toast.LENGTH_SHORT).show();

                } else {
                    Toast.makeText(getActivity(), net.jmango.geelongtaxi.R.string.edit_user_set_work_address_failure, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onRequestSuccess(SyncAddressResponse response) {
                if (!isAdded()) return;
                DialogUtils.hideProgress();

                if (response.hasError()) {
                    response.handleErrorOccur(getActivity());
                    return;
                }

                Context context = getContext();

                if (type == Constants.UserAddressType.HOME_TYPE) {
                    Toast.makeText(getActivity(), net.jmango.geelongtaxi.R.string.edit_user_set_home_address_success, Toast.LENGTH_SHORT).show();
                    AppUtils.saveUserLocation(context, AppUtils.HOME, response.data);

                } else {
                    Toast.makeText(getActivity(), net.jmango.geelongtaxi.R.string.edit_user_set_work_address_success, Toast.LENGTH_SHORT).show();
                    AppUtils.saveUserLocation(context, AppUtils.WORK, response.data);
                }

                showData();
                EventBus.getDefault().post(new UpdateUserAddressEvent());
            }
        });
    }

    /**
     * EventBus delivers SelectAddressEvent to this onEvent method. Only events carrying the
     * EDIT_USER_FRAGMENT request code are handled: home and work update the user location,
     * EDIT_FAVORITE_TYPE replaces the selected favourite, and any other type adds a new pickup
     * favourite.
     */
    public void onEvent(SelectAddressEvent event) {
        if (Constants.SelectAddress.EDIT_USER_FRAGMENT == event.requestCode) {
            SyncAddressParam param = new SyncAddressParam(event.address, mUser.id);

            if (event.type == Constants.UserAddressType.HOME_TYPE || event.type == Constants.UserAddressType.WORK_TYPE) {
                updateUserLocation(event.type, event.address);

            } else if (event.type == Constants.UserAddressType.EDIT_FAVORITE_TYPE) {
                FullAddress newFavouriteLocation = event.address;
                // Without a previously tapped favourite there is no server id to replace, so the
                // picked address is ignored.
                if (mCurrentSelectedFavourite != null) {
                    editFavouriteLocation(newFavouriteLocation);
                }
            } else {
                AddLocationRequest request = new AddLocationRequest(getContext(), Constants.AddressType.PICKUP_FAVORITE_TYPE, new SyncAddressParam(param, mUser.id));
                request.addURLParam("accessToken", getUser().accessToken);

                getSpiceManager().execute(request, new RequestListener<SyncAddressResponse>() {
                    @Override
                    public void onRequestFailure(SpiceException spiceException) {
                        if (!isAdded()) return;
                        HLog.e("sync address failure");
                        DialogUtils.hideProgress();
                        Toast.makeText(getActivity(), net.jmango.geelongtaxi.R.string.pickup_add_to_favorite_failure, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onRequestSuccess(SyncAddressResponse response) {
                        if (!isAdded()) return;
                        DialogUtils.hideProgress();

                        if (response.hasError()) {
                            response.handleErrorOccur(getActivity());

                        } else {
                            // A success with no data is shown as the already-a-favourite message.
                            // The list is reloaded in both cases.
                            if (response.data == null) {
                                Toast.makeText(getActivity(), net.jmango.geelongtaxi.R.string.pickup_add_to_favorite_exist, Toast.LENGTH_LONG).show();

                            } else {
                                Toast.makeText(getActivity(), net.jmango.geelongtaxi.R.string.pickup_add_to_favorite_success, Toast.LENGTH_SHORT).show();
                            }

                            LoaderUtils.forceStartLoader(getLoaderManager(), LOADER_PICKUP_FAVORITE, EditUserFragment.this);
                        }
                    }
                });
            }
        }
    }

    /**
     * Replaces a favourite in two steps: delete the old server record, then add the new address,
     * and the add is sent only if the delete succeeds. Each final callback clears
     * mCurrentSelectedFavourite and hides the progress, so the next edit starts fresh.
     */
    private void editFavouriteLocation(final FullAddress newFavouriteLocation) {
        final Context context = getContext();
        int addressId = mCurrentSelectedFavourite.getPickupFavoriteServerId();
        DeleteLocationRequest request = new DeleteLocationRequest(context, io.fruitful.aussiecabs.passenger.common.Constants.AddressType.PICKUP_FAVORITE_TYPE, addressId);
        request.addParam("accessToken", getUser().accessToken);
        DialogUtils.showProgress(context);
        getSpiceManager().execute(request, new RequestListener<BaseResponse>() {
            @Override
            public void onRequestFailure(SpiceException spiceException) {
                if (!isAdded()) return;
                HLog.e("delete address failure");
                mCurrentSelectedFavourite = null;
                DialogUtils.hideProgress();
                int textId = net.jmango.geelongtaxi.R.string.pickup_edit_favorite_failure;

                Toast.makeText(context, textId, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onRequestSuccess(BaseResponse baseResponse) {
                if (!isAdded()) return;

                // The spinner stays up through a successful delete, because the add request that
                // follows reuses it and its callbacks hide it.
                if (baseResponse.hasError()) {
                    mCurrentSelectedFavourite = null;
                    DialogUtils.hideProgress();
                    baseResponse.handleErrorOccur(getActivity());

                } else {
                    AddLocationRequest request = new AddLocationRequest(getContext(), Constants.AddressType.PICKUP_FAVORITE_TYPE, new SyncAddressParam(newFavouriteLocation, mUser.id));
                    request.addURLParam("accessToken", getUser().accessToken);

                    getSpiceManager().execute(request, new RequestListener<SyncAddressResponse>() {
                        @Override
                        public void onRequestFailure(SpiceException spiceException) {
                            if (!isAdded()) return;
                            HLog.e("sync address failure");
                            mCurrentSelectedFavourite = null;
                            DialogUtils.hideProgress();
                            Toast.makeText(getActivity(), net.jmango.geelongtaxi.R.string.pickup_edit_favorite_failure, Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onRequestSuccess(SyncAddressResponse response) {
                            if (!isAdded()) return;
                            mCurrentSelectedFavourite = null;
                            DialogUtils.hideProgress();

                            if (response.hasError()) {
                                response.handleErrorOccur(getActivity());

                            } else {
                                // A success with no data reports the edit as failed, yet the list
                                // is still reloaded to show the server's current favourites.
                                if (response.data == null) {
                                    Toast.makeText(getActivity(), net.jmango.geelongtaxi.R.string.pickup_edit_favorite_failure, Toast.LENGTH_LONG).show();

                                } else {
                                    Toast.makeText(getActivity(), net.jmango.geelongtaxi.R.string.pickup_edit_favorite_success, Toast.LENGTH_SHORT).show();
                                }

                                LoaderUtils.forceStartLoader(getLoaderManager(), LOADER_PICKUP_FAVORITE, EditUserFragment.this);
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * Sends the delete with the user's id and token. Success clears the activity's user, the
     * stored booking and feedback flags, every database table and all preferences, then posts
     * DeleteAccountEvent and returns to the root screen. An error carrying the deleted-from-web
     * code shows the forced-logout dialog; other errors and failures only hide the progress.
     */
    private void deleteProfile() {
        DialogUtils.showProgress(getContext());

        DeleteProfileRequest request = new DeleteProfileRequest();
        request.addParam("id", String.valueOf(getUser().id));
        request.addParam("accessToken", getUser().accessToken);

        getSpiceManager().execute(request, new RequestListener<BaseResponse>() {
            // Like the other requests, these callbacks check isAdded before touching the
            // UI.
            @Override
            public void onRequestFailure(SpiceException spiceException) {
                if (!isAdded()) return;
                DialogUtils.hideProgress();
            }

            @Override
            public void onRequestSuccess(BaseResponse baseResponse) {
                if (!isAdded()) return;
                DialogUtils.hideProgress();

                if (baseResponse.hasError()) {
                    if (baseResponse.error.code == Constants.ERROR_DELETE_FROM_WEB) {
                        showDeletedUserDialog();
                    }

                } else {
                    getMainActivity().setUser(null);
                    AppDatas.clearCancelBookingId();
                    AppDatas.clearShowFeedback();

                    AussieCabDbHelper.getInstance(getContext()).clearAllTables();
                    PrefsUtils.clearAllData(getContext());
                    EventBus.getDefault().post(new DeleteAccountEvent());

                    getNavigationManager().backToRoot();
                }
            }
        });
    }

    /**
     * A dialog that cannot be cancelled by back or outside touch, so OK is the only exit. OK
     * performs the same local cleanup as a successful deleteProfile and returns to the root
     * screen.
     */
    private void showDeletedUserDialog() {
        new MaterialDialog.Builder(getActivity())
                .title(R.string.alert)
                .content(net.jmango.geelongtaxi.R.string.alert_delete_profile)
                .positiveText(net.jmango.geelongtaxi.R.string.button_ok)
                .onPositive((dialog, which) -> {
                    dialog.dismiss();

                    getMainActivity().setUser(null);
                    AppDatas.clearCancelBookingId();
                    AppDatas.clearShowFeedback();

                    AussieCabDbHelper.getInstance(getContext()).clearAllTables();
                    PrefsUtils.clearAllData(getContext());
                    EventBus.getDefault().post(new DeleteAccountEvent());

                    ((PassengerNavigationManager) getNavigationManager()).backToRoot();
                }).cancelable(false).canceledOnTouchOutside(false).show();
    }
}
