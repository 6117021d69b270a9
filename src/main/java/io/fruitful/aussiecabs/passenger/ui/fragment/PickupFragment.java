/*
 * Lets the passenger pick a pickup address from three sources: a header row showing the
 * reverse-geocoded current location, recent and favorite address lists read from the content
 * provider through two cursor loaders, and a search list filled by place-autocomplete requests
 * typed into the toolbar SearchView. Choosing an address posts an UpdatePickupLocationEvent on the
 * default EventBus and navigates back. Row buttons add an address to favorites or delete one or
 * all saved addresses through RoboSpice requests, each guarded by sign-up and login checks, with
 * results shown as toasts. onCreateView must bind the views before onActivityCreated builds the
 * adapters and starts the loaders, and queued autocomplete work goes through mPendingManager,
 * which is started in onResume and stopped in onPause.
 */
package io.fruitful.aussiecabs.passenger.ui.fragment;

import android.content.Context;
import android.database.Cursor;
import android.location.Location;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentActivity;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnItemClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;
import com.daimajia.swipe.SwipeLayout;
import com.google.android.gms.maps.model.LatLng;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;

import de.greenrobot.event.EventBus;

import io.fruitful.aussiecabs.common.log.HLog;
import io.fruitful.aussiecabs.common.pendingrequest.PendingManager;
import io.fruitful.aussiecabs.common.pendingrequest.PendingRequest;
import io.fruitful.aussiecabs.common.utility.DialogUtils;
import io.fruitful.aussiecabs.common.utility.LoaderUtils;
import io.fruitful.aussiecabs.common.utility.Utils;
import io.fruitful.aussiecabs.common.utility.ViewUtils;
import io.fruitful.aussiecabs.model.BaseResponse;
import io.fruitful.aussiecabs.model.FullAddress;
import io.fruitful.aussiecabs.passenger.bus.UpdatePickupLocationEvent;
import io.fruitful.aussiecabs.passenger.common.AppUtils;
import io.fruitful.aussiecabs.passenger.common.Constants;
import io.fruitful.aussiecabs.passenger.http.AddLocationRequest;
import io.fruitful.aussiecabs.passenger.http.DeleteBatchLocationRequest;
import io.fruitful.aussiecabs.passenger.http.DeleteLocationRequest;
import io.fruitful.aussiecabs.passenger.http.PlaceAutocompletePickUpRequest;
import io.fruitful.aussiecabs.passenger.http.PlaceCoordinateRequest;
import io.fruitful.aussiecabs.passenger.map.googleplace.PlaceApiClient;
import io.fruitful.aussiecabs.passenger.model.DefinedPlacePrediction;
import io.fruitful.aussiecabs.passenger.model.PlacePrediction;
import io.fruitful.aussiecabs.passenger.model.PlacePredictions;
import io.fruitful.aussiecabs.passenger.model.SyncAddressParam;
import io.fruitful.aussiecabs.passenger.model.SyncAddressResponse;
import io.fruitful.aussiecabs.passenger.provider.AussieCabUri;
import io.fruitful.aussiecabs.passenger.ui.adapter.PickupAdapter;
import io.fruitful.aussiecabs.passenger.ui.adapter.PickupFavoriteCursorAdapter;
import io.fruitful.aussiecabs.passenger.ui.adapter.PickupSearchAdapter;
import io.fruitful.aussiecabs.passenger.ui.adapter.RecentCursorAdapter;
import io.fruitful.aussiecabs.passenger.ui.view.AddressItemView;
import io.fruitful.aussiecabs.passenger.ui.view.PickupHeaderView;

import net.jmango.geelongtaxi.R;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Implements the loader callbacks itself, so both cursor loaders report back to this fragment and
 * are told apart by their ids.
 */
public class PickupFragment extends PassengerLocationFragment implements LoaderManager.LoaderCallbacks<Cursor>  {

    @BindView(io.fruitful.aussiecabs.R.id.toolbar)
    Toolbar mToolbar;

    @BindView(R.id.list_search_view)
    ListView mListSearchView;

    @BindView(R.id.list_location_view)
    ListView mListLocationView;

    @BindView(R.id.list_search_view_empty)
    View mListSearchViewEmpty;

    @BindView(R.id.list_search_view_container)
    View mListSearchViewContainer;

    /**
     * Re-read from settings on every autocomplete query, so a city change applies to the next
     * query without recreating the screen.
     */
    private int settingCity;

    private PickupAdapter mPickupAdapter;
    private PickupSearchAdapter mSearchAdapter;

    private RecentCursorAdapter mPickupRecentAdapter;
    private PickupFavoriteCursorAdapter mPickupFavoriteAdapter;
    /**
     * These ids are used both to create each loader and, in onLoadFinished, to send its cursor to
     * the matching adapter.
     */
    private static final int LOADER_PICKUP_RECENT = 0;
    private static final int LOADER_PICKUP_FAVORITE = 1;

    /**
     * Search typing is queued here instead of firing requests directly; the manager is started in
     * onResume and stopped in onPause.
     */
    private PendingManager mPendingManager = PendingManager.newInstance(1000);
    private SearchView mSearchView;
    private PickupHeaderView mHeaderView;
    /**
     * Stays null until the first onLocationChanged, so autocomplete queries made before a fix pass
     * a null location to the request builder.
     */
    private LatLng mPassengerLocation;

    public static PickupFragment newInstance() {
        return new PickupFragment();
    }

    public PickupFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_pickup, container, false);
        // Fills the @BindView fields, which the rest of this method uses immediately.
        ButterKnife.bind(this, view);
        mToolbar.inflateMenu(R.menu.menu_pickup);
        mToolbar.setTitle(R.string.pickup_title);
        mToolbar.setNavigationIcon(io.fruitful.aussiecabs.R.drawable.ic_back);
        // The search action view only exists once the menu above has been inflated, so this lookup
        // must follow inflateMenu.
        mSearchView = mToolbar.findViewById(R.id.action_search);
        // A failure while styling the search view is only printed, so the screen still opens with
        // the default look.
        try {
            ViewUtils.hackySearchView(mSearchView, R.drawable.ic_search_view_search, R.string.pickup_search_hint, 0xA0FFFFFF);
        } catch (Exception exc) {
            exc.printStackTrace();
        }
        mToolbar.setNavigationOnClickListener(mOnNavigationClickListener);
        mSearchView.setOnSearchClickListener(mOnSearchClickListener);
        mSearchView.setOnCloseListener(mOnCloseListener);
        mSearchView.setOnQueryTextListener(mOnQueryTextListener);

        // Inflated with a null parent, so the root's own layout attributes are ignored; the
        // ListView layout params set next give it full width and wrapped height.
        mHeaderView = (PickupHeaderView) inflater.inflate(R.layout.view_pickup_header, null);
        mHeaderView.setLayoutParams(new ListView.LayoutParams(ListView.LayoutParams.MATCH_PARENT, ListView.LayoutParams.WRAP_CONTENT));
        // The header starts in the locating state and leaves it only through
        // updateCurrentLocationText or onMyLocationNotFound.
        mHeaderView.setTextLocating(R.string.detecting_location);
        mHeaderView.showLocating(true);
        // Added here, before onActivityCreated sets the list adapter, which older platform
        // versions require; the header also becomes a clickable row handled by
        // onItemListLocationClick.
        mListLocationView.addHeaderView(mHeaderView);
        // The empty view shows whenever the search adapter has no predictions, e.g. after the text
        // is cleared or a request fails.
        mListSearchView.setEmptyView(mListSearchViewEmpty);
        // The search results stay hidden until the search icon is clicked.
        showSearchListView(false);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        FragmentActivity activity = getActivity();

        // Adapters are built here rather than in onCreateView because they need the activity as
        // their context.
        mSearchAdapter = new PickupSearchAdapter(getActivity());
        mSearchAdapter.setButtonClickListener(mOnItemSearchButtonClickListener);
        mListSearchView.setAdapter(mSearchAdapter);

        mPickupRecentAdapter = new RecentCursorAdapter(activity);
        mPickupFavoriteAdapter = new PickupFavoriteCursorAdapter(activity);

        // One listener is shared by both adapters, so opening a row in either list closes open
        // rows in both.
        mPickupRecentAdapter.setSwipeListener(mSwipeListener);
        mPickupFavoriteAdapter.setSwipeListener(mSwipeListener);

        // Combines the recent and favorite adapters into the single list shown under the location
        // header.
        mPickupAdapter = new PickupAdapter(
                mPickupRecentAdapter,
                mPickupFavoriteAdapter
        );
        mListLocationView.setAdapter(mPickupAdapter);

        // Started only after both cursor adapters exist, because onLoadFinished swaps cursors into
        // them and a loader can deliver a cached cursor right away.
        initLoader();

        mPickupRecentAdapter.setButtonClickListener(mRecentButtonClickListener);
        mPickupFavoriteAdapter.setButtonClickListener(mFavoriteButtonClickListener);
        mPickupAdapter.setOnRemoveAllLocationListener(mOnRemoveAllLocationListener);
    }


    @Override
    public void onResume() {
        super.onResume();
        mPendingManager.start();
        // Hides any keyboard left open by the previous screen each time this one comes back into
        // view.
        Utils.hideKeyBoard(getActivity(), getView());
    }

    @Override
    public void onPause() {
        super.onPause();
        mPendingManager.stop();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    protected boolean supportLocationService() {
        return true;
    }


    private View.OnClickListener mOnNavigationClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Navigates back first, then hides the keyboard so it doesn't stay up over the
            // previous screen.
            getNavigationManager().goBack(true);
            // Hide keyboard
            Utils.hideKeyBoard(getActivity(), getView());
        }
    };

    private View.OnClickListener mOnSearchClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            showSearchListView(true);
        }
    };

    /**
     * Returning false leaves the SearchView's own close handling in place; this listener only
     * hides the result list.
     */
    private SearchView.OnCloseListener mOnCloseListener = new SearchView.OnCloseListener() {
        @Override
        public boolean onClose() {
            showSearchListView(false);
            return false;
        }
    };

    private SearchView.OnQueryTextListener mOnQueryTextListener = new SearchView.OnQueryTextListener() {
        @Override
        public boolean onQueryTextSubmit(String query) {
            // Returning false lets the SearchView handle a submit itself; results come only from
            // text changes.
            return false;
        }

        @Override
        public boolean onQueryTextChange(final String newText) {
            // Empty text clears the predictions at once without queueing a request, e.g. deleting
            // the last character empties the list right away.
            if (TextUtils.isEmpty(newText)) {
                mSearchAdapter.setPlacePredictions(null);
                return true;
            }
            // Each non-empty change queues a request that captures that exact text; newText is
            // final so the anonymous PendingRequest can read it.
            mPendingManager.addPendingRequest(new PendingRequest() {
                @Override
                public void doWork() {
                    queryForAutoCompletePlace(newText);
                }
            });
            return true;
        }
    };

    /**
     * Only onStartOpen has work: it closes every other open row in both lists so at most one
     * swiped row is open at a time.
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
     * Results can arrive after the fragment is detached, so both callbacks return early unless
     * isAdded; a failure or a null result clears the list.
     */
    private RequestListener<PlacePredictions> mAutocompleteListener = new RequestListener<PlacePredictions>() {
        @Override
        public void onRequestFailure(SpiceException spiceException) {
            if (!isAdded()) {
                return;
            }

            HLog.e("error autocomplete: " + spiceException);
            mSearchAdapter.setPlacePredictions(null);
        }

        @Override
        public void onRequestSuccess(PlacePredictions placePredictions) {
            if (!isAdded()) {
                return;
            }

            if (placePredictions == null) {
                mSearchAdapter.setPlacePredictions(null);
                return;
            }
            // Only the predictions field is handed to the adapter, replacing whatever the previous
            // query showed.
            mSearchAdapter.setPlacePredictions(placePredictions.predictions);
        }
    };

    /**
     * Buttons on search result rows: the first does nothing, the second drops focus and the
     * keyboard and, for a user who hasn't signed up, shows a sign-up notice.
     */
    private AddressItemView.OnButtonClickListener mOnItemSearchButtonClickListener = new AddressItemView.OnButtonClickListener() {
        @Override
        public void onButton1Click(AddressItemView view) {
        }

        @Override
        public void onButton2Click(final AddressItemView view) {
            mSearchView.clearFocus();

            // Hide keyboard
            Utils.hideKeyBoard(getActivity());

            FragmentActivity activity = getActivity();
            if (!isSignedUp()) {
                // Any progress dialog still showing is hidden before the notice appears, so the
                // two are never on screen together.
                DialogUtils.hideProgress();
                DialogUtils.showNotice(activity, R.string.signup_notice);
                return;
            }
            final PlacePrediction prediction = (PlacePrediction) view.getData();
        }
    };

    /**
     * Buttons on recent rows: the first saves the address as a favorite (signed-up users only),
     * the second deletes the recent entry by its server id.
     */
    private AddressItemView.OnButtonClickListener mRecentButtonClickListener = new AddressItemView.OnButtonClickListener() {
        @Override
        public void onButton1Click(AddressItemView view) {
            FragmentActivity activity = getActivity();
            if (!isSignedUp()) {
                DialogUtils.hideProgress();
                DialogUtils.showNotice(activity, R.string.signup_notice);
                return;
            }
            FullAddress prediction = (FullAddress) view.getData();
            addPickupFavorite(prediction);
        }

        @Override
        public void onButton2Click(AddressItemView view) {
            FullAddress address = (FullAddress) view.getData();
            removePickupLocation(address.getPickupRecentServerId(), Constants.AddressType.PICKUP_RECENT_TYPE);
        }
    };

    /**
     * Buttons on favorite rows: only the second acts, deleting the favorite by its own server id
     * rather than the recent one.
     */
    private AddressItemView.OnButtonClickListener mFavoriteButtonClickListener = new AddressItemView.OnButtonClickListener() {
        @Override
        public void onButton1Click(AddressItemView view) {
        }

        @Override
        public void onButton2Click(AddressItemView view) {
            FullAddress address = (FullAddress) view.getData();
            removePickupLocation(address.getPickupFavoriteServerId(), Constants.AddressType.PICKUP_FAVORITE_TYPE);
        }
    };

    /**
     * Clearing a whole list asks for confirmation first; only the positive button starts the batch
     * delete for that address type.
     */
    private PickupAdapter.OnRemoveAllLocationListener mOnRemoveAllLocationListener = new PickupAdapter.OnRemoveAllLocationListener() {
        @Override
        public void onRemoveAllRecent() {
            new MaterialDialog.Builder(getMainActivity()).content(R.string.confirm_clear_all_recent_address_content)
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
            new MaterialDialog.Builder(getMainActivity()).content(R.string.confirm_clear_all_favorite_address_content)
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

    @Override
    public void onLocationChanged(Location location) {
        // Passes the fix to the base class first, then keeps it for autocomplete and refreshes the
        // header text.
        super.onLocationChanged(location);
        mPassengerLocation = new LatLng(location.getLatitude(), location.getLongitude());
        HLog.i("Pickup | passenger location: " + location);
        updateCurrentLocationText(location);
    }

    /**
     * Reverse-geocodes the new position on an io thread and updates the header on the main thread;
     * it returns at once if the fragment has no activity.
     */
    private void updateCurrentLocationText(Location location) {
        if (getActivity() == null) {
            return;
        }
        mHeaderView.showLocating(true);

        PlaceApiClient.reverseGeocodingFromCoordinate(new LatLng(location.getLatitude(), location.getLongitude()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(address -> {
                    // The geocode can finish after the fragment is detached, so the header is
                    // touched only while isAdded.
                    if (!isAdded()) {
                        return;
                    }
                    if (address == null) {
                        // A null address still ends the locating state, showing
                        // FullAddress.UNKNOWN instead of the spinner.
                        mHeaderView.showText(FullAddress.UNKNOWN);
                    } else {
                        mHeaderView.showText(address);
                    }
                }, throwable -> {
                    // Errors are logged even when detached; only the header update needs the
                    // isAdded check.
                    HLog.e("error reverse geocoding: " + throwable);
                    if (!isAdded()) {
                        return;
                    }
                    mHeaderView.showCannotDetect();
                });
    }

    private void showSearchListView(boolean show) {
        mListSearchViewContainer.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /**
     * Only a DefinedPlacePrediction is turned straight into a FullAddress, posted as the new
     * pickup, and the screen closes; any other prediction type returns without doing anything.
     */
    @OnItemClick(R.id.list_search_view)
    void onItemSearchClick(AdapterView<?> parent, View view, int position, long id) {
        AddressItemView addressItemView = (AddressItemView) view;
        PlacePrediction prediction = (PlacePrediction) addressItemView.getData();
        if (DefinedPlacePrediction.class.isInstance(prediction)) {
            EventBus.getDefault().post(new UpdatePickupLocationEvent(prediction.toFullAddress()));
            getNavigationManager().goBack(true);
            return;
        }
    }

    /**
     * Builds a pickup autocomplete request from the typed text, the current setting city, the last
     * known location (null before the first fix) and a radius of 1000 passed to the builder.
     */
    private void queryForAutoCompletePlace(String input) {
        Context context = getContext();
        if (context == null) {
            return;
        }
        
        settingCity = AppUtils.getSettingCity(context);

        PlaceAutocompletePickUpRequest.Builder builder = new PlaceAutocompletePickUpRequest.Builder();
        builder.setCity(settingCity);
        builder.setInput(input)
                .setLocation(mPassengerLocation)
                .setRadius(1000);
        PlaceAutocompletePickUpRequest placeAutocompleteRequest = builder
                .build();
        // The request supplies its own cache key, and the response goes to mAutocompleteListener,
        // which refills the search list.
        getSpiceManager().execute(placeAutocompleteRequest, placeAutocompleteRequest.getCacheKey(), -1L, mAutocompleteListener);
    }

    /**
     * Asks for street number, unit number and an address name in a dialog, then resolves the
     * prediction with those values; selectedPickup decides whether the result becomes the pickup
     * or a favorite.
     */
    private void addExtraInfo(final PlacePrediction prediction, final boolean selectedPickup) {
        FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        new MaterialDialog.Builder(activity)
                .title(R.string.add_extra_info)
                .customView(R.layout.dialog_add_address_extra_info, true)
                .theme(Theme.LIGHT)
                .positiveText(R.string.ok_capital)
                .negativeText(R.string.back)
                .callback(new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onPositive(MaterialDialog dialog) {
                        View view = dialog.getCustomView();
                        EditText streetNumberView = view.findViewById(R.id.text_street_number);
                        // All three fields are trimmed, so input made only of spaces reaches
                        // findLocationByAddress as an empty string.
                        String streetNumber = streetNumberView.getText().toString().trim();

                        EditText unitNumberView = view.findViewById(R.id.text_unit_number);
                        String unitNumber = unitNumberView.getText().toString().trim();

                        EditText addressNameView = view.findViewById(R.id.text_address_name);
                        String addressName = addressNameView.getText().toString().trim();

                        findLocationByAddress(addressName, streetNumber, unitNumber, prediction, selectedPickup);

                        super.onPositive(dialog);
                    }

                    @Override
                    public void onNegative(MaterialDialog dialog) {
                        super.onNegative(dialog);
                    }
                }).build().show();
    }

    /**
     * Shows a progress dialog and resolves coordinates for the prediction plus the typed unit and
     * street numbers; every path in SearchCoordinateListener hides that dialog again, either
     * directly or through addPickupFavorite.
     */
    private void findLocationByAddress(@Nullable String addressName, @Nullable String streetNumber,
                                       @Nullable String unitNumber, @NonNull PlacePrediction prediction, boolean selectedPickup) {
        Context context = getContext();
        if (context == null) {
            return;
        }
        DialogUtils.showProgress(context);
        PlaceCoordinateRequest request = new PlaceCoordinateRequest()
                .setInputPlace(prediction, unitNumber, streetNumber);
        getSpiceManager().execute(request, new SearchCoordinateListener(prediction, addressName, streetNumber, unitNumber, selectedPickup));
    }

    /**
     * Carries the user's dialog input through the async coordinate lookup so it can be merged into
     * the returned address.
     */
    class SearchCoordinateListener implements RequestListener<FullAddress> {
        private PlacePrediction mPlacePrediction;
        private String mStreetNumber;
        private String mUnitNumber;
        private String mAddressName;
        private boolean mSelectedPickup;

        SearchCoordinateListener(PlacePrediction placePrediction, String addressName, String streetNumber,
                                 String unitNumber, boolean selectedPickup) {
            mPlacePrediction = placePrediction;
            mSelectedPickup = selectedPickup;
            mStreetNumber = streetNumber;
            mUnitNumber = unitNumber;
            mAddressName = addressName;
        }

        @Override
        public void onRequestFailure(SpiceException spiceException) {
            if (!isAdded()) {
                return;
            }
            HLog.e("error coordinate search: " + spiceException);
            // A failed request and a null result are handled the same way: progress hidden and a
            // not-found notice shown.
            cannotDetectCoordinate();
        }

        @Override
        public void onRequestSuccess(FullAddress address) {
            if (!isAdded()) {
                return;
            }
            if (address == null) {
                cannotDetectCoordinate();
                return;
            }
            // Unit and street numbers replace the geocoded values only when non-empty, e.g. a
            // street number of "12" replaces the looked-up one while an empty field keeps it; the
            // address name is always set, even when empty.
            if (!TextUtils.isEmpty(mUnitNumber)) {
                address.setUnitNumber(mUnitNumber);
            }
            if (!TextUtils.isEmpty(mStreetNumber)) {
                address.setStreetNumber(mStreetNumber);
            }
            address.setAddressName(mAddressName);
            // As a pickup the address is posted and the screen closes; otherwise it is saved as a
            // favorite, and addPickupFavorite keeps the progress dialog up until the server
            // replies.
            if (mSelectedPickup) {
                EventBus.getDefault().post(new UpdatePickupLocationEvent(address));
                getNavigationManager().goBack(true);
                DialogUtils.hideProgress();
            } else {
                addPickupFavorite(address);
            }
        }
    }

    /**
     * Shared failure path for the coordinate lookup: hides progress and tells the user the address
     * could not be found.
     */
    private void cannotDetectCoordinate() {
        DialogUtils.hideProgress();
        DialogUtils.showNotice(getActivity(), R.string.notice_pick_up_add_not_found);
    }

    /**
     * Saves an address as a pickup favorite on the server for the current user. If the user isn't
     * logged in it returns silently without touching any progress dialog.
     */
    private void addPickupFavorite(FullAddress fullAddress) {
        FragmentActivity activity = getActivity();
        if (!isLogin()) {
            return;
        }
        DialogUtils.showProgress(activity);
        AddLocationRequest request = new AddLocationRequest(
                activity,
                Constants.AddressType.PICKUP_FAVORITE_TYPE,
                new SyncAddressParam(fullAddress, getUser().id)
        );
        // The access token goes in as a URL parameter here, while the delete requests below add it
        // with addParam.
        request.addURLParam("accessToken", getUser().accessToken);
        getSpiceManager().execute(request, new RequestListener<SyncAddressResponse>() {
            @Override
            public void onRequestFailure(SpiceException e) {
                if (!isAdded()) {
                    return;
                }
                HLog.e("sync address failure");
                DialogUtils.hideProgress();
                Toast.makeText(getActivity(), R.string.pickup_add_to_favorite_failure, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onRequestSuccess(SyncAddressResponse syncAddressResponse) {
                if (!isAdded()) {
                    return;
                }
                DialogUtils.hideProgress();
                // A server error is handled by the response itself; a success with null data means
                // the address already exists as a favorite, giving a different toast from a real
                // addition.
                if (syncAddressResponse.hasError()) {
                    syncAddressResponse.handleErrorOccur(getActivity());
                } else if (syncAddressResponse.data == null) {
                    Toast.makeText(getActivity(), R.string.pickup_add_to_favorite_exist, Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(getActivity(), R.string.pickup_add_to_favorite_success, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Deletes one saved address by server id. A user who hasn't signed up gets a notice, while a
     * signed-up user who isn't logged in gets nothing, since the login check returns silently.
     */
    private void removePickupLocation(int id, final Constants.AddressType addressType) {
        FragmentActivity activity = getActivity();
        if (!isSignedUp()) {
            DialogUtils.hideProgress();
            DialogUtils.showNotice(activity, R.string.signup_notice);
            return;
        }
        if (!isLogin()) {
            return;
        }
        DialogUtils.showProgress(activity);
        DeleteLocationRequest request = new DeleteLocationRequest(activity, addressType, id);
        request.addParam("accessToken", getUser().accessToken);

        getSpiceManager().execute(request, new RequestListener<BaseResponse>() {
            @Override
            public void onRequestFailure(SpiceException e) {
                if (!isAdded()) {
                    return;
                }
                HLog.e("delete address failure");
                DialogUtils.hideProgress();

                // The failure message follows the address type, e.g. PICKUP_FAVORITE_TYPE gives
                // pickup_remove_favorite_failure; any other type falls through to the generic
                // user-address message.
                int messageRes = addressType == Constants.AddressType.PICKUP_RECENT_TYPE
                        ? R.string.pickup_remove_recent_failure
                        : addressType == Constants.AddressType.PICKUP_FAVORITE_TYPE
                        ? R.string.pickup_remove_favorite_failure
                        : R.string.pickup_remove_user_address_failure;

                Toast.makeText(getActivity(), messageRes, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onRequestSuccess(BaseResponse response) {
                if (!isAdded()) {
                    return;
                }
                DialogUtils.hideProgress();
                // A response can arrive successfully yet still carry a server error, which the
                // response handles itself; only an error-free reply shows the success toast.
                if (response.hasError()) {
                    response.handleErrorOccur(getActivity());
                } else {
                    Toast.makeText(getActivity(), R.string.pickup_remove_success, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }


    /**
     * Deletes every saved address of one type for the current user, with the same sign-up and
     * login checks as removePickupLocation.
     */
    private void removeAllPickupLocation(final Constants.AddressType addressType) {
        FragmentActivity activity = getActivity();
        if (!isSignedUp()) {
            DialogUtils.hideProgress();
            DialogUtils.showNotice(activity, R.string.signup_notice);
            return;
        }
        if (!isLogin()) {
            return;
        }
        DialogUtils.showProgress(activity);
        DeleteBatchLocationRequest request = new DeleteBatchLocationRequest(activity, addressType);
        request.addParam("accessToken", getUser().accessToken);
        // The batch delete names the passenger explicitly by id, unlike the single delete, which
        // names only the address id.
        request.addParam("passengerId", String.valueOf(getUser().id));
        getSpiceManager().execute(request, new RequestListener<BaseResponse>() {
            @Override
            public void onRequestFailure(SpiceException e) {
                if (!isAdded()) {
                    return;
                }
                HLog.e("remove all address failure");
                DialogUtils.hideProgress();
                int messageRes = addressType == Constants.AddressType.PICKUP_RECENT_TYPE
                        ? R.string.pickup_remove_recent_failure
                        : addressType == Constants.AddressType.PICKUP_FAVORITE_TYPE
                        ? R.string.pickup_remove_favorite_failure
                        : R.string.pickup_remove_user_address_failure;
                // The same type-based message choice as in removePickupLocation, so a failed clear
                // of recents or favorites names the right list.
                Toast.makeText(getActivity(), messageRes, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onRequestSuccess(BaseResponse response) {
                if (!isAdded()) {
                    return;
                }
                DialogUtils.hideProgress();
                if (response.hasError()) {
                    response.handleErrorOccur(getActivity());
                } else {
                    Toast.makeText(getActivity(), R.string.pickup_remove_success, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Handles taps on both the header row and the address rows; any other view, or a view that
     * yields no address, leaves address null and nothing happens.
     */
    @OnItemClick(R.id.list_location_view)
    void onItemListLocationClick(AdapterView<?> parent, View view, int position, long id) {
        FullAddress address = null;
        if (PickupHeaderView.class.isInstance(view)) {
            PickupHeaderView headerView = (PickupHeaderView) view;
            address = headerView.getData();
        } else if (AddressItemView.class.isInstance(view)) {
            AddressItemView itemView = (AddressItemView) view;
            address = (FullAddress) itemView.getData();
        }
        if (address != null) {
            // The chosen address is posted as the new pickup and the screen closes, the same
            // outcome as choosing a search result.
            EventBus.getDefault().post(new UpdatePickupLocationEvent(address));
            getNavigationManager().goBack(true);
        }
    }

    /**
     * Both loaders report to this fragment's callbacks; each id must match a branch in
     * onCreateLoader and onLoadFinished.
     */
    private void initLoader() {
        LoaderUtils.startLoaderIfNeeded(getLoaderManager(), LOADER_PICKUP_RECENT, this);
        LoaderUtils.startLoaderIfNeeded(getLoaderManager(), LOADER_PICKUP_FAVORITE, this);
    }

    /**
     * Each loader queries its provider URI with no projection, selection or sort order; an id not
     * handled here returns a null loader.
     */
    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        FragmentActivity activity = getActivity();
        Loader<Cursor> loader = null;
        if (id == LOADER_PICKUP_RECENT) {
            loader = new CursorLoader(
                    activity,
                    AussieCabUri.PICKUP_RECENT_URI,
                    null,
                    null,
                    null,
                    null
            );
        } else if (id == LOADER_PICKUP_FAVORITE) {
            loader = new CursorLoader(
                    activity,
                    AussieCabUri.PICKUP_FAVORITE_URI,
                    null,
                    null,
                    null,
                    null
            );
        }
        return loader;
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        // The loader id picks which adapter receives the new cursor; swapCursor replaces the
        // adapter's previous one.
        int loaderId = loader.getId();
        if (loaderId == LOADER_PICKUP_RECENT) {
            mPickupRecentAdapter.swapCursor(data);
        } else if (loaderId == LOADER_PICKUP_FAVORITE) {
            mPickupFavoriteAdapter.swapCursor(data);
        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
    }

    /**
     * Back first collapses an expanded search view and consumes the press; returning false lets
     * the caller handle back normally.
     */
    @Override
    public boolean goBack() {
        if (!mSearchView.isIconified()) {
            mSearchView.setIconified(true);
            return true;
        }
        return false;
    }

    @Override
    protected void onMyLocationNotFound() {
        // When no location is found, the header leaves its locating state and shows the
        // cannot-detect message.
        super.onMyLocationNotFound();
        mHeaderView.showCannotDetect();
    }
}
