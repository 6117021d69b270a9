/*
 * Shows one list of address suggestions for choosing either a pickup or a drop-off point. Two
 * composite adapters are built, and only the one for the current mode is attached. Recent history,
 * favourites and points of interest arrive through cursor loaders, whose ids route each cursor to
 * its section adapter; home and work rows come from stored user locations. Row buttons and header
 * clear buttons send add, delete and batch-delete requests through the spice manager, each guarded
 * by sign-up or login checks and a progress dialog. Tapping a row navigates back and then posts a
 * selection event, and home/work edits return through a select-address event matched by request
 * code 1.
 */
package io.fruitful.aussiecabs.passenger.ui.fragment;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentActivity;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.afollestad.materialdialogs.MaterialDialog;
import com.daimajia.swipe.SwipeLayout;
import com.google.api.client.util.Data;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;

import de.greenrobot.event.EventBus;

import io.fruitful.aussiecabs.common.log.HLog;
import io.fruitful.aussiecabs.common.utility.DialogUtils;
import io.fruitful.aussiecabs.common.utility.LoaderUtils;
import io.fruitful.aussiecabs.common.utility.Utils;
import io.fruitful.aussiecabs.http.PassengerProfileRequest;
import io.fruitful.aussiecabs.model.BaseResponse;
import io.fruitful.aussiecabs.model.FullAddress;
import io.fruitful.aussiecabs.model.passenger.PassengerProfileResponse;
import io.fruitful.aussiecabs.passenger.app.navigation.PassengerNavigationManager;
import io.fruitful.aussiecabs.passenger.bus.SelectAddressEvent;
import io.fruitful.aussiecabs.passenger.bus.SelectSuggestAddressEvent;
import io.fruitful.aussiecabs.passenger.bus.UpdateUserAddressEvent;
import io.fruitful.aussiecabs.passenger.common.AppUtils;
import io.fruitful.aussiecabs.passenger.common.Constants;
import io.fruitful.aussiecabs.passenger.http.AddLocationRequest;
import io.fruitful.aussiecabs.passenger.http.AddUserLocationRequest;
import io.fruitful.aussiecabs.passenger.http.DeleteBatchLocationRequest;
import io.fruitful.aussiecabs.passenger.http.DeleteLocationRequest;
import io.fruitful.aussiecabs.passenger.model.SyncAddressParam;
import io.fruitful.aussiecabs.passenger.model.SyncAddressResponse;
import io.fruitful.aussiecabs.passenger.model.User;
import io.fruitful.aussiecabs.passenger.model.UserLocation;
import io.fruitful.aussiecabs.passenger.provider.AussieCabUri;
import io.fruitful.aussiecabs.passenger.ui.action.LoginAction;
import io.fruitful.aussiecabs.passenger.ui.adapter.AsDirectedAdapter;
import io.fruitful.aussiecabs.passenger.ui.adapter.LocationSuggestAdapter;
import io.fruitful.aussiecabs.passenger.ui.adapter.LocationUserAdapter;
import io.fruitful.aussiecabs.passenger.ui.adapter.POIAdapter;
import io.fruitful.aussiecabs.passenger.ui.adapter.PickupFavoriteCursorAdapter;
import io.fruitful.aussiecabs.passenger.ui.adapter.RecentCursorAdapter;
import io.fruitful.aussiecabs.passenger.ui.view.AddressItemView;

import net.jmango.geelongtaxi.R;

/**
 * Receives the results of its cursor loaders and the item clicks of the suggestion list, and
 * subscribes to event-bus events between onStart and onStop.
 */
public class SuggestAddressFragment extends PassengerFragment implements LoaderManager.LoaderCallbacks<Cursor>, AdapterView.OnItemClickListener {

  /**
   * Loader ids. onCreateLoader and onLoadFinished both dispatch on these values, so each must stay
   * distinct within this fragment's loader manager.
   */
  static final int LOADER_PICKUP_RECENT = 0;
  static final int LOADER_PICKUP_FAVORITE = 1;
  static final int LOADER_DROPOFF = 2;
  static final int LOADER_DROPOFF_FULL = 7;
  static final int LOADER_PICKUP_BOOKING = 4;
  static final int LOADER_POI = 8;

  static final String AS_DIRECTED = "As Directed";

  @BindView(io.fruitful.aussiecabs.R.id.toolbar)
  Toolbar mToolbar;

  @BindView(R.id.suggest_list)
  ListView mSuggestList;

  /**
   * Section adapters, each filled by the loader whose id maps to it in onLoadFinished. The same
   * instances are shared by both composite adapters.
   */
  private RecentCursorAdapter mPickupRecentAdapter;
  private PickupFavoriteCursorAdapter mFavoriteAdapter;
  private RecentCursorAdapter mDropoffAdapter;
  private RecentCursorAdapter mDropoffFullAdapter;
  private POIAdapter mPOIAdapter;
  private AsDirectedAdapter mAsDirectedAdapter;

  /**
   * Holds the home and work rows. It is refreshed by updateUserLocation, by fetchProfile and by
   * the UpdateUserAddressEvent handler.
   */
  private LocationUserAdapter mUserAdapter;

  /**
   * Composite adapters that stack the sections in constructor order. setupListAdapter attaches the
   * pickup one when mPickupMode is true and the drop-off one otherwise.
   */
  private LocationSuggestAdapter mSuggestPickupAdapter;
  private LocationSuggestAdapter mSuggestDropoffAdapter;

  /**
   * Read from the "pickupMode" argument in onCreateView. That runs before onViewCreated calls
   * setupListAdapter, so the mode is known when the adapter is chosen. It stays false when no
   * arguments are present.
   */
  private boolean mPickupMode;

  private SparseArray<int[]> mIconMarkerSize = new SparseArray<>();
  /**
   * Created together with the fragment, so its delayed runnables run on the thread that
   * constructed it; it is used for the delayed user-location refresh.
   */
  private Handler mHandler = new Handler();
  private FirebaseAnalytics mFirebaseAnalytics;

  /**
   * The mode travels in the arguments bundle, so it survives fragment recreation; onCreateView
   * reads it back under the same key.
   */
  public static SuggestAddressFragment newInstance(boolean pickupMode) {
    SuggestAddressFragment fragment = new SuggestAddressFragment();
    Bundle bundle = new Bundle();
    bundle.putBoolean("pickupMode", pickupMode);
    fragment.setArguments(bundle);
    return fragment;
  }

  @Override
  public void onResume() {
    super.onResume();
    // mFirebaseAnalytics is assigned in onCreate, which the lifecycle runs before onResume, so it
    // is already set here.
    sendFirebaseAnalyticsEvent(getNavigationManager().getCurrentFragment(), mFirebaseAnalytics);
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    mFirebaseAnalytics = FirebaseAnalytics.getInstance(getContext());
  }

  /**
   * The toolbar back button navigates back with the flag set, then hides the keyboard for this
   * fragment's view.
   */
  private View.OnClickListener mOnNavigationClickListener = v -> {
    ((PassengerNavigationManager) getNavigationManager()).goBack(true);
    Utils.hideKeyBoard(getActivity(), getView());
  };

  /**
   * The favourites section's clear button opens profile editing rather than deleting anything
   * here.
   */
  private View.OnClickListener mClearFavoriteListener = v -> ((PassengerNavigationManager) getNavigationManager()).gotoEditProfile();

  /**
   * Asks for confirmation first, and only the positive button starts the batch delete of pickup
   * recents.
   */
  private View.OnClickListener mClearPickupListener = v -> {
    new MaterialDialog.Builder(getMainActivity())
            .content(R.string.confirm_clear_all_recent_address_content)
            .negativeText(R.string.confirm_clear_address_button_negative)
            .positiveText(R.string.confirm_clear_address_button_positive).onPositive(
            (dialog, which) -> {
              removeAllLocation(Constants.AddressType.PICKUP_RECENT_TYPE);
            }).show();
  };

  /**
   * Uses the same confirmation flow, but clears drop-off recents instead.
   */
  private View.OnClickListener mClearDropoffListener = v -> {
    new MaterialDialog.Builder(getMainActivity())
            .content(R.string.confirm_clear_all_recent_address_content)
            .negativeText(R.string.confirm_clear_address_button_negative)
            .positiveText(R.string.confirm_clear_address_button_positive).onPositive(
            (dialog, which) -> {
              removeAllLocation(Constants.AddressType.DROPOFF_RECENT_TYPE);
            }).show();
  };

  @Nullable
  @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_suggest_address, container, false);
    // mToolbar and mSuggestList are filled by this bind call, so it must come before either is
    // touched.
    ButterKnife.bind(this, view);
    mToolbar.setNavigationIcon(io.fruitful.aussiecabs.R.drawable.ic_back);
    mToolbar.setNavigationOnClickListener(mOnNavigationClickListener);

    if (getArguments() != null) {
      mPickupMode = getArguments().getBoolean("pickupMode");
    }

    return view;
  }

  @Override
  public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    // A zero cache-colour hint and a transparent selector keep the list from painting its own
    // background or highlight behind the rows.
    mSuggestList.setCacheColorHint(0);
    mSuggestList.setSelector(new ColorDrawable(Color.TRANSPARENT));
    setupListAdapter();
    mSuggestList.setOnItemClickListener(this);
    mSuggestList.setOnScrollListener(mListSearchScrollListener);
  }

  private void setupListAdapter() {
    Context context = getContext();
    // Holds the stored home and work addresses, indexed by AppUtils.HOME and AppUtils.WORK. The
    // same array layout is read again after every update.
    FullAddress userLocation[] = AppUtils.getUserLocation(context);
    mUserAdapter = new LocationUserAdapter(
            UserLocation.createHome(context, userLocation[AppUtils.HOME]),
            UserLocation.createWork(context, userLocation[AppUtils.WORK])
    );

    mFavoriteAdapter = new PickupFavoriteCursorAdapter(context);
    mPickupRecentAdapter = new RecentCursorAdapter(context);
    mDropoffAdapter = new RecentCursorAdapter(context, false);
    mDropoffFullAdapter = new RecentCursorAdapter(context, false);
    mPOIAdapter = new POIAdapter(context);

    mAsDirectedAdapter = new AsDirectedAdapter();

    // Pickup order is user locations, favourites, full drop-off history, pickup recents, then
    // POIs. The drop-off order below puts the as-directed row after user locations and uses the
    // short drop-off history instead of the full one.
    mSuggestPickupAdapter = new LocationSuggestAdapter(true,
            mUserAdapter, mFavoriteAdapter, mDropoffFullAdapter, mPickupRecentAdapter,
            mPOIAdapter);
    mSuggestDropoffAdapter = new LocationSuggestAdapter(false,
            mUserAdapter, mAsDirectedAdapter, mFavoriteAdapter, mPickupRecentAdapter,
            mDropoffAdapter, mPOIAdapter);

    // Header clear buttons are wired the same way on both composites, whichever one is attached.
    mSuggestPickupAdapter.setClearFavoriteListener(mClearFavoriteListener);
    mSuggestPickupAdapter.setClearPickupRecentListener(mClearPickupListener);
    mSuggestPickupAdapter.setClearDropOffListener(mClearDropoffListener);

    mSuggestDropoffAdapter.setClearFavoriteListener(mClearFavoriteListener);
    mSuggestDropoffAdapter.setClearPickupRecentListener(mClearPickupListener);
    mSuggestDropoffAdapter.setClearDropOffListener(mClearDropoffListener);

    // Favourites use their own listener, which deletes by the favourite server id. Every other
    // section gets a SwipeButtonClickListener carrying an address type, and that type selects
    // which id is sent on delete.
    mFavoriteAdapter.setButtonClickListener(mPickupFavoriteButtonClickListener);
    mPickupRecentAdapter.setButtonClickListener(new SwipeButtonClickListener(Constants.AddressType.PICKUP_RECENT_TYPE));
    mDropoffFullAdapter.setButtonClickListener(new SwipeButtonClickListener(Constants.AddressType.DROPOFF_RECENT_TYPE));
    mDropoffAdapter.setButtonClickListener(new SwipeButtonClickListener(Constants.AddressType.DROPOFF_RECENT_TYPE));
    mUserAdapter.setButtonClickListener(new SwipeButtonClickListener(Constants.AddressType.USER_LOCATION_TYPE));

    // Swipe listeners are set only on the sections shown in this mode, which are the same adapters
    // each listener closes. Opening one row therefore closes any open row in the other visible
    // sections.
    if (mPickupMode) {
      mUserAdapter.setSwipeListener(mPickupSwipeListener);
      mFavoriteAdapter.setSwipeListener(mPickupSwipeListener);
      mDropoffFullAdapter.setSwipeListener(mPickupSwipeListener);
      mPickupRecentAdapter.setSwipeListener(mPickupSwipeListener);
      mSuggestList.setAdapter(mSuggestPickupAdapter);
    } else {
      mUserAdapter.setSwipeListener(mDropoffSwipeListener);
      mFavoriteAdapter.setSwipeListener(mDropoffSwipeListener);
      mPickupRecentAdapter.setSwipeListener(mDropoffSwipeListener);
      mDropoffAdapter.setSwipeListener(mDropoffSwipeListener);
      mSuggestList.setAdapter(mSuggestDropoffAdapter);
    }
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);

    // LOADER_PICKUP_BOOKING is never started here, and its result is ignored in onLoadFinished.
    LoaderUtils.startLoaderIfNeeded(getLoaderManager(), LOADER_PICKUP_FAVORITE, this);
    LoaderUtils.startLoaderIfNeeded(getLoaderManager(), LOADER_PICKUP_RECENT, this);
    LoaderUtils.startLoaderIfNeeded(getLoaderManager(), LOADER_DROPOFF_FULL, this);
    LoaderUtils.startLoaderIfNeeded(getLoaderManager(), LOADER_DROPOFF, this);
    LoaderUtils.startLoaderIfNeeded(getLoaderManager(), LOADER_POI, this);
  }

  boolean isGeelong() {
    // Each of these helpers compares the stored unit code with one constant. isWest and
    // isBookingInNSWState also shape the POI query and how its result is used.
    return AppUtils.getUnitCode(getContext()) == Constants.UNIT_CODE_GEELONG;
  }

  private boolean isFrankston() {
    return AppUtils.getUnitCode(getContext()) == Constants.UNIT_CODE_FRANK_STON;
  }

  private boolean isWest() {
    return AppUtils.getUnitCode(getContext()) == Constants.UNIT_CODE_WEST_SUBURBAN;
  }

  boolean isBookingInNSWState() {
    return AppUtils.getUnitCode(getContext()) == Constants.UNIT_CODE_SYDNEY;
  }

  /**
   * Hides the keyboard whenever scrolling starts or changes mode. mOldState keeps the previous
   * state so only transitions count: idle to touch-scroll hides, touch-scroll to fling hides
   * again, and fling to idle does nothing.
   */
  private AbsListView.OnScrollListener mListSearchScrollListener = new AbsListView.OnScrollListener() {
    private int mOldState = SCROLL_STATE_IDLE;

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
      if (scrollState != mOldState) {
        if (scrollState != SCROLL_STATE_IDLE) {
          Utils.hideKeyBoard(getActivity());
        }
      }
      mOldState = scrollState;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }
  };

  /**
   * When a row starts opening in pickup mode, every other row in the four swipeable pickup
   * sections is closed, leaving at most one open. The other callbacks are empty.
   */
  private SwipeLayout.SwipeListener mPickupSwipeListener = new SwipeLayout.SwipeListener() {
    @Override
    public void onStartOpen(SwipeLayout layout) {
      mUserAdapter.closeAllExcept(layout);
      mFavoriteAdapter.closeAllExcept(layout);
      mDropoffFullAdapter.closeAllExcept(layout);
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
   * The drop-off counterpart, closing rows in the drop-off sections that carry this listener.
   */
  private SwipeLayout.SwipeListener mDropoffSwipeListener = new SwipeLayout.SwipeListener() {
    @Override
    public void onStartOpen(SwipeLayout layout) {
      mUserAdapter.closeAllExcept(layout);
      mFavoriteAdapter.closeAllExcept(layout);
      mPickupRecentAdapter.closeAllExcept(layout);
      mDropoffAdapter.closeAllExcept(layout);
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
   * For favourites, button 1 does nothing and button 2 deletes the favourite using its favourite
   * server id.
   */
  private AddressItemView.OnButtonClickListener mPickupFavoriteButtonClickListener = new AddressItemView.OnButtonClickListener() {

    @Override
    public void onButton1Click(AddressItemView sender) {
    }

    @Override
    public void onButton2Click(AddressItemView sender) {
      FullAddress fullAddress = (FullAddress) sender.getData();
      removeAddress(fullAddress.getPickupFavoriteServerId(), Constants.AddressType.PICKUP_FAVORITE_TYPE);
    }
  };

  /**
   * Row button handler for one address type, fixed at construction by setupListAdapter.
   */
  class SwipeButtonClickListener implements AddressItemView.OnButtonClickListener {
    Constants.AddressType type;

    public SwipeButtonClickListener(Constants.AddressType type) {
      this.type = type;
    }

    @Override
    public void onButton1Click(AddressItemView sender) {
      FragmentActivity activity = getActivity();
      if (!isSignedUp()) {
        DialogUtils.hideProgress();
        DialogUtils.showNotice(activity, R.string.signup_notice);
        return;
      }
      addAddressToFavorite((FullAddress) sender.getData());
    }

    @Override
    public void onButton2Click(AddressItemView sender) {
      // The id sent for deletion depends on the type. Pickup recent and pickup favourite use the
      // pickup recent server id, drop-off recent uses the address id, and a user location uses the
      // id of its wrapped address. Any other type sends nothing.
      if (type == Constants.AddressType.PICKUP_RECENT_TYPE || type == Constants.AddressType.PICKUP_FAVORITE_TYPE) {
        FullAddress fullAddress = (FullAddress) sender.getData();
        removeAddress(fullAddress.getPickupRecentServerId(), type);
      } else if (type == Constants.AddressType.DROPOFF_RECENT_TYPE) {
        FullAddress fullAddress = (FullAddress) sender.getData();
        removeAddress(fullAddress.getId(), type);
      } else if (type == Constants.AddressType.USER_LOCATION_TYPE) {
        UserLocation userLocation = (UserLocation) sender.getData();
        removeAddress(userLocation.getAddress().getId(), type);
      }
    }
  }

  /**
   * Deletes one saved address on the server. A user who is not signed up gets a notice, and one
   * who is not logged in returns silently. Otherwise a progress dialog stays up until a callback
   * hides it.
   */
  private void removeAddress(int remote_id, Constants.AddressType addressType) {
    Context context = getContext();
    if (!isSignedUp()) {
      DialogUtils.hideProgress();
      DialogUtils.showNotice(context, R.string.signup_notice);
      return;
    }
    if (!isLogin()) return;

    DialogUtils.showProgress(context);
    DeleteLocationRequest request = new DeleteLocationRequest(context, addressType, remote_id);
    request.addParam("accessToken", getUser().accessToken);
    getSpiceManager().execute(request, new RequestListener<BaseResponse>() {
      @Override
      public void onRequestFailure(SpiceException spiceException) {
        // Each callback returns at once if the fragment is no longer added, so no dialog or toast
        // is touched after detachment.
        if (!isAdded()) return;
        HLog.e("delete address failure");
        DialogUtils.hideProgress();
        // Pickup recent and pickup favourite have their own failure texts. Every other type, such
        // as drop-off recent or user location, falls back to the user-address text.
        int textResource;
        if (addressType == Constants.AddressType.PICKUP_RECENT_TYPE) {
          textResource = R.string.pickup_remove_recent_failure;
        } else if (addressType == Constants.AddressType.PICKUP_FAVORITE_TYPE)
          textResource = R.string.pickup_remove_favorite_failure;
        else
          textResource = R.string.pickup_remove_user_address_failure;
        Toast.makeText(context, textResource, Toast.LENGTH_SHORT).show();
      }

      @Override
      public void onRequestSuccess(BaseResponse baseResponse) {
        if (!isAdded()) return;
        DialogUtils.hideProgress();
        // A response can arrive as a success yet still carry an error. handleErrorOccur reports
        // it, and the success toast is skipped.
        if (baseResponse.hasError()) {
          baseResponse.handleErrorOccur(getActivity());
          return;
        }
        Toast.makeText(getActivity(), R.string.pickup_remove_success, Toast.LENGTH_SHORT).show();
      }
    });
  }

  /**
   * Clears all addresses of one type in a single request keyed by access token and passenger id.
   * Unlike removeAddress, there is no sign-up check, only the login check.
   */
  private void removeAllLocation(Constants.AddressType addressType) {
    FragmentActivity context = getActivity();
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
        int textResource;
        if (addressType == Constants.AddressType.PICKUP_RECENT_TYPE) {
          textResource = R.string.pickup_remove_recent_failure;
        } else if (addressType == Constants.AddressType.PICKUP_FAVORITE_TYPE)
          textResource = R.string.pickup_remove_favorite_failure;
        else
          textResource = R.string.pickup_remove_user_address_failure;
        Toast.makeText(getActivity(), textResource, Toast.LENGTH_SHORT).show();
      }

      @Override
      public void onRequestSuccess(BaseResponse baseResponse) {
        if (!isAdded()) return;
        DialogUtils.hideProgress();
        if (baseResponse.hasError()) {
          baseResponse.handleErrorOccur(getActivity());
          return;
        }
        // Pickup recent uses the pickup success text. Any other type, as sent by the drop-off
        // clear button, uses the drop-off text.
        int textResource = R.string.pickup_remove_success;
        if (addressType != Constants.AddressType.PICKUP_RECENT_TYPE) {
          textResource = R.string.dropoff_remove_recent_success;
        }
        Toast.makeText(getActivity(), textResource, Toast.LENGTH_SHORT).show();
      }
    });
  }

  @Override
  public boolean goBack() {
    return super.goBack();
  }

  /**
   * Opens address selection with request code 1, which onEvent(SelectAddressEvent) checks before
   * routing the chosen address to updateUserLocation. Any index other than UserLocation.HOME is
   * treated as work.
   */
  void addUserLocation(int index) {
    getNavigationManager().gotoSelectAddress(
            1,
            index == UserLocation.HOME ? Constants.UserAddressType.HOME_TYPE : Constants.UserAddressType.WORK_TYPE
    );
  }

  /**
   * Saves a home or work address on the server and ignores any other type. On success the returned
   * address is stored in the matching slot, then both slots are reread so the user adapter shows
   * the stored pair.
   */
  private void updateUserLocation(Constants.UserAddressType type, FullAddress fullAddress) {
    if (type == Constants.UserAddressType.HOME_TYPE || type == Constants.UserAddressType.WORK_TYPE) {
      User user = getUser();
      SyncAddressParam syncAddressParam = new SyncAddressParam(fullAddress, user.id);
      AddUserLocationRequest request = new AddUserLocationRequest(type, syncAddressParam);
      request.addURLParam("accessToken", getUser().accessToken);
      getSpiceManager().execute(request, new RequestListener<SyncAddressResponse>() {
        @Override
        public void onRequestFailure(SpiceException spiceException) {
          if (!isAdded()) return;
          HLog.e("add home address failure");
          DialogUtils.hideProgress();
          if (type == Constants.UserAddressType.HOME_TYPE) {
            Toast.makeText(getActivity(), R.string.edit_user_set_home_address_failure, Toast.LENGTH_SHORT).show();
          } else {
            Toast.makeText(getActivity(), R.string.edit_user_set_work_address_failure, Toast.LENGTH_SHORT).show();
          }
        }

        @Override
        public void onRequestSuccess(SyncAddressResponse syncAddressResponse) {
          if (!isAdded()) return;
          DialogUtils.hideProgress();
          if (syncAddressResponse.hasError()) {
            syncAddressResponse.handleErrorOccur(getActivity());
            return;
          }
          Context context = getContext();
          if (type == Constants.UserAddressType.HOME_TYPE) {
            Toast.makeText(getActivity(), R.string.edit_user_set_home_address_success, Toast.LENGTH_SHORT).show();
            AppUtils.saveUserLocation(context, AppUtils.HOME, syncAddressResponse.data);
          } else {
            Toast.makeText(getActivity(), R.string.edit_user_set_work_address_success, Toast.LENGTH_SHORT).show();
            AppUtils.saveUserLocation(context, AppUtils.WORK, syncAddressResponse.data);
          }

          FullAddress userLocation[] = AppUtils.getUserLocation(context);
          UserLocation home = UserLocation.createHome(context, userLocation[AppUtils.HOME]);
          UserLocation work = UserLocation.createWork(context, userLocation[AppUtils.WORK]);
          mUserAdapter.setUserLocations(home, work);
        }
      });
    }
  }

  /**
   * Refreshes home and work from the passenger profile. With no user nothing is sent, and a
   * failure is only logged, so the adapter keeps its current rows.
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
      public void onRequestSuccess(PassengerProfileResponse passengerProfileResponse) {
        if (!isAdded()) return;
        if (passengerProfileResponse == null || passengerProfileResponse.hasError()) return;
        Context context = getContext();

        FullAddress home = passengerProfileResponse.mPassenger.getHomeLocation();
        FullAddress work = passengerProfileResponse.mPassenger.getWorkLocation();
        // Data.isNull detects the Google client library's placeholder null objects. They are
        // turned into real nulls before saving, so an absent location clears its slot.
        if (Data.isNull(home)) home = null;
        if (Data.isNull(work)) work = null;

        // Both slots are overwritten every time, so a location removed on the server is removed
        // locally too.
        AppUtils.saveUserLocation(context, AppUtils.HOME, home);
        AppUtils.saveUserLocation(context, AppUtils.WORK, work);

        UserLocation userHome = UserLocation.createHome(context, home);
        UserLocation userWork = UserLocation.createWork(context, work);
        mUserAdapter.setUserLocations(userHome, userWork);
      }
    });
  }

  @Override
  public Loader<Cursor> onCreateLoader(int id, Bundle args) {
    Context context = getContext();
    Uri uri = null;
    String selection = null;
    String sortBy = null;

    // The recent lists and the histories pass a LIMIT clause in the loader's sort-order argument.
    // Favourites pass neither a selection nor a sort.
    if (id == LOADER_PICKUP_RECENT) {
      uri = AussieCabUri.PICKUP_RECENT_URI;
      sortBy = "LIMIT 3";
    } else if (id == LOADER_PICKUP_FAVORITE) {
      uri = AussieCabUri.PICKUP_FAVORITE_URI;
    } else if (id == LOADER_DROPOFF) {
      uri = AussieCabUri.DROP_OFF_URI;
      sortBy = "LIMIT 3";
    } else if (id == LOADER_DROPOFF_FULL) {
      uri = AussieCabUri.DROP_OFF_FULL_URI;
      sortBy = "LIMIT 3";
    } else if (id == LOADER_PICKUP_BOOKING) {
      uri = AussieCabUri.PICKUP_URI;
      sortBy = "LIMIT 10";
    } else if (id == LOADER_POI) {

      // The POI filter depends on the unit code. Several units restrict results to VIC with one
      // unit_code, and the default excludes one named address. The west suburban unit sets no
      // selection, and its cursor is dropped in onLoadFinished.
      switch (AppUtils.getUnitCode(getContext())) {
        case Constants.UNIT_CODE_GEELONG:
          selection = "state='VIC' COLLATE NOCASE AND unit_code=2";
          break;
        case Constants.UNIT_CODE_FRANK_STON:
          selection = "state='VIC' COLLATE NOCASE AND unit_code=4";
          break;
        case Constants.UNIT_CODE_WEST_SUBURBAN:
          break;
        case Constants.UNIT_CODE_BENDIGO:
          selection = "state='VIC' COLLATE NOCASE AND unit_code=5";
          break;
        case Constants.UNIT_CODE_BALLARAT:
          selection = "state='VIC' COLLATE NOCASE AND unit_code=11";
          break;
        default:
          selection = "state='VIC' COLLATE NOCASE AND add_name<> 'Melbourne International Airport' COLLATE NOCASE";
          break;
      }

      // NSW bookings replace whatever the switch chose with a filter on state alone.
      if (isBookingInNSWState()) {
        selection = "state='NSW' COLLATE NOCASE";
      }
      uri = AussieCabUri.POI_URI;
      // The CASE expression gives rows whose name matches '%airport%' the key 1 and all other rows
      // the key 2, so airports sort first.
      sortBy = "CASE WHEN add_name like '%airport%' THEN 1 ELSE 2 END";
    }

    CursorLoader loader = null;
    // An id not handled above leaves uri null, so a null loader is returned.
    if (uri != null) {
      loader = new CursorLoader(context, uri, null, selection, null, sortBy);
    }
    return loader;
  }

  @Override
  public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
    // Routes each finished cursor to the section adapter that matches the loader id.
    int id = loader.getId();
    if (id == LOADER_PICKUP_RECENT) {
      mPickupRecentAdapter.swapCursor(cursor);
    } else if (id == LOADER_PICKUP_FAVORITE) {
      mFavoriteAdapter.swapCursor(cursor);
    } else if (id == LOADER_DROPOFF) {
      mDropoffAdapter.swapCursor(cursor);
    } else if (id == LOADER_DROPOFF_FULL) {
      mDropoffFullAdapter.swapCursor(cursor);
    } else if (id == LOADER_PICKUP_BOOKING) {
    } else if (id == LOADER_POI) {
      // For the west suburban unit the POI section never receives a cursor, so it stays empty.
      if (isWest()) return;
      mPOIAdapter.swapCursor(cursor);
    }
  }

  @Override
  public void onLoaderReset(Loader<Cursor> loader) {

  }

  /**
   * Pairs the first three views with the next three: clicking textViews[i] focuses textViews[3 +
   * i] and shows the keyboard for it.
   */
  class AddExtraTextClickListener implements View.OnClickListener {
    private View textViews[];

    public AddExtraTextClickListener(View textViews[]) {
      this.textViews = textViews;
    }

    @Override
    public void onClick(View sender) {
      // A sender that matches none of the first three leaves index at 3, so textViews[6] is used;
      // the array then needs at least seven entries.
      int index = 0;
      for (; index < 3; index++) {
        if (textViews[index] == sender) {
          break;
        }
      }

      textViews[3 + index].requestFocus();
      Utils.showKeyboard(sender.getContext(), textViews[3 + index]);
    }
  }

  /**
   * Signed-up users go straight to address selection. Otherwise pending login actions of the four
   * kinds are removed using fresh LoginAction instances, one action for this index is added, and
   * sign-up opens.
   */
  private void checkSignUpAndAddUserLocation(int index) {
    if (!isSignedUp()) {
      removePendingAction(new LoginAction(LoginAction.FARE_ESTIMATE));
      removePendingAction(new LoginAction(LoginAction.SETTING_CODE));
      removePendingAction(new LoginAction(LoginAction.ADD_HOME));
      removePendingAction(new LoginAction(LoginAction.ADD_WORK));
      addPendingAction(new LoginAction(index == UserLocation.HOME ? LoginAction.ADD_HOME : LoginAction.ADD_WORK));
      getNavigationManager().gotoSignUp();
    } else {
      addUserLocation(index);
    }
  }

  // posts the selected suggestion after leaving this screen
  @Override
  public void onItemClick(AdapterView<?> adapterView, View view, int dataPosition, long l) {
    // Only clicks from the suggestion list are handled, and the event carries the tapped row view
    // rather than its position.
    if (adapterView != mSuggestList) return;
    final SelectSuggestAddressEvent event = new SelectSuggestAddressEvent();
    event.itemView = view;
    // The event is posted 100 ms later from a new Handler on the current thread, so the goBack
    // call below runs first.
    new Handler().postDelayed(new Runnable() {
      @Override
      public void run() {
        EventBus.getDefault().post(event);
      }
    }, 100);
    getNavigationManager().goBack();
  }

  /**
   * Adds a row's address as a pickup favourite, whichever section it came from. A user who is not
   * logged in returns with the progress dialog hidden. An address with neither a street nor a name
   * is refused with a notice.
   */
  private void addAddressToFavorite(final FullAddress data) {
    // check login first
    final Context context = getContext();
    if (!isLogin()) {
      DialogUtils.hideProgress();
      return;
    }

    if (!data.hasStreet() && !data.hasAddressName()) {
      DialogUtils.hideProgress();
      DialogUtils.showNotice(context, R.string.notice, R.string.add_favorite_required);
      return;
    }

    DialogUtils.showProgress(context);
    AddLocationRequest request = new AddLocationRequest(
            context, Constants.AddressType.PICKUP_FAVORITE_TYPE,
            new SyncAddressParam(data, getUser().id));
    request.addURLParam("accessToken", getUser().accessToken);
    getSpiceManager().execute(request, new RequestListener<SyncAddressResponse>() {
      @Override
      public void onRequestFailure(SpiceException spiceException) {
        if (!isAdded()) return;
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

        // A successful response with null data means the favourite already exists, shown in a
        // longer toast; non-null data means it was added.
        if (response.data == null) {
          Toast.makeText(getActivity(), R.string.pickup_add_to_favorite_exist, Toast.LENGTH_LONG)
                  .show();
        } else {
          Toast.makeText(getActivity(), R.string.pickup_add_to_favorite_success, Toast.LENGTH_SHORT).show();
        }
      }
    });
  }

  /**
   * Only selections made with request code 1, as sent by addUserLocation, update home or work.
   */
  public void onEvent(final SelectAddressEvent event) {
    if (1 == event.requestCode) {
      updateUserLocation(event.type, event.address);
    }
  }

  /**
   * Waits 500 ms on mHandler, then rereads both stored user locations and rebuilds the home and
   * work rows.
   */
  public void onEvent(UpdateUserAddressEvent event) {
    mHandler.postDelayed(new Runnable() {
      @Override
      public void run() {
        FullAddress userLocation[] = AppUtils.getUserLocation(getActivity());
        mUserAdapter.setUserLocations(
                UserLocation.createHome(getActivity(), userLocation[AppUtils.HOME]),
                UserLocation.createWork(getActivity(), userLocation[AppUtils.WORK])
        );
      }
    }, 500);
  }

  @Override
  public void onStart() {
    super.onStart();
    // Registering in onStart and unregistering in onStop limits event delivery to the started
    // state. EventBus dispatches to the public onEvent methods by parameter type.
    EventBus.getDefault().register(this);
  }

  @Override
  public void onStop() {
    super.onStop();
    EventBus.getDefault().unregister(this);
  }
}
