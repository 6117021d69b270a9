/*
 * A LinearLayout that shows the pickup-location picker: a search field, a search-result list, and
 * one list that combines recent and favourite pickup addresses under a header. After inflation,
 * onFinishInflate binds the views and wires the adapters and row listeners. The host must then
 * call setActivity and setFragment. setFragment starts the two cursor loaders, and every request,
 * dialog and user check goes through the activity. Row buttons and dialogs lead to server requests
 * through the activity's SpiceManager. Each request shows a shared progress dialog before it
 * starts, and its listener hides the dialog and shows a notice, toast or error handler.
 */
package io.fruitful.aussiecabs.passenger.view;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnFocusChange;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;
import com.daimajia.swipe.SwipeLayout;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;

import de.greenrobot.event.EventBus;

import io.fruitful.aussiecabs.common.log.HLog;
import io.fruitful.aussiecabs.common.utility.DialogUtils;
import io.fruitful.aussiecabs.common.utility.LoaderUtils;
import io.fruitful.aussiecabs.common.utility.Utils;
import io.fruitful.aussiecabs.model.BaseResponse;
import io.fruitful.aussiecabs.model.FullAddress;
import io.fruitful.aussiecabs.passenger.bus.UpdatePickupLocationEvent;
import io.fruitful.aussiecabs.passenger.common.Constants;
import io.fruitful.aussiecabs.passenger.http.AddLocationRequest;
import io.fruitful.aussiecabs.passenger.http.DeleteBatchLocationRequest;
import io.fruitful.aussiecabs.passenger.http.DeleteLocationRequest;
import io.fruitful.aussiecabs.passenger.http.PlaceCoordinateRequest;
import io.fruitful.aussiecabs.passenger.model.PlacePrediction;
import io.fruitful.aussiecabs.passenger.model.SyncAddressParam;
import io.fruitful.aussiecabs.passenger.model.SyncAddressResponse;
import io.fruitful.aussiecabs.passenger.model.User;
import io.fruitful.aussiecabs.passenger.provider.AussieCabUri;
import io.fruitful.aussiecabs.passenger.ui.activity.MainActivity;
import io.fruitful.aussiecabs.passenger.ui.adapter.PickupAdapter;
import io.fruitful.aussiecabs.passenger.ui.adapter.PickupFavoriteCursorAdapter;
import io.fruitful.aussiecabs.passenger.ui.adapter.PickupSearchAdapter;
import io.fruitful.aussiecabs.passenger.ui.adapter.RecentCursorAdapter;
import io.fruitful.aussiecabs.passenger.ui.view.AddressItemView;
import io.fruitful.aussiecabs.passenger.ui.view.PickupHeaderView;

import net.jmango.geelongtaxi.R;

/**
 * Acts as the LoaderCallbacks for both address loaders. The loader id passed to setFragment
 * chooses which content URI onCreateLoader queries.
 */
public class SelectLocationView extends LinearLayout implements LoaderManager.LoaderCallbacks<Cursor> {
    /**
     * Loader ids only need to differ from each other, because onCreateLoader routes on their
     * values.
     */
    private static final int LOADER_PICKUP_RECENT = 0;
    private static final int LOADER_PICKUP_FAVORITE = 1;

    @BindView(R.id.list_location_view)
    ListView mLvLocationView;
    @BindView(R.id.list_search_view)
    ListView mLvSearchView;
    @BindView(R.id.list_search_view_empty)
    View mTvListSearchViewEmpty;
    @BindView(R.id.list_search_view_container)
    View mFlListSearchViewContainer;
    @BindView(R.id.ll_items)
    LinearLayout mLlItems;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.et_search)
    EditText mEtSearch;
    @BindView(R.id.iv_location_icon)
    ImageView mIvLocationIcon;
    @BindView(R.id.btn_clear)
    ImageButton mBtnClear;

    /**
     * Recent and favourite adapters are also wrapped together by mPickupAdapter, so both feed the
     * single location list.
     */
    private RecentCursorAdapter mPickupRecentAdapter;
    private PickupHeaderView mHeaderView;
    private PickupSearchAdapter mSearchAdapter;
    private PickupFavoriteCursorAdapter mPickupFavoriteAdapter;
    private PickupAdapter mPickupAdapter;
    /**
     * Host activity that supplies the current user, the SpiceManager and the context for dialogs.
     * It is dereferenced without null checks, so setActivity must run before any button or dialog
     * callback fires.
     */
    private MainActivity mActivity;
    private Fragment mFragment;

    /**
     * Callbacks to the host for focus changes on the search field and for clicks on the search
     * view.
     */
    public interface OnSelectLocationListener {

        void onTextEditFocusChanged(boolean isActive);

        void onClickSearchView();
    }

    private OnSelectLocationListener mOnSelectLocationListener;

    public SelectLocationView(Context context) {
        super(context);
    }

    public SelectLocationView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SelectLocationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnSelectLocationListener(OnSelectLocationListener listener) {
        this.mOnSelectLocationListener = listener;
    }

    /**
     * Binding must come first, because every step below uses the bound views.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        ButterKnife.bind(SelectLocationView.this);
        Context context = getContext();

        // The header is inflated with no parent, so it gets AbsListView.LayoutParams explicitly. A
        // ListView child needs that params type.
        mHeaderView = (PickupHeaderView) inflate(getContext(), R.layout.view_pickup_header, null);
        mHeaderView.setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        mHeaderView.setTextLocating(R.string.detecting_location);
        mHeaderView.showLocating(true);

        // The header is added before setAdapter because older platform versions reject a header
        // added after an adapter is set.
        mLvLocationView.addHeaderView(mHeaderView);

        // The empty view is shown in place of the search list whenever the search adapter has no
        // items.
        mLvSearchView.setEmptyView(mTvListSearchViewEmpty);

        // The search results start hidden, so the recent and favourite list is what shows first.
        showSearchListView(false);

        mSearchAdapter = new PickupSearchAdapter(context);
        mSearchAdapter.setButtonClickListener(mOnItemSearchButtonClickListener);
        mLvSearchView.setAdapter(mSearchAdapter);

        mPickupRecentAdapter = new RecentCursorAdapter(context);
        mPickupFavoriteAdapter = new PickupFavoriteCursorAdapter(context);

        // Both adapters share one swipe listener, so opening a row in either list can close open
        // rows in the other.
        mPickupRecentAdapter.setSwipeListener(mSwipeListener);
        mPickupFavoriteAdapter.setSwipeListener(mSwipeListener);

        // PickupAdapter presents recent and favourite addresses as one adapter. It also raises the
        // remove-all requests that mOnRemoveAllLocationListener handles.
        mPickupAdapter = new PickupAdapter(mPickupRecentAdapter, mPickupFavoriteAdapter);
        mLvLocationView.setAdapter(mPickupAdapter);

        mPickupRecentAdapter.setButtonClickListener(mRecentButtonClickListener);
        mPickupFavoriteAdapter.setButtonClickListener(mFavoriteButtonClickListener);

        mPickupAdapter.setOnRemoveAllLocationListener(mOnRemoveAllLocationListener);
    }

    public void setTitle(String title) {
        mTvTitle.setText(title);
    }

    public void setTitleColor(int color) {
        mTvTitle.setTextColor(color);
    }

    public void setActivity(MainActivity activity) {
        this.mActivity = activity;
    }

    /**
     * Needs a non-null fragment. Both loaders run under the fragment's LoaderManager with this
     * view as callbacks, so their lifecycle follows the fragment.
     */
    public void setFragment(Fragment fragment) {
        this.mFragment = fragment;
        LoaderUtils.startLoaderIfNeeded(mFragment.getLoaderManager(), LOADER_PICKUP_RECENT, SelectLocationView.this);
        LoaderUtils.startLoaderIfNeeded(mFragment.getLoaderManager(), LOADER_PICKUP_FAVORITE, SelectLocationView.this);
    }

    /**
     * Forwards focus gains and losses of the search field. With no listener set, the change is
     * ignored.
     */
    @OnFocusChange(R.id.et_search)
    void onFocusChangeSearchView(boolean isActive) {
        if (mOnSelectLocationListener != null) {
            mOnSelectLocationListener.onTextEditFocusChanged(isActive);
        }
    }

    @OnClick(2131296932)
    void onClickSearchView() {
        if (mOnSelectLocationListener != null) {
            mOnSelectLocationListener.onClickSearchView();
        }
    }

    public void showListLocation() {
        mLlItems.setVisibility(View.VISIBLE);
    }

    /**
     * Clearing focus here also fires onFocusChangeSearchView with false if the field had focus,
     * which tells the listener that editing ended.
     */
    public void hideListLocation() {
        mLlItems.setVisibility(View.GONE);
        mEtSearch.clearFocus();
    }

    private void showSearchListView(boolean isShow) {
        mFlListSearchViewContainer.setVisibility(isShow ? VISIBLE : GONE);
    }

    /**
     * Null projection, selection and sort order query every column of the chosen URI in the
     * provider's default order. An id that matches neither constant yields null.
     */
    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {

        if (id == LOADER_PICKUP_RECENT) {
            return new CursorLoader(getContext(), AussieCabUri.PICKUP_RECENT_URI, null, null, null, null);
        } else if (id == LOADER_PICKUP_FAVORITE) {
            return new CursorLoader(getContext(), AussieCabUri.PICKUP_FAVORITE_URI, null, null, null, null);
        }

        return null;
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        int id = loader.getId();
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {

    }

    /**
     * Row buttons of the search-result list.
     */
    private AddressItemView.OnButtonClickListener mOnItemSearchButtonClickListener = new AddressItemView.OnButtonClickListener() {
        @Override
        public void onButton1Click(AddressItemView itemView) {

        }

        // Focus is cleared and the keyboard hidden before the sign-up check, so the notice is not
        // covered by the keyboard. Without a user, any open progress dialog is hidden and the
        // sign-up notice is shown.
        @Override
        public void onButton2Click(AddressItemView itemView) {
            mEtSearch.clearFocus();
            Utils.hideKeyBoard(mActivity);
            Context context = getContext();
            if (!isSignedUp()) {
                DialogUtils.hideProgress();
                DialogUtils.showNotice(context, R.string.signup_notice);
                return;
            }

            PlacePrediction place = (PlacePrediction) itemView.getData();
        }
    };


    /**
     * On start of opening, every other open row in both adapters is closed. The remaining
     * callbacks do nothing.
     */
    private SwipeLayout.SwipeListener mSwipeListener = new SwipeLayout.SwipeListener() {
        @Override
        public void onStartOpen(SwipeLayout layout) {
            mPickupFavoriteAdapter.closeAllExcept(layout);
            mPickupRecentAdapter.closeAllExcept(layout);
        }

        @Override
        public void onOpen(SwipeLayout layout) {
        }

        @Override
        public void onStartClose(SwipeLayout layout) {
        }

        @Override
        public void onClose(SwipeLayout layout) {
        }

        @Override
        public void onUpdate(SwipeLayout layout, int leftOffset, int topOffset) {
        }

        @Override
        public void onHandRelease(SwipeLayout layout, float xvel, float yvel) {
        }
    };


    /**
     * Row buttons of recent addresses. Button 1 copies the address into favourites, and button 2
     * deletes it from recents.
     */
    private AddressItemView.OnButtonClickListener mRecentButtonClickListener = new AddressItemView.OnButtonClickListener() {
        @Override
        public void onButton1Click(AddressItemView itemView) {
            // The sign-up check comes first because addPickupFavorite returns without any message
            // when no token is present.
            if (!isSignedUp()) {
                DialogUtils.hideProgress();
                DialogUtils.showNotice(mActivity, R.string.signup_notice);
                return;
            }
            addPickupFavorite((FullAddress) itemView.getData());
        }

        @Override
        public void onButton2Click(AddressItemView itemView) {
            FullAddress fullAddress = (FullAddress) itemView.getData();
            // Deletion uses the recent-list server id, not the favourite id, so the server removes
            // the matching recent record.
            removePickupLocation(fullAddress.getPickupRecentServerId(), Constants.AddressType.PICKUP_RECENT_TYPE);
        }
    };

    /**
     * Row buttons of favourite addresses. Only button 2 acts, deleting by the favourite server id.
     */
    private AddressItemView.OnButtonClickListener mFavoriteButtonClickListener = new AddressItemView.OnButtonClickListener() {
        @Override
        public void onButton1Click(AddressItemView itemView) {

        }

        @Override
        public void onButton2Click(AddressItemView itemView) {
            FullAddress fullAddress = (FullAddress) itemView.getData();
            removePickupLocation(fullAddress.getPickupFavoriteServerId(), Constants.AddressType.PICKUP_FAVORITE_TYPE);
        }
    };

    /**
     * Resolves a place prediction, plus the unit and street numbers, into a full address on the
     * server. The progress dialog shown here is hidden later by SearchCoordinateListener, or by
     * addPickupFavorite's listener when the address goes on to the favourites.
     */
    private void findLocationByAddress(@Nullable String addressName, @Nullable String streetNumber,
                                       @Nullable String unitNumber, @NonNull PlacePrediction placePrediction, boolean isPickup) {
        Context context = getContext();
        if (context == null) {
            return;
        }
        DialogUtils.showProgress(context);
        PlaceCoordinateRequest searchCoordinateRequest = new PlaceCoordinateRequest().setInputPlace(placePrediction, unitNumber, streetNumber);
        mActivity.getSpiceManager().execute(searchCoordinateRequest, new SearchCoordinateListener(placePrediction, addressName, streetNumber, unitNumber, isPickup));

    }

    /**
     * Asks for street number, unit number and address name before looking up the place. Back
     * closes the dialog without a lookup.
     */
    private void addExtraInfo(PlacePrediction placePrediction, boolean isPickup) {
        Context context = getContext();
        if (context == null) {
            return;
        }
        MaterialDialog dialog = new MaterialDialog.Builder(context)
                .title(R.string.add_extra_info)
                .customView(R.layout.dialog_add_address_extra_info, true)
                .theme(Theme.LIGHT)
                .positiveText(R.string.ok_capital)
                .negativeText(R.string.back)
                .callback(new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onPositive(MaterialDialog dialog) {
                        final View customView = dialog.getCustomView();
                        // All three fields are trimmed, so input of only spaces reaches the lookup
                        // as an empty string.
                        String streetNumber = ((EditText) customView.findViewById(R.id.text_street_number)).getText().toString()
                                .trim();
                        EditText textUnitNumber = customView.findViewById(R.id.text_unit_number);
                        EditText textAddressName = customView.findViewById(R.id.text_address_name);

                        String unitNumber = textUnitNumber.getText().toString().trim();
                        String addressName = textAddressName.getText().toString().trim();
                        findLocationByAddress(addressName, streetNumber, unitNumber, placePrediction, isPickup);
                        super.onPositive(dialog);
                    }

                    @Override
                    public void onNegative(MaterialDialog dialog) {
                        super.onNegative(dialog);
                    }
                }).build();
        dialog.show();
    }

    /**
     * Carries the user-entered values from addExtraInfo through the asynchronous coordinate
     * request, then merges them into the returned address.
     */
    class SearchCoordinateListener implements RequestListener<FullAddress> {
        private PlacePrediction mPlacePrediction;
        private boolean mSelectedPickup;
        private String mStreetNumber;
        private String mUnitNumber;
        private String mAddressName;

        SearchCoordinateListener(PlacePrediction placePrediction, String addressName, String streetNumber, String unitNumber, boolean isPickup) {
            this.mPlacePrediction = placePrediction;
            this.mSelectedPickup = isPickup;
            this.mStreetNumber = streetNumber;
            this.mUnitNumber = unitNumber;
            this.mAddressName = addressName;
        }

        @Override
        public void onRequestFailure(SpiceException e) {
            HLog.e("error coordinate search: " + e);
            cannotDetectCoordinate();
        }

        /**
         * A null result is treated like a failure. Otherwise the unit number replaces the server's
         * value only when it is non-empty, while the address name is always set, even to an empty
         * string. A pickup result is posted on the default EventBus, and any other result is added
         * to the favourites.
         */
        @Override
        public void onRequestSuccess(FullAddress fullAddress) {
            if (fullAddress == null) {
                cannotDetectCoordinate();
            } else {
                if (!TextUtils.isEmpty(mUnitNumber)) {
                    fullAddress.setUnitNumber(mUnitNumber);
                }
                fullAddress.setAddressName(mAddressName);
                if (mSelectedPickup) {
                    EventBus.getDefault().post(new UpdatePickupLocationEvent(fullAddress));
                    DialogUtils.hideProgress();
                } else {
                    addPickupFavorite(fullAddress);
                }
            }
        }
    }

    /**
     * A user object is enough here. isLogin additionally needs a non-empty access token, so a user
     * without a token passes this check but fails isLogin.
     */
    private boolean isSignedUp() {
        return mActivity.getCurrentUser() != null;
    }

    public boolean isLogin() {
        User user = mActivity.getCurrentUser();
        return user != null && !TextUtils.isEmpty(user.accessToken);
    }

    /**
     * Hides the progress dialog before showing the not-found notice, so the two never show
     * together.
     */
    private void cannotDetectCoordinate() {
        DialogUtils.hideProgress();
        DialogUtils.showNotice(getContext(), R.string.notice_pick_up_add_not_found);
    }

    /**
     * Returns without any message when there is no token, so callers show the sign-up notice
     * themselves. The request carries the passenger id in its body and the token as a URL
     * parameter.
     */
    private void addPickupFavorite(final FullAddress fullAddress) {
        Context context = SelectLocationView.this.getContext();
        if (!isLogin()) {
            return;
        }
        DialogUtils.showProgress(context);
        AddLocationRequest addLocationRequest = new AddLocationRequest(context, Constants.AddressType.PICKUP_FAVORITE_TYPE, new SyncAddressParam(fullAddress, mActivity.getCurrentUser().id));
        addLocationRequest.addURLParam("accessToken", mActivity.getCurrentUser().accessToken);
        mActivity.getSpiceManager().execute(addLocationRequest, new RequestListener<SyncAddressResponse>() {
            @Override
            public void onRequestFailure(SpiceException e) {
                HLog.e("sync address failure");
                DialogUtils.hideProgress();
                Toast.makeText(getContext(), R.string.pickup_add_to_favorite_failure, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onRequestSuccess(SyncAddressResponse response) {
                DialogUtils.hideProgress();
                // A server-reported error goes to the response's own handler. Without an error,
                // null data means the address was not added, which is shown as the already-exists
                // message. Non-null data means it was added.
                if (response.hasError()) {
                    response.handleErrorOccur(mActivity);
                } else {
                    if (response.data == null) {
                        Toast.makeText(getContext(), R.string.pickup_add_to_favorite_exist, Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(getContext(), R.string.pickup_add_to_favorite_success, Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }

    /**
     * Two guards: no user at all shows the sign-up notice, while a user without a token returns
     * silently. The server id picks the record and addressType picks which list it is removed
     * from.
     */
    private void removePickupLocation(int fullAddressServerId, final Constants.AddressType addressType) {
        if (!isSignedUp()) {
            DialogUtils.hideProgress();
            DialogUtils.showNotice(mActivity, R.string.signup_notice);
            return;
        }
        if (!isLogin()) {
            return;
        }
        DialogUtils.showProgress(mActivity);
        DeleteLocationRequest deleteRequest = new DeleteLocationRequest(mActivity, addressType, fullAddressServerId);
        // The token is sent with addParam here, whereas addPickupFavorite uses addURLParam.
        deleteRequest.addParam("accessToken", mActivity.getCurrentUser().accessToken);
        mActivity.getSpiceManager().execute(deleteRequest, new RequestListener<BaseResponse>() {
            @Override
            public void onRequestFailure(SpiceException e) {
                HLog.e("delete address failure");
                DialogUtils.hideProgress();
                // The failure text follows the address type, so a recent-type failure shows the
                // recent message and every other type shows the favourite message.
                Toast.makeText(getContext(), (addressType == Constants.AddressType.PICKUP_RECENT_TYPE) ?
                        R.string.pickup_remove_recent_failure : R.string.pickup_remove_favorite_failure, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onRequestSuccess(BaseResponse response) {
                DialogUtils.hideProgress();
                if (response.hasError()) {
                    response.handleErrorOccur(mActivity);
                } else {
                    Toast.makeText(getContext(), R.string.pickup_remove_success, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Asks for confirmation before a bulk delete. Only the positive button calls
     * removeAllPickupLocation, and the negative button just closes the dialog.
     */
    private PickupAdapter.OnRemoveAllLocationListener mOnRemoveAllLocationListener = new PickupAdapter.OnRemoveAllLocationListener() {
        @Override
        public void onRemoveAllRecent() {
            new MaterialDialog.Builder(mActivity)
                    .content(R.string.confirm_clear_all_recent_address_content)
                    .negativeText(R.string.confirm_clear_address_button_negative)
                    .positiveText(R.string.confirm_clear_address_button_positive)
                    .callback(new MaterialDialog.ButtonCallback() {

                        @Override
                        public void onPositive(MaterialDialog dialog) {
                            super.onPositive(dialog);
                            removeAllPickupLocation(Constants.AddressType.PICKUP_RECENT_TYPE);
                        }
                    }).show();
        }

        @Override
        public void onRemoveAllFavorite() {
            new MaterialDialog.Builder(mActivity)
                    .content(R.string.confirm_clear_all_favorite_address_content)
                    .negativeText(R.string.confirm_clear_address_button_negative)
                    .positiveText(R.string.confirm_clear_address_button_positive)
                    .callback(new MaterialDialog.ButtonCallback() {

                        @Override
                        public void onPositive(MaterialDialog dialog) {
                            super.onPositive(dialog);
                            removeAllPickupLocation(Constants.AddressType.PICKUP_FAVORITE_TYPE);
                        }
                    }).show();
        }
    };

    /**
     * Deletes every address of one type for the current passenger. It uses the same guards and
     * failure messages as removePickupLocation, and also sends the passenger id, since no single
     * record id identifies the list.
     */
    private void removeAllPickupLocation(final Constants.AddressType addressType) {
        if (!isSignedUp()) {
            DialogUtils.hideProgress();
            DialogUtils.showNotice(mActivity, R.string.signup_notice);
            return;
        }
        if (!isLogin()) {
            return;
        }
        DialogUtils.showProgress(mActivity);
        DeleteBatchLocationRequest deleteRequest = new DeleteBatchLocationRequest(mActivity, addressType);
        deleteRequest.addParam("accessToken", mActivity.getCurrentUser().accessToken);
        deleteRequest.addParam("passengerId", String.valueOf(mActivity.getCurrentUser().id));
        mActivity.getSpiceManager().execute(deleteRequest, new RequestListener<BaseResponse>() {
            @Override
            public void onRequestFailure(SpiceException e) {
                HLog.e("remove all address failure");
                DialogUtils.hideProgress();
                Toast.makeText(getContext(), (addressType == Constants.AddressType.PICKUP_RECENT_TYPE) ?
                        R.string.pickup_remove_recent_failure : R.string.pickup_remove_favorite_failure, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onRequestSuccess(BaseResponse response) {
                // The progress dialog is hidden before the result is checked, so it closes on both
                // the error path and the success path.
                DialogUtils.hideProgress();
                if (response.hasError()) {
                    response.handleErrorOccur(mActivity);
                } else {
                    Toast.makeText(getContext(), R.string.pickup_remove_success, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
