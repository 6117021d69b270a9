/*
 * Base map fragment for choosing pickup and drop-off addresses. Two PickLocationView fields can
 * each enter a search mode, which swaps the booking panel for a shared list. That list's adapter
 * switches between fixed suggestion rows (blank text) and place-autocomplete rows (typed text).
 * List taps, star buttons and events from the suggestion screen all lead to onSelectedAddress,
 * with plain place predictions first resolved to a FullAddress by PlaceApiClient. A cursor loader
 * on the pickup URI feeds map markers, and RoboSpice requests add or remove favourites, recents
 * and home/work addresses; each callback checks isAdded before touching the UI. For home/work,
 * addUserLocation opens a picker tagged with a request code, and onEvent(SelectAddressEvent) with
 * that code posts the chosen address, stores the server's copy and selects it.
 */
package io.fruitful.aussiecabs.passenger.ui.fragment;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;

import butterknife.BindView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.api.client.util.Data;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;

import io.fruitful.aussiecabs.common.log.HLog;
import io.fruitful.aussiecabs.common.utility.CollectionUtils;
import io.fruitful.aussiecabs.common.utility.DialogUtils;
import io.fruitful.aussiecabs.common.utility.ImageUtils;
import io.fruitful.aussiecabs.common.utility.LoaderUtils;
import io.fruitful.aussiecabs.common.utility.Utils;
import io.fruitful.aussiecabs.http.PassengerProfileRequest;
import io.fruitful.aussiecabs.model.BaseResponse;
import io.fruitful.aussiecabs.model.FullAddress;
import io.fruitful.aussiecabs.model.passenger.PassengerProfileResponse;
import io.fruitful.aussiecabs.passenger.app.DimensionCalculator;
import io.fruitful.aussiecabs.passenger.app.navigation.PassengerNavigationManager;
import io.fruitful.aussiecabs.passenger.bus.SelectAddressEvent;
import io.fruitful.aussiecabs.passenger.bus.SelectSuggestAddressEvent;
import io.fruitful.aussiecabs.passenger.common.AppUtils;
import io.fruitful.aussiecabs.passenger.common.Constants;
import io.fruitful.aussiecabs.passenger.database.PickupAddressTable;
import io.fruitful.aussiecabs.passenger.http.AddLocationRequest;
import io.fruitful.aussiecabs.passenger.http.AddUserLocationRequest;
import io.fruitful.aussiecabs.passenger.http.DeleteBatchLocationRequest;
import io.fruitful.aussiecabs.passenger.http.DeleteLocationRequest;
import io.fruitful.aussiecabs.passenger.http.LocationRequest;
import io.fruitful.aussiecabs.passenger.map.googleplace.PlaceApiClient;
import io.fruitful.aussiecabs.passenger.model.DefinedPlacePrediction;
import io.fruitful.aussiecabs.passenger.model.LocationResponse;
import io.fruitful.aussiecabs.passenger.model.PlacePrediction;
import io.fruitful.aussiecabs.passenger.model.SyncAddressParam;
import io.fruitful.aussiecabs.passenger.model.SyncAddressResponse;
import io.fruitful.aussiecabs.passenger.model.User;
import io.fruitful.aussiecabs.passenger.model.UserLocation;
import io.fruitful.aussiecabs.passenger.provider.AussieCabUri;
import io.fruitful.aussiecabs.passenger.ui.action.LoginAction;
import io.fruitful.aussiecabs.passenger.ui.adapter.DropOffSearchAdapter;
import io.fruitful.aussiecabs.passenger.ui.adapter.PickupSearchAdapter;
import io.fruitful.aussiecabs.passenger.ui.adapter.SuggestAddressAdapter;
import io.fruitful.aussiecabs.passenger.ui.view.AddressItemView;
import io.fruitful.aussiecabs.passenger.ui.view.DropOffAddressSearchItemView;
import io.fruitful.aussiecabs.passenger.ui.view.DropOffRecentItemView;
import io.fruitful.aussiecabs.passenger.ui.view.POIAddressItemView;
import io.fruitful.aussiecabs.passenger.view.PickLocationView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.jmango.geelongtaxi.R;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Implements four listener interfaces so one instance receives search-mode changes and text edits
 * from both PickLocationView fields (told apart by reference equality with mPickupLocationView),
 * cursor loads, and search-list item clicks.
 */
abstract public class SelectLocationFragment extends PassengerMapFragment
        implements PickLocationView.OnSearchModeChangeListener, LoaderManager.LoaderCallbacks<Cursor>,
        AdapterView.OnItemClickListener, PickLocationView.OnTextSearchChangedListener {

    /**
     * Text written into the drop-off field by onSelectedAsDirected when a plain TextView row is
     * tapped.
     */
    static final String AS_DIRECTED = "As Directed";
    /**
     * Rows of the drop-off suggestion adapter; onItemClick also indexes this array by click
     * position, so the adapter built from it and the list positions line up with its entries.
     */
    static final String[] SUGGEST_ADDRESSES_DROPOFF = {"place pin", "my favourite"};
    static final String[] SUGGEST_ADDRESSES_PICKUP = {"my favourite"};
    /**
     * Loader ids; they must stay distinct because onCreateLoader and onLoadFinished branch on
     * them.
     */
    static final int LOADER_PICKUP_RECENT = 0;
    static final int LOADER_PICKUP_FAVORITE = 1;
    static final int LOADER_DROPOFF = 2;
    static final int LOADER_POI = 8;
    static final int LOADER_PICKUP_BOOKING = 4;
    static final int LOADER_DROPOFF_FULL = 7;
    static final int ANIMATION_DURATION = 250;
    /**
     * Markers drawn from the pickup-booking cursor, each mapped to the address it shows;
     * showAllPickup rebuilds this from scratch on every load.
     */
    private HashMap<Marker, FullAddress> mPickupMarkers = new HashMap<>();

    /**
     * Drawable sizes cached per resource id by getIconMarkerSizeByResId, so each drawable is
     * measured once.
     */
    private SparseArray<int[]> mIconMarkerSize = new SparseArray<>();
    /**
     * Set by onSelectedAddress for both pickup and drop-off selections, so it holds the last
     * address chosen on either side; the 'place pin' row hands it to the pin screen.
     */
    protected FullAddress mCurrentPickUpAddress;
    @BindView(R.id.pickup_location)
    PickLocationView mPickupLocationView;
    @BindView(R.id.dropoff_location)
    PickLocationView mDropoffLocationView;
    @BindView(R.id.pick_location_list)
    ListView mListSearch;
    @BindView(R.id.rl_listContainer)
    RelativeLayout mRlListContainer;
    @BindView(io.fruitful.aussiecabs.R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.layout_bottom_notice_pickLocation)
    LinearLayout mNoticePickLocation;
    @BindView(R.id.ll_bottom_fragment_booking)
    LinearLayout mLlBottomFragmentBooking;
    private PickupSearchAdapter mSearchPickupAdapter;
    private DropOffSearchAdapter mSearchDropoffAdapter;
    private SuggestAddressAdapter mSuggestPickupAdapter;
    private SuggestAddressAdapter mSuggestDropoffAdapter;
    /**
     * Assigned only in onMapReady; onSearchMode dereferences it, so search mode must not change
     * before the map is ready.
     */
    private GoogleMap mMap;
    private Handler mHandler = new Handler();
    /**
     * Public once-only guard for getAllLocationFromServer; it is set right after the three
     * requests are sent, whatever their outcome, so they are not resent until outside code clears
     * it.
     */
    public boolean mUpdatePickupLocation;

    @Override
    public void onMapReady(GoogleMap googleMap) {
        super.onMapReady(googleMap);
        // The pickup-booking cursor started here reaches the map through onLoadFinished and
        // showAllPickup.
        LoaderUtils.startLoaderIfNeeded(LoaderManager.getInstance(this), LOADER_PICKUP_BOOKING, this);

        mMap = googleMap;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A zero cache colour hint and a transparent selector keep the list from painting a
        // background or a highlight over its rows.
        mListSearch.setCacheColorHint(0);
        mListSearch.setSelector(new ColorDrawable(Color.TRANSPARENT));
        // Both location views report to this fragment; the callbacks tell them apart by comparing
        // the view with mPickupLocationView.
        mPickupLocationView.setOnSearchModeChangeListener(this);
        mDropoffLocationView.setOnSearchModeChangeListener(this);
        mNoticePickLocation.setVisibility(View.GONE);


        // Adapters are only built here; none is attached until onSearchMode or onTextSearchChanged
        // picks one.
        setupListAdapter();
        mListSearch.setOnItemClickListener(this);
        mPickupLocationView.setOnTextSearchChangedListener(this);
        mDropoffLocationView.setOnTextSearchChangedListener(this);

        mListSearch.setOnScrollListener(mListSearchScrollListener);

    }

    /**
     * Creates the four adapters the search list switches between: fixed suggestion rows per side
     * and place-search rows per side. Only the two search adapters get star-button listeners,
     * which lead into the favourite flow.
     */
    private void setupListAdapter() {
        Context context = getContext();
        AppUtils.getUserLocation(context);
        mSearchPickupAdapter = new PickupSearchAdapter(context);
        mSearchDropoffAdapter = new DropOffSearchAdapter(context);
        mSuggestPickupAdapter = new SuggestAddressAdapter(getContext(), SUGGEST_ADDRESSES_PICKUP);
        mSuggestDropoffAdapter = new SuggestAddressAdapter(getContext(), SUGGEST_ADDRESSES_DROPOFF);
        mSearchDropoffAdapter.setButtonClickListener(mDropoffSearchButtonClickListener);
        mSearchPickupAdapter.setButtonClickListener(mPickupSearchButtonClickListener);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Starts the favourite, recent, drop-off and POI cursors; of all loaders, only the
        // pickup-booking one started in onMapReady is read in onLoadFinished.
        LoaderUtils.startLoaderIfNeeded(getLoaderManager(), LOADER_PICKUP_FAVORITE, this);
        LoaderUtils.startLoaderIfNeeded(getLoaderManager(), LOADER_PICKUP_RECENT, this);

        LoaderUtils.startLoaderIfNeeded(getLoaderManager(), LOADER_DROPOFF_FULL, this);
        LoaderUtils.startLoaderIfNeeded(getLoaderManager(), LOADER_DROPOFF, this);
        LoaderUtils.startLoaderIfNeeded(getLoaderManager(), LOADER_POI, this);
    }

    /**
     * Reloads the pickup-booking cursor through forceStartLoader rather than startLoaderIfNeeded;
     * new rows flow through onLoadFinished into showAllPickup and finishLoadPickup.
     */
    public void restartRecentAndFavouriteDropOff() {
        LoaderUtils.forceStartLoader(getLoaderManager(), LOADER_PICKUP_BOOKING, this);
    }

    /**
     * Empty hook called at the start of every onSearchMode, before list visibility is decided.
     */
    protected void onSearchAddress() {

    }

    @Override
    public void onLoaderReset(Loader<Cursor> cursorLoader) {

    }


    private AddExtraTextClickListener mAddExtraTextClickListener;

    static final int PICK_LOCATION_HEIGHT = 80;
    static final int PICK_LOCATION_MARGIN_TOP = 15;
    int marginDropOff, marginPickUp;


    /**
     * The favourite 'clear' action only opens profile editing; no favourite is removed here.
     */
    private View.OnClickListener mClearFavoriteListener = v -> {
        PassengerNavigationManager manager = getNavigationManager();
        manager.gotoEditProfile();
    };

    /**
     * Asks for confirmation, and only on the positive button deletes all recent pickup addresses
     * on the server through removeAllLocation.
     */
    private View.OnClickListener mClearPickupListener = v -> new MaterialDialog.Builder(getMainActivity())
            .content(R.string.confirm_clear_all_recent_address_content)
            .negativeText(R.string.confirm_clear_address_button_negative)
            .positiveText(R.string.confirm_clear_address_button_positive)
            .onPositive((dialog, which) -> removeAllLocation(Constants.AddressType.PICKUP_RECENT_TYPE))
            .show();

    /**
     * Same confirmation flow as the pickup one, deleting all recent drop-off addresses instead.
     */
    private View.OnClickListener mClearDropoffListener = v -> new MaterialDialog.Builder(getMainActivity())
            .content(R.string.confirm_clear_all_recent_address_content)
            .negativeText(R.string.confirm_clear_address_button_negative)
            .positiveText(R.string.confirm_clear_address_button_positive)
            .onPositive((dialog, which) -> removeAllLocation(Constants.AddressType.DROPOFF_RECENT_TYPE))
            .show();


    /**
     * Star button on a drop-off search row. Users who are not signed up get a notice instead. A
     * DefinedPlacePrediction already carries a full address and is saved directly. Any other
     * prediction is first resolved by findLocationByPrediction with isFavorite true and pickupMode
     * false, which also blanks street details when the prediction names only a suburb.
     */
    private DropOffAddressSearchItemView.OnButtonClickListener mDropoffSearchButtonClickListener = view -> {
        Context context = getActivity();

        if (!isSignedUp()) {
            DialogUtils.hideProgress();
            DialogUtils.showNotice(context, R.string.signup_notice);
            return;
        }

        if (view.getData() instanceof DefinedPlacePrediction) {
            FullAddress fullAddress = view.getData()
                    .toFullAddress();

            addAddressToFavorite(fullAddress);
        } else {
            findLocationByPrediction(view.getData(), true, false);
        }
    };

    /**
     * Star button on a pickup search row. It works like the drop-off star but hides the keyboard
     * first and resolves plain predictions with pickupMode true, so the suburb-only blanking does
     * not apply. Data of neither prediction type is ignored.
     */
    private AddressItemView.OnButtonClickListener mPickupSearchButtonClickListener = new AddressItemView.OnButtonClickListener() {
        @Override
        public void onButton2Click(AddressItemView view) {
            Utils.hideKeyBoard(getActivity());
            Context context = getActivity();

            if (!isSignedUp()) {
                DialogUtils.hideProgress();
                DialogUtils.showNotice(context, R.string.signup_notice);
                return;
            }

            if (view.getData() instanceof DefinedPlacePrediction) {
                FullAddress fullAddress = ((DefinedPlacePrediction) view.getData()).toFullAddress();

                addAddressToFavorite(fullAddress);
            } else if (view.getData() instanceof PlacePrediction) {
                PlacePrediction prediction = (PlacePrediction) view.getData();
                findLocationByPrediction(prediction, true, true);
            }
        }

        @Override
        public void onButton1Click(AddressItemView view) {

        }
    };

    /**
     * Remove button on a favourite row; it deletes the address by the row's pickup favourite
     * server id.
     */
    private AddressItemView.OnButtonClickListener mPickupFavoriteButtonClickListener = new AddressItemView.OnButtonClickListener() {
        @Override
        public void onButton1Click(AddressItemView view) {
            return;
        }

        @Override
        public void onButton2Click(AddressItemView view) {
            FullAddress item = (FullAddress) view.getData();
            removeAddress(item.getPickupFavoriteServerId(), Constants.AddressType.PICKUP_FAVORITE_TYPE);
        }
    };

    /**
     * Shared listener for the three sync requests in getAllLocationFromServer; both outcomes are
     * ignored here.
     */
    private RequestListener<LocationResponse> mSyncLocationRequestListener = new RequestListener<LocationResponse>() {
        @Override
        public void onRequestFailure(SpiceException spiceException) {
            return;
        }

        @Override
        public void onRequestSuccess(LocationResponse locationResponse) {
            return;
        }
    };

    /**
     * Deletes one saved address on the server. The sign-up check comes first and shows a notice; a
     * signed-up user who is not logged in gets no message at all. Both callbacks return early when
     * the fragment is no longer added, before any dialog or toast call.
     */
    private void removeAddress(int addressServerId, Constants.AddressType addressType) {
        Context context = getContext();

        if (!isSignedUp()) {
            DialogUtils.hideProgress();
            DialogUtils.showNotice(context, R.string.signup_notice);
            return;
        }
        if (!isLogin()) return;

        DialogUtils.showProgress(context);
        DeleteLocationRequest request = new DeleteLocationRequest(context, addressType, addressServerId);

        request.addParam("accessToken", getUser().accessToken);
        getSpiceManager().execute(request, new RequestListener<BaseResponse>() {

            @Override
            public void onRequestFailure(SpiceException spiceException) {
                if (!isAdded()) return;

                HLog.e("delete address failure");
                DialogUtils.hideProgress();

                int messageId;
                // The failure text follows the type: pickup recent, then pickup favourite, and the
                // user-address message for every other type.
                if (addressType == Constants.AddressType.PICKUP_RECENT_TYPE)
                    messageId = R.string.pickup_remove_recent_failure;
                else if (addressType == Constants.AddressType.PICKUP_FAVORITE_TYPE)
                    messageId = R.string.pickup_remove_favorite_failure;
                else
                    messageId = R.string.pickup_remove_user_address_failure;

                Toast.makeText(context, messageId, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onRequestSuccess(BaseResponse response) {
                if (!isAdded()) return;
                DialogUtils.hideProgress();
                // Server-side errors go to the response's own handler instead of the success
                // toast.
                if (response.hasError()) {
                    response.handleErrorOccur(getActivity());
                    return;
                }
                Toast.makeText(getActivity(), R.string.pickup_remove_success, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Deletes every address of one type for this passenger. Only login is checked here, with no
     * sign-up notice. The request carries both the access token and the passenger id.
     */
    private void removeAllLocation(Constants.AddressType addressType) {
        Context context = getActivity();

        if (!isLogin()) return;

        DialogUtils.showProgress(context);
        DeleteBatchLocationRequest request = new DeleteBatchLocationRequest(context, addressType);
        request.addParam("accessToken", getUser().accessToken);
        request.addParam("passengerId", String.valueOf(getUser().id));

        getSpiceManager().execute(request, new RequestListener<BaseResponse>() {

            @Override
            public void onRequestFailure(SpiceException spiceException) {
                if (!isAdded()) return;

                HLog.e("remove all address failure");
                DialogUtils.hideProgress();

                int messageId;
                if (addressType == Constants.AddressType.PICKUP_RECENT_TYPE)
                    messageId = R.string.pickup_remove_recent_failure;
                else if (addressType == Constants.AddressType.PICKUP_FAVORITE_TYPE)
                    messageId = R.string.pickup_remove_favorite_failure;
                else
                    messageId = R.string.pickup_remove_user_address_failure;

                Toast.makeText(getActivity(), messageId, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onRequestSuccess(BaseResponse response) {
                if (!isAdded()) return;
                DialogUtils.hideProgress();
                if (response.hasError()) {
                    response.handleErrorOccur(getActivity());
                    return;
                }
                // Success text is the pickup message for PICKUP_RECENT_TYPE and the drop-off
                // recent message for any other type.
                Toast.makeText(getActivity(), addressType == Constants.AddressType.PICKUP_RECENT_TYPE ? R.string.pickup_remove_success : R.string.dropoff_remove_recent_success, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Hook run right after the markers are redrawn from the pickup-booking cursor, with the same
     * list.
     */
    protected void finishLoadPickup(List<FullAddress> addressList) {

    }

    void onGlobalLayoutChanged() {

    }

    /**
     * Ends search on both location views, whichever are active.
     */
    void leaveSearchingMode() {
        if (mPickupLocationView.isSearchingMode()) {
            mPickupLocationView.setSearchMode(false);
        }
        if (mDropoffLocationView.isSearchingMode()) {
            mDropoffLocationView.setSearchMode(false);
        }


    }

    @Override
    public boolean goBack() {
        if (mPickupLocationView.isSearchingMode()) {
            mPickupLocationView.setSearchMode(false);
            return true;
        }
        if (mDropoffLocationView.isSearchingMode()) {
            mDropoffLocationView.setSearchMode(false);
            return true;
        }
        return super.goBack();
    }

    @Override
    protected boolean supportLocationService() {
        return true;
    }

    /**
     * List visibility when the pickup view changes mode. Entering pickup search while drop-off is
     * still searching ends drop-off search through the two-argument setSearchMode and hides the
     * list; in every other case the list is shown.
     */
    private void onShowHidePickUpListSearch(boolean isSearchingPickup) {
        if (!isSearchingPickup) {
            mListSearch.setVisibility(View.VISIBLE);
        } else {
            if (mDropoffLocationView.isSearchingMode()) {
                mDropoffLocationView.setSearchMode(false, false);
                mListSearch.setVisibility(View.GONE);
            } else {
                mListSearch.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Drop-off counterpart: the list is hidden only when drop-off search starts while pickup
     * search is active, and here the pickup view is left searching.
     */
    private void onShowHideDropOffListSearch(boolean isSearchingDropoff) {
        if (!isSearchingDropoff) {
            mListSearch.setVisibility(View.VISIBLE);
        } else {
            if (mPickupLocationView.isSearchingMode()) {
                mListSearch.setVisibility(View.GONE);
            } else {
                mListSearch.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onSearchMode(PickLocationView view, boolean isSearching) {
        onSearchAddress();
        if (view == mPickupLocationView) {
            onShowHidePickUpListSearch(isSearching);
        } else {
            onShowHideDropOffListSearch(isSearching);
        }

        if (isSearching) {
            mMap.getUiSettings().setScrollGesturesEnabled(false);
            mNoticePickLocation.setVisibility(View.VISIBLE);
            mLlBottomFragmentBooking.setVisibility(View.GONE);
            mRlListContainer.setVisibility(View.VISIBLE);
            if (view == mPickupLocationView) {
                mListSearch.setAdapter(mSuggestPickupAdapter);
                mSuggestPickupAdapter.notifyDataSetInvalidated();
                mDropoffLocationView.setVisibility(View.GONE);
                mPickupLocationView.setVisibility(View.VISIBLE);
            } else {
                mListSearch.setAdapter(mSuggestDropoffAdapter);
                mSuggestDropoffAdapter.notifyDataSetInvalidated();
                mDropoffLocationView.setVisibility(View.VISIBLE);
                mPickupLocationView.setVisibility(View.GONE);
            }
        } else {
            mRlListContainer.setVisibility(View.GONE);
            mMap.getUiSettings().setScrollGesturesEnabled(true);
            mNoticePickLocation.setVisibility(View.GONE);

            // The adapter is cleared, so the next search starts from the suggestion adapter set in
            // the branch above.
            mListSearch.setAdapter(null);
            mDropoffLocationView.setVisibility(View.GONE);
            mPickupLocationView.setVisibility(View.GONE);
            mLlBottomFragmentBooking.setVisibility(View.VISIBLE);

        }
    }


    /**
     * Fetches pickup recent, pickup favourite and drop-off recent addresses from the server, once
     * per fragment while mUpdatePickupLocation stays false. Without a login it queues a
     * LoginAction for the pickup code instead and sends nothing.
     */
    void getAllLocationFromServer() {
        if (!isLogin()) {
            addPendingAction(new LoginAction(LoginAction.GET_PICKUP_CODE));
            return;
        }
        if (!mUpdatePickupLocation) {
            LocationRequest requestPickupRecent = new LocationRequest(getActivity(), Constants.AddressType.PICKUP_RECENT_TYPE)
                    .setAccessToken(getUser().accessToken).setPassengerId(getUser().id);
            LocationRequest requestPickupFavorite = new LocationRequest(getActivity(), Constants.AddressType.PICKUP_FAVORITE_TYPE)
                    .setAccessToken(getUser().accessToken).setPassengerId(getUser().id);
            LocationRequest requestDropOff = new LocationRequest(getActivity(), Constants.AddressType.DROPOFF_RECENT_TYPE)
                    .setAccessToken(getUser().accessToken).setPassengerId(getUser().id);
            getSpiceManager().execute(requestPickupRecent, mSyncLocationRequestListener);
            getSpiceManager().execute(requestPickupFavorite, mSyncLocationRequestListener);
            getSpiceManager().execute(requestDropOff, mSyncLocationRequestListener);
            mUpdatePickupLocation = true;
        }
    }

    /**
     * Signed-up users go straight to the address picker. For others, any pending fare, setting,
     * home or work actions are removed first. Then ADD_HOME (for type HOME) or ADD_WORK (for any
     * other type) is queued before sign-up opens, so only the latest of those four requests
     * survives.
     */
    private void checkSignUpAndAddUserLocation(int type) {
        if (!isSignedUp()) {
            removePendingAction(new LoginAction(LoginAction.FARE_ESTIMATE));
            removePendingAction(new LoginAction(LoginAction.SETTING_CODE));
            removePendingAction(new LoginAction(LoginAction.ADD_HOME));
            removePendingAction(new LoginAction(LoginAction.ADD_WORK));

            int nextActionId = (type == UserLocation.HOME) ? LoginAction.ADD_HOME : LoginAction.ADD_WORK;
            addPendingAction(new LoginAction(nextActionId));
            getNavigationManager().gotoSignUp();
        } else {
            addUserLocation(type);
        }
    }

    /**
     * Opens the address picker tagged with SELECT_LOCATION_FRAGMENT. The chosen address comes back
     * through onEvent(SelectAddressEvent), which checks that code and calls updateUserLocation.
     * HOME maps to HOME_TYPE and every other value to WORK_TYPE.
     */
    void addUserLocation(int type) {
        Constants.UserAddressType userAddressType = type == UserLocation.HOME ? Constants.UserAddressType.HOME_TYPE : Constants.UserAddressType.WORK_TYPE;
        getNavigationManager().gotoSelectAddress(Constants.SelectAddress.SELECT_LOCATION_FRAGMENT, userAddressType);
    }

    /**
     * Posts a home or work address to the server; any other type returns at once with nothing
     * sent.
     */
    private void updateUserLocation(final Constants.UserAddressType type, FullAddress address) {
        if (type != Constants.UserAddressType.HOME_TYPE && type != Constants.UserAddressType.WORK_TYPE)
            return;
        User user = getUser();

        SyncAddressParam newAddress = new SyncAddressParam(address, user.id);

        AddUserLocationRequest request = new AddUserLocationRequest(type, newAddress);
        request.addURLParam("accessToken", getUser().accessToken);
        getSpiceManager().execute(request, new RequestListener<SyncAddressResponse>() {

            @Override
            public void onRequestFailure(SpiceException spiceException) {
                if (!isAdded()) return;
                HLog.e("add home address failure");
                DialogUtils.hideProgress();

                if (type == Constants.UserAddressType.HOME_TYPE)
                    Toast.makeText(getActivity(), R.string.edit_user_set_home_address_failure, Toast.LENGTH_SHORT).show();
                else
                    Toast.makeText(getActivity(), R.string.edit_user_set_work_address_failure, Toast.LENGTH_SHORT).show();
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
                    Toast.makeText(getActivity(), R.string.edit_user_set_home_address_success, Toast.LENGTH_SHORT).show();
                    // The server's copy in response.data, not the address that was sent, is stored
                    // in the HOME or WORK slot.
                    AppUtils.saveUserLocation(context, AppUtils.HOME, response.data);
                } else {
                    Toast.makeText(getActivity(), R.string.edit_user_set_work_address_success, Toast.LENGTH_SHORT).show();
                    AppUtils.saveUserLocation(context, AppUtils.WORK, response.data);
                }

                // Both slots are read back so the UserLocation is built from stored data. It is
                // then selected into the pickup field when pickup is searching, and otherwise into
                // the drop-off field.
                FullAddress[] addresses = AppUtils.getUserLocation(context);
                UserLocation homeLocation = UserLocation.createHome(context, addresses[AppUtils.HOME]);
                UserLocation workLocation = UserLocation.createWork(context, addresses[AppUtils.WORK]);

                if (type == Constants.UserAddressType.HOME_TYPE) {
                    onSelectedAddress(mPickupLocationView.isSearchingMode(), homeLocation);
                } else if (type == Constants.UserAddressType.WORK_TYPE) {
                    onSelectedAddress(mPickupLocationView.isSearchingMode(), workLocation);
                }
            }
        });
    }

    /**
     * Refreshes the stored home and work addresses from the passenger profile. Nothing is sent
     * without a current user, and failures are only logged.
     */
    void fetchProfile() {
        PassengerProfileRequest request = new PassengerProfileRequest();
        User user = getUser();

        if (user == null) return;

        request.setAccessToken(user.accessToken);
        request.setPassengerId(user.id);

        getSpiceManager().execute(request, new RequestListener<PassengerProfileResponse>() {
            @Override
            public void onRequestFailure(SpiceException spiceException) {
                HLog.e("Fetch profile error: " + spiceException);
            }

            @Override
            public void onRequestSuccess(PassengerProfileResponse response) {
                if (!isAdded()) return;
                if (response == null || response.hasError()) return;
                Context context = getContext();
                FullAddress homeAddress = response.mPassenger.getHomeLocation();
                FullAddress workAddress = response.mPassenger.getWorkLocation();
                // Data.isNull detects the JSON-null placeholder objects of the Google HTTP client
                // library, so a null JSON field is stored as a real null.
                if (Data.isNull(homeAddress)) homeAddress = null;
                if (Data.isNull(workAddress)) workAddress = null;

                AppUtils.saveUserLocation(context, AppUtils.HOME, homeAddress);
                AppUtils.saveUserLocation(context, AppUtils.WORK, workAddress);

                UserLocation.createHome(context, homeAddress);
                UserLocation.createWork(context, workAddress);
            }
        });
    }

    /**
     * Hides the keyboard when scrolling starts. It fires on each change into a non-idle state:
     * idle to touch-scroll hides it, touch-scroll to fling hides it again, and settling back to
     * idle does nothing.
     */
    private AbsListView.OnScrollListener mListSearchScrollListener = new AbsListView.OnScrollListener() {

        private int mOldState = SCROLL_STATE_IDLE;

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            if (scrollState != mOldState && scrollState != SCROLL_STATE_IDLE) {
                Utils.hideKeyBoard(getActivity());
            }
            mOldState = scrollState;
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

        }
    };

    public boolean isSearching() {
        return mPickupLocationView.isSearchingMode() || mDropoffLocationView.isSearchingMode();
    }

    private int originListHeight = 0;

    @Override
    public Loader<Cursor> onCreateLoader(int i, Bundle bundle) {
        Context context = getContext();
        if (i == LOADER_PICKUP_RECENT) {
            return new CursorLoader(context, AussieCabUri.PICKUP_RECENT_URI, null, null, null, "LIMIT 3");
        } else if (i == LOADER_PICKUP_FAVORITE) {
            return new CursorLoader(context, AussieCabUri.PICKUP_FAVORITE_URI, null, null, null, null);
        } else if (i == LOADER_DROPOFF) {
            return new CursorLoader(context, AussieCabUri.DROP_OFF_URI, null, null, null, "LIMIT 3");
        } else if (i == LOADER_DROPOFF_FULL) {
            return new CursorLoader(context, AussieCabUri.DROP_OFF_FULL_URI, null, null, null, "LIMIT 3");
        } else if (i == LOADER_PICKUP_BOOKING) {
            return new CursorLoader(context, AussieCabUri.PICKUP_URI, null, null, null, "LIMIT 10");
        } else if (i == LOADER_POI) {
            // POI filter by unit code. Each listed unit gets a case-insensitive VIC state filter
            // plus its unit_code, one unit gets no filter at all, and any other unit gets the
            // state filter with one named airport excluded.
            String selectionCondition = null;

            switch (AppUtils.getUnitCode(getContext())) {
                case Constants.UNIT_CODE_GEELONG:
                    selectionCondition = "state='VIC' COLLATE NOCASE AND unit_code=2";
                    break;
                case Constants.UNIT_CODE_WEST_SUBURBAN:
                    // no filter for this unit
                    break;
                case Constants.UNIT_CODE_FRANK_STON:
                    selectionCondition = "state='VIC' COLLATE NOCASE AND unit_code=4";
                    break;
                case Constants.UNIT_CODE_BENDIGO:
                    selectionCondition = "state='VIC' COLLATE NOCASE AND unit_code=5";
                    break;
                case Constants.UNIT_CODE_BALLARAT:
                    selectionCondition = "state='VIC' COLLATE NOCASE AND unit_code=11";
                    break;
                default:
                    selectionCondition = "state='VIC' COLLATE NOCASE AND add_name<> 'Melbourne International Airport' COLLATE NOCASE";
                    break;
            }

            // An NSW booking replaces whatever filter the unit code chose.
            if (isBookingInNSWState())
                selectionCondition = "state='NSW' COLLATE NOCASE";

            // The sort puts names containing 'airport' first: 'City Airport' scores 1 and sorts
            // before 'Town Hall' at 2, since SQLite LIKE ignores case for ASCII letters.
            return new CursorLoader(context, AussieCabUri.POI_URI, null, selectionCondition, null, "CASE WHEN add_name like '%airport%' THEN 1 ELSE 2 END");
        }
        return null;
    }

    /**
     * Subclasses decide whether the booking is in NSW; true narrows the POI loader to NSW rows.
     */
    abstract boolean isBookingInNSWState();

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
        int id = loader.getId();
        if (id == LOADER_PICKUP_BOOKING) {
            List<FullAddress> addresses = PickupAddressTable.obtainList(cursor);
            showAllPickup(addresses);
            finishLoadPickup(addresses);
        }
    }

    private boolean isGeelong() {
        return AppUtils.getUnitCode(getContext()) == Constants.UNIT_CODE_GEELONG;
    }

    private boolean isFrankston() {
        return AppUtils.getUnitCode(getContext()) == Constants.UNIT_CODE_FRANK_STON;
    }

    private boolean isWest() {
        return AppUtils.getUnitCode(getContext()) == Constants.UNIT_CODE_WEST_SUBURBAN;
    }

    /**
     * Restarts the POI loader so onCreateLoader builds a fresh selection from the current unit
     * code and NSW state.
     */
    void restartPOIList() {
        getLoaderManager().restartLoader(LOADER_POI, null, this);

    }

    /**
     * Redraws pickup markers from the loaded list. It returns before touching markers when the map
     * is not initialized. Otherwise old markers are removed first, so an empty or null list leaves
     * the map with none.
     */
    private void showAllPickup(List<FullAddress> addressList) {
        if (!isInitialized()) return;
        getMap();

        if (!CollectionUtils.isEmpty(mPickupMarkers)) {
            removeMarkers(mPickupMarkers.keySet());
            mPickupMarkers.clear();
        }
        if (CollectionUtils.isEmpty(addressList)) return;

        int[] iconSize = ImageUtils.getImageSize(getResources(), R.drawable.ic_marker_favorite);
        int screenWidth = DimensionCalculator.getInstance().getScreenWidth() / 9;
        int serverId;
        for (FullAddress address : addressList) {
            // The icon test uses >= 0 while the server-id choice uses > 0. Example: favourite id 0
            // with drop-off recent id 12 gets the favourite icon and server id 12. The id falls
            // back from favourite to drop-off recent to pickup recent.
            int iconRes = address.getPickupFavoriteServerId() >= 0 ? R.drawable.ic_marker_favorite : R.drawable.ic_marker_recent;

            if (address.getPickupFavoriteServerId() > 0) {
                serverId = address.getPickupFavoriteServerId();
            } else if (address.getDropoffRecentServerId() > 0) {
                serverId = address.getDropoffRecentServerId();
            } else {
                serverId = address.getPickupRecentServerId();
            }

            Marker marker = addMarkerToMap(address.getLat(), address.getLng(), iconRes,
                    null, null, serverId);

            mPickupMarkers.put(marker, address);
        }
    }

    /**
     * Memoized image size per resource id: the first call measures the drawable, and later calls
     * reuse the cached array.
     */
    private int[] getIconMarkerSizeByResId(int resId) {
        int[] iconSize = mIconMarkerSize.get(resId);
        if (iconSize == null) {
            iconSize = ImageUtils.getImageSize(getResources(), resId);
            mIconMarkerSize.put(resId, iconSize);
        }
        return iconSize;
    }


    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

        final int position = i;
        if (adapterView != mListSearch) return;

        final View clickedView = view;

        Utils.hideKeyBoard(getActivity());

        boolean pickupMode = mPickupLocationView.isSearchingMode();
        if (clickedView instanceof AddressItemView) {
            Object data = ((AddressItemView) clickedView).getData();
            // A UserLocation that has an address is selected; one without starts the add-home/work
            // flow through checkSignUpAndAddUserLocation.
            if (data instanceof UserLocation) {
                UserLocation userLocation = (UserLocation) data;

                if (userLocation.isAddressSet()) {
                    onSelectedAddress(pickupMode, userLocation);
                } else {
                    checkSignUpAndAddUserLocation(userLocation.getType());
                }
            } else if (data instanceof DefinedPlacePrediction) {
                DefinedPlacePrediction prediction = (DefinedPlacePrediction) data;
                onSelectedAddress(pickupMode, prediction);
            } else if (data instanceof FullAddress) {
                hideIconOfPickLocationView(pickupMode);
                final FullAddress address = (FullAddress) data;
                onSelectedAddress(pickupMode, address);
            } else if (data instanceof PlacePrediction) {
                PlacePrediction prediction = (PlacePrediction) data;
                onSelectedAddress(pickupMode, prediction);
            }
        } else if (clickedView instanceof POIAddressItemView) {
            POIAddressItemView poiItemView = (POIAddressItemView) clickedView;
            FullAddress data = poiItemView.getData();

            hideIconOfPickLocationView(pickupMode);

            // POI rows keep their name in a separate field; copying it into the address name makes
            // onSelectedAddress use it for the airport icon check.
            data.setAddressName(data.getPoiAddressName());
            onSelectedAddress(pickupMode, data);
        } else if (clickedView instanceof DropOffRecentItemView) {
            DropOffRecentItemView recentItemView = (DropOffRecentItemView) clickedView;
            FullAddress address = recentItemView.getData();
            onSelectedAddress(pickupMode, address);
        } else if (clickedView instanceof DropOffAddressSearchItemView) {
            DropOffAddressSearchItemView searchItemView = (DropOffAddressSearchItemView) clickedView;

            PlacePrediction prediction = searchItemView.getData();

            if (prediction instanceof DefinedPlacePrediction) {
                onSelectedAddress(pickupMode, (DefinedPlacePrediction) prediction);
            } else if (prediction != null) {
                onSelectedAddress(pickupMode, prediction);
            }
        } else if (clickedView instanceof TextView) {
            // A plain TextView row is the 'As Directed' choice.
            onSelectedAsDirected();
        } else if (clickedView instanceof RelativeLayout) {
            // Suggestion rows: pickup always opens the suggestion screen. For drop-off the click
            // position indexes SUGGEST_ADDRESSES_DROPOFF, so position 0 ('place pin') opens the
            // pin screen with mCurrentPickUpAddress and position 1 opens the suggestion screen.
            if (pickupMode)
                getNavigationManager().gotoSuggestAddress(pickupMode);
            else {
                if (SUGGEST_ADDRESSES_DROPOFF[position].equalsIgnoreCase("place pin"))
                    getNavigationManager().gotoPickupDestination(mCurrentPickUpAddress);
                else
                    getNavigationManager().gotoSuggestAddress(pickupMode);
            }
        }
    }

    /**
     * Leaves search and fills the drop-off field with the 'As Directed' text and its own icon; the
     * pickup field is untouched.
     */
    void onSelectedAsDirected() {
        leaveSearchingMode();
        mDropoffLocationView.setContent(AS_DIRECTED);
        mDropoffLocationView.setIconAddress(R.drawable.ic_as_directed);
    }

    /**
     * A plain prediction has no address details yet, so the icon is hidden and the address is
     * resolved asynchronously, then selected when the lookup returns.
     */
    private void onSelectedAddress(boolean pickupMode, PlacePrediction prediction) {

        hideIconOfPickLocationView(pickupMode);
        findLocationByPrediction(prediction, false, pickupMode);
    }

    /**
     * Shows the home/work icon on the target side, then selects its address; the airport check in
     * the FullAddress overload may still replace that icon.
     */
    private void onSelectedAddress(boolean pickupMode, UserLocation userLocation, boolean leaveSearchingMode) {
        if (pickupMode)
            mPickupLocationView.setIconAddress(userLocation.getIconId());
        else
            mDropoffLocationView.setIconAddress(userLocation.getIconId());
        onSelectedAddress(pickupMode, userLocation.getAddress(), leaveSearchingMode);
    }

    private void onSelectedAddress(boolean pickupMode, UserLocation userLocation) {
        this.onSelectedAddress(pickupMode, userLocation, true);
    }

    /**
     * A defined prediction already holds its address, so it is converted locally with no network
     * lookup.
     */
    private void onSelectedAddress(boolean pickupMode, DefinedPlacePrediction prediction) {
        hideIconOfPickLocationView(pickupMode);
        onSelectedAddress(pickupMode, prediction.toFullAddress());
    }

    /**
     * Core selection: it optionally ends search, records the address in mCurrentPickUpAddress and
     * writes its toString text into the pickup or drop-off field. It then decides the airport
     * icon. The icon query is the address name, falling back to the POI name; when both are empty,
     * no icon is set.
     */
    void onSelectedAddress(boolean pickupMode, FullAddress data, boolean leaveSearchingMode) {
        if (leaveSearchingMode)
            leaveSearchingMode();

        mCurrentPickUpAddress = data;
        String text = data.toString();
        if (pickupMode) {
            mPickupLocationView.setContent(text);
        } else {
            mDropoffLocationView.setContent(text);
        }

        String query;
        if (TextUtils.isEmpty(data.getAddressName())) {
            query = data.getPoiAddressName();
        } else {
            query = data.getAddressName();
        }

        if (TextUtils.isEmpty(query)) return;

        // Case-insensitive match: 'City AIRPORT' lowercases to a string containing 'airport'.
        if (query.toLowerCase().contains("airport")) {
            if (pickupMode) {
                mPickupLocationView.setIconAddress(R.drawable.ic_airport);
            } else {
                mDropoffLocationView.setIconAddress(R.drawable.ic_airport);
            }
        }
    }

    void onSelectedAddress(boolean pickupMode, FullAddress data) {
        this.onSelectedAddress(pickupMode, data, true);
    }

    /**
     * Clears the icon of the target side before a new selection; the airport or home/work branches
     * may set one again.
     */
    void hideIconOfPickLocationView(boolean isSearchingPickup) {
        if (isSearchingPickup) {
            mPickupLocationView.hideIconAddress();
        } else {
            mDropoffLocationView.hideIconAddress();
        }
    }

    /**
     * Resolves a prediction to a full address through PlaceApiClient. Results are delivered on the
     * main thread, with a progress dialog shown from subscription until either outcome. The
     * prediction's address name fills an empty result name, and its street number replaces the
     * result's whenever present. With a null context nothing is started.
     */
    private void findLocationByPrediction(@NonNull PlacePrediction prediction, boolean isFavorite, boolean pickupMode) {
        if (getContext() == null)
            return;
        PlaceApiClient.getFullAddress(prediction)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(() -> {
                    DialogUtils.showProgress(getContext());
                })
                .subscribe(address -> {
                    DialogUtils.hideProgress();
                    if (!isAdded()) return;

                    if (TextUtils.isEmpty(address.getAddressName()) && !TextUtils.isEmpty(prediction.addressName)) {
                        address.setAddressName(prediction.addressName);
                    }

                    if (!TextUtils.isEmpty(prediction.streetNumber)) {
                        address.setStreetNumber(prediction.streetNumber);
                    }

                    // Drop-off only: when the prediction text equals the suburb name ignoring
                    // case, e.g. 'Springfield' vs 'SPRINGFIELD', the result is treated as a
                    // suburb, and street number, address name, street and designation are blanked.
                    if (!pickupMode && prediction.description != null && prediction.description.equalsIgnoreCase(address.getSuburbName())) {

                        address.setStreetNumber("");
                        address.setAddressName("");
                        address.setStreetName("");
                        address.setDesignation("");
                    }

                    // isFavorite separates the star button (save as favourite) from a row tap
                    // (select the address). For favourites, only addresses with a street name are
                    // saved from here.
                    if (!isFavorite) {
                        onSelectedAddress(pickupMode, address);
                    } else {
                        if (address.hasStreetName())
                            addAddressToFavorite(address);
                    }
                }, exception -> {
                    // On lookup error the dialog is closed and cannotDetectCoordinate shows a
                    // not-found notice.
                    DialogUtils.hideProgress();
                    exception.printStackTrace();
                    cannotDetectCoordinate();
                });
    }


    /**
     * Switches the list adapter as text changes, then queries autocomplete. Blank text (after
     * trim) brings back the suggestion adapter, and non-blank text the search adapter. Example:
     * typing 'a' in pickup while suggestions show swaps in mSearchPickupAdapter and queries 'a'.
     * Every path sends exactly one query, blank text included.
     */
    @Override
    public void onTextSearchChanged(PickLocationView pickLocationView, CharSequence charSequence) {

        boolean pickupMode = pickLocationView == mPickupLocationView;
        String text = charSequence.toString();
        ListAdapter currentAdapter = mListSearch.getAdapter();
        if (TextUtils.isEmpty(text.trim())) {
            if ((pickupMode && currentAdapter != mSuggestPickupAdapter)) {
                mListSearch.setAdapter(mSuggestPickupAdapter);
                queryForAutoCompletePlace(pickupMode, text);
                return;
            } else if (mDropoffLocationView.isSearchingMode() && !pickupMode && currentAdapter != mSuggestDropoffAdapter) {
                mListSearch.setAdapter(mSuggestDropoffAdapter);
            }
        } else {
            if (pickupMode && currentAdapter != mSearchPickupAdapter) {
                mListSearch.setAdapter(mSearchPickupAdapter);
                queryForAutoCompletePlace(pickupMode, text);
                return;
            } else if (!pickupMode && currentAdapter != mSearchDropoffAdapter) {
                mListSearch.setAdapter(mSearchDropoffAdapter);
            }
        }
        queryForAutoCompletePlace(pickupMode, text);
    }

    @Override
    public void onClearTextSearch(PickLocationView pickLocationView) {

        // Clearing empties the field and hides its icon.
        pickLocationView.setContent("");
        pickLocationView.hideIconAddress();

    }

    /**
     * Autocomplete is biased to the coordinate of the city saved in settings. It runs on the io
     * scheduler and delivers on the main thread. Results are dropped if the fragment is no longer
     * added. A null response hands null to the side's adapter, and other responses are
     * deduplicated first.
     */
    public void queryForAutoCompletePlace(boolean isPickup, String input) {
        Context context = getContext();
        if (context == null) return;
        int city = AppUtils.getSettingCity(context);
        LatLng cityCoordinate = PlaceApiClient.getCityCoordinate(getContext(), city);

        // An error from the autocomplete stream is logged and leaves the current results as they
        // are.
        PlaceApiClient.getAutocompletePickupAddress(input, cityCoordinate.latitude, cityCoordinate.longitude)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    if (!isAdded()) return;
                    if (response == null) {
                        fillSearchResult(isPickup, null);
                    } else {
                        fillSearchResult(isPickup, removeDuplicatePlace(response.predictions));
                    }
                }, exception -> HLog.e("autocomplete failure: " + exception));

    }


    /**
     * Closes any progress dialog and tells the user the address could not be found.
     */
    private void cannotDetectCoordinate() {
        DialogUtils.hideProgress();
        DialogUtils.showNotice(getActivity(), R.string.notice_pick_up_add_not_found);
    }

    /**
     * Routes predictions to the pickup or drop-off search adapter; null is passed through
     * unchanged.
     */
    private void fillSearchResult(boolean isPickup, List<PlacePrediction> predictions) {

        if (isPickup) {
            mSearchPickupAdapter.setPlacePredictions(predictions);
        } else {
            mSearchDropoffAdapter.setPlacePredictions(predictions);
        }
    }


    /**
     * Keeps the first of equal predictions in their original order, using PlacePrediction.equals
     * through contains; [A, B, A] gives [A, B]. Null or empty input yields a new empty list. Each
     * contains scans the kept list, so the cost grows with the square of the count.
     */
    private ArrayList<PlacePrediction> removeDuplicatePlace(ArrayList<PlacePrediction> source) {
        if (source == null || source.isEmpty()) {
            return new ArrayList<>();
        }
        ArrayList<PlacePrediction> placePredictions = new ArrayList<>();
        for (PlacePrediction prediction : source) {

            if (!placePredictions.contains(prediction)) {
                placePredictions.add(prediction);
            }
        }
        return placePredictions;
    }

    /**
     * Saves an address as a pickup favourite, whichever side's star was tapped. It needs a login
     * (otherwise it only closes any progress dialog) and either a street or an address name; when
     * both are missing, a notice explains the requirement.
     */
    private void addAddressToFavorite(FullAddress address) {

        Context context = getContext();


        if (!isLogin()) {
            DialogUtils.hideProgress();
            return;
        }

        if (!address.hasStreet() && !address.hasAddressName()) {
            DialogUtils.hideProgress();
            DialogUtils.showNotice(context, R.string.notice, R.string.add_favorite_required);
            return;
        }

        DialogUtils.showProgress(context);
        AddLocationRequest request = new AddLocationRequest(context, Constants.AddressType.PICKUP_FAVORITE_TYPE,
                new SyncAddressParam(address, getUser().id));
        request.addURLParam("accessToken", getUser().accessToken);
        getSpiceManager().execute(request, new RequestListener<SyncAddressResponse>() {

            @Override
            public void onRequestFailure(SpiceException spiceException) {
                if (!isAdded()) {
                    return;
                }

                HLog.e("sync address failure");
                DialogUtils.hideProgress();
                Toast.makeText(getActivity(), R.string.pickup_add_to_favorite_failure, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onRequestSuccess(SyncAddressResponse response) {
                if (!isAdded()) return;

                DialogUtils.hideProgress();

                if (response.hasError()) {

                    response.handleErrorOccur(getActivity());
                    return;
                }
                // A successful reply with null data is read as 'already a favourite' and shown as
                // a long toast.
                if (response.data == null) {
                    Toast.makeText(getActivity(), R.string.pickup_add_to_favorite_exist, Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(getActivity(), R.string.pickup_add_to_favorite_success, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Result of the picker opened by addUserLocation; events with any other request code are
     * ignored.
     */
    public void onEvent(SelectAddressEvent event) {
        if (Constants.SelectAddress.SELECT_LOCATION_FRAGMENT == event.requestCode) {
            updateUserLocation(event.type, event.address);
        }
    }

    /**
     * Applies a selection made on the suggestion screen like a list tap, to the pickup side when
     * pickup is searching and otherwise to drop-off. Unlike onItemClick, it has no prediction or
     * RelativeLayout branches.
     */
    public void onEvent(SelectSuggestAddressEvent event) {
        View itemView = event.itemView;

        boolean isPickup = mPickupLocationView.isSearchingMode();
        if (itemView instanceof AddressItemView) {
            Object data = ((AddressItemView) itemView).getData();
            if (data instanceof UserLocation) {
                UserLocation userLocation = (UserLocation) data;

                if (userLocation.isAddressSet()) {
                    onSelectedAddress(isPickup, userLocation);
                } else {
                    checkSignUpAndAddUserLocation(userLocation.getType());
                }
            } else if (data instanceof FullAddress) {
                hideIconOfPickLocationView(isPickup);
                final FullAddress address = (FullAddress) data;
                onSelectedAddress(isPickup, address);
            }
        } else if (itemView instanceof POIAddressItemView) {
            POIAddressItemView poiItemView = (POIAddressItemView) itemView;
            FullAddress data = poiItemView.getData();

            hideIconOfPickLocationView(isPickup);

            data.setAddressName(data.getPoiAddressName());
            onSelectedAddress(isPickup, data);
        } else if (itemView instanceof DropOffRecentItemView) {
            DropOffRecentItemView recentItemView = (DropOffRecentItemView) itemView;
            FullAddress address = recentItemView.getData();
            onSelectedAddress(isPickup, address);
        } else if (itemView instanceof TextView) {
            onSelectedAsDirected();
        }
    }

    /**
     * Focus helper for paired views: the first three entries are the clickable views, and entries
     * three to five are the fields they open. Clicking the second view (pos 1) focuses entry 4 and
     * shows the keyboard. It needs at least six entries, with the clicked view among the first
     * three.
     */
    class AddExtraTextClickListener implements View.OnClickListener {
        private View[] textViews;

        public AddExtraTextClickListener(View[] views) {
            this.textViews = views;
        }

        @Override
        public void onClick(View v) {
            int pos = 0;
            int count = 3;
            while (pos < count) {
                if (textViews[pos] == v)
                    break;
                pos++;
            }
            textViews[pos + 3].requestFocus();
            Utils.showKeyboard(v.getContext(), textViews[pos + 3]);

        }
    }
}
