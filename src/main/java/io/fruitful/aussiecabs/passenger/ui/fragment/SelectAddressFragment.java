/*
 * Lets the user pick an address and reports the choice by posting a SelectAddressEvent that
 * carries this fragment's requestCode and type, then navigating back. Three cursor loaders fill
 * the recent pickup, favorite pickup and drop-off sections of one list, and a header row above
 * them shows the reverse-geocoded current location. Text typed in the search field is handed to a
 * pending manager, which runs Places autocomplete near the last location fix or near the
 * configured city. A prediction without a street number goes through a dialog that collects street
 * and unit numbers before the address is used or saved. Row buttons and swipes add favorites or
 * delete addresses through server requests, and each of those request callbacks checks isAdded
 * before touching the UI.
 */
package io.fruitful.aussiecabs.passenger.ui.fragment;

import android.content.Context;
import android.database.Cursor;
import android.location.Location;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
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
import butterknife.OnClick;
import butterknife.OnEditorAction;
import butterknife.OnFocusChange;
import butterknife.OnItemClick;
import butterknife.OnTextChanged;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;
import com.daimajia.swipe.SwipeLayout;
import com.google.android.gms.maps.model.LatLng;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;

import de.greenrobot.event.EventBus;

import io.fruitful.aussiecabs.common.log.HLog;
import io.fruitful.aussiecabs.common.pendingrequest.PendingManager;
import io.fruitful.aussiecabs.common.pendingrequest.PendingRequest;
import io.fruitful.aussiecabs.common.utility.CollectionUtils;
import io.fruitful.aussiecabs.common.utility.DialogUtils;
import io.fruitful.aussiecabs.common.utility.LoaderUtils;
import io.fruitful.aussiecabs.common.utility.Utils;
import io.fruitful.aussiecabs.model.BaseResponse;
import io.fruitful.aussiecabs.model.FullAddress;
import io.fruitful.aussiecabs.passenger.accessibility.AccessibilityUtils;
import io.fruitful.aussiecabs.passenger.bus.SelectAddressEvent;
import io.fruitful.aussiecabs.passenger.common.AppUtils;
import io.fruitful.aussiecabs.passenger.common.Constants;
import io.fruitful.aussiecabs.passenger.common.Constants.AddressType;
import io.fruitful.aussiecabs.passenger.common.Constants.UserAddressType;
import io.fruitful.aussiecabs.passenger.http.AddLocationRequest;
import io.fruitful.aussiecabs.passenger.http.DeleteBatchLocationRequest;
import io.fruitful.aussiecabs.passenger.http.DeleteLocationRequest;
import io.fruitful.aussiecabs.passenger.map.googleplace.PlaceApiClient;
import io.fruitful.aussiecabs.passenger.model.DefinedPlacePrediction;
import io.fruitful.aussiecabs.passenger.model.PlacePrediction;
import io.fruitful.aussiecabs.passenger.model.SyncAddressParam;
import io.fruitful.aussiecabs.passenger.model.SyncAddressResponse;
import io.fruitful.aussiecabs.passenger.model.UserLocation;
import io.fruitful.aussiecabs.passenger.provider.AussieCabUri;
import io.fruitful.aussiecabs.passenger.ui.adapter.PickupAdapter;
import io.fruitful.aussiecabs.passenger.ui.adapter.PickupFavoriteCursorAdapter;
import io.fruitful.aussiecabs.passenger.ui.adapter.PickupSearchAdapter;
import io.fruitful.aussiecabs.passenger.ui.adapter.RecentCursorAdapter;
import io.fruitful.aussiecabs.passenger.ui.view.AddressItemView;
import io.fruitful.aussiecabs.passenger.ui.view.PickupHeaderView;

import java.util.ArrayList;

import net.jmango.geelongtaxi.R;

import org.apache.commons.lang3.StringUtils;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import static io.fruitful.aussiecabs.passenger.common.Constants.AddressType.DROPOFF_RECENT_TYPE;
import static io.fruitful.aussiecabs.passenger.common.Constants.AddressType.PICKUP_FAVORITE_TYPE;
import static io.fruitful.aussiecabs.passenger.common.Constants.AddressType.PICKUP_RECENT_TYPE;
import static io.fruitful.aussiecabs.passenger.common.Constants.AddressType.USER_LOCATION_TYPE;

/**
 * Acts as its own loader callback, so the three loader ids started in onActivityCreated are built
 * in onCreateLoader and delivered to onLoadFinished.
 */
public class SelectAddressFragment extends PassengerLocationFragment implements
		LoaderManager.LoaderCallbacks<Cursor> {
	// Fields
	private PendingManager mPendingManager = PendingManager.newInstance(1000L);
	/**
	 * Created in onCreate and used in onResume to send the screen event for the current fragment.
	 */
	private FirebaseAnalytics mFirebaseAnalytics;
	/**
	 * These views are bound by ButterKnife in onCreateView and are usable only after that bind.
	 */
	@BindView(R.id.list_location_view)
	ListView mListLocationView;
	@BindView(R.id.text_search)
	EditText mTextSearch;
	@BindView(R.id.button_search_clear)
	View mButtonSearchClear;
	@BindView(R.id.button_search_cancel)
	View mButtonSearchCancel;
	@BindView(R.id.list_search_view_container)
	View mListSearchViewContainer;
	@BindView(R.id.list_search_view)
	ListView mListSearchView;
	@BindView(R.id.list_search_view_empty)
	View mListSearchViewEmpty;
	@BindView(io.fruitful.aussiecabs.R.id.toolbar)
	Toolbar mToolbar;

	/**
	 * Holds the autocomplete results; its predictions are replaced by each response and set to
	 * null when the text is empty or a query fails.
	 */
	private PickupSearchAdapter mSearchAdapter;
	/**
	 * Combined adapter for the main list; which section adapters it wraps depends on type (see
	 * onActivityCreated).
	 */
	private PickupAdapter mPickupAdapter;

	/**
	 * Loader ids that onCreateLoader and onLoadFinished branch on; they only have to be distinct
	 * within this fragment's loader manager.
	 */
	private static final int LOADER_PICKUP_RECENT = 0;
	private static final int LOADER_PICKUP_FAVORITE = 1;
	private static final int LOADER_DROPOFF_FULL = 7;
	/**
	 * Recent pickup rows, fed by LOADER_PICKUP_RECENT.
	 */
	private RecentCursorAdapter mPickupRecentAdapter;
	/**
	 * Favorite pickup rows, fed by LOADER_PICKUP_FAVORITE even in modes where this section is not
	 * placed in the list.
	 */
	private PickupFavoriteCursorAdapter mPickupFavoriteAdapter;
	/**
	 * Drop-off history, built with the false flag and fed by LOADER_DROPOFF_FULL; its buttons go
	 * through a SwipeButtonClickListener for DROPOFF_RECENT_TYPE.
	 */
	private RecentCursorAdapter mDropoffAdapter;
	/**
	 * Header row for the current location; onItemListLocationClick reads its data when it is
	 * tapped.
	 */
	private PickupHeaderView mHeaderView;
	private int settingCity;
	/**
	 * Last location fix. It stays null until onLocationChanged runs, and while it is null
	 * autocomplete uses the coordinate of the setting city.
	 */
	private LatLng mPassengerLocation;
	/**
	 * Kind of address being chosen. It is copied into every posted event, and the two favorite
	 * modes also use it to filter rows and drop the favorite section.
	 */
	private UserAddressType type;
	/**
	 * Caller's code. It is copied unchanged into each SelectAddressEvent and has no other use
	 * here.
	 */
	private int requestCode;

	/**
	 * Stores requestCode and type under the keys that onCreate reads back. A fragment created
	 * without these arguments keeps requestCode 0 and type null.
	 */
	public static SelectAddressFragment newInstance(int requestCode, UserAddressType type) {
		Bundle args = new Bundle();
		args.putInt("requestCode", requestCode);
		args.putSerializable("type", type);
		SelectAddressFragment fragment = new SelectAddressFragment();
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mFirebaseAnalytics = FirebaseAnalytics.getInstance(getContext());
		if (getArguments() != null) {
			requestCode = getArguments().getInt("requestCode");
			type = (UserAddressType) getArguments().get("type");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		// Inflates the layout and binds it. The bind must come first, because every following line
		// uses bound fields.
		View rootView = inflater.inflate(R.layout.fragment_pickup, container,
				false);
		ButterKnife.bind(this, rootView);
		// Focus moves from the search field to the cancel button, so the screen opens on the
		// location list rather than in search mode.
		mTextSearch.clearFocus();
		mButtonSearchCancel.requestFocus();

		mToolbar.setNavigationIcon(io.fruitful.aussiecabs.R.drawable.ic_back);
		mToolbar.setNavigationOnClickListener(mOnNavigationClickListener);

		// Inflated without a parent, so AbsListView layout params are set explicitly before it is
		// added as a list header. It shows the detecting state until a fix or onMyLocationNotFound
		// updates it.
		mHeaderView = (PickupHeaderView) inflater.inflate(
				R.layout.view_pickup_header, null);
		mHeaderView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
				AbsListView.LayoutParams.WRAP_CONTENT));
		mHeaderView.setTextLocating(R.string.detecting_location);
		mHeaderView.showLocating(true);
		mListLocationView.addHeaderView(mHeaderView);

		// The ListView shows this empty view on its own whenever the search adapter has no items.
		mListSearchView.setEmptyView(mListSearchViewEmpty);

		showSearchListView(false);
		return rootView;
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Posted so that it runs after the view is attached and laid out, when the toolbar's title
		// view can be found by its text.
		view.post(() -> accessibilitySetup());
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		FragmentActivity activity = getActivity();

		// The adapters are built here, after onCreateView, so the lists they are set on already
		// exist.
		mSearchAdapter = new PickupSearchAdapter(getActivity());
		mSearchAdapter.setButtonClickListener(mOnItemSearchButtonClickListener);
		mListSearchView.setAdapter(mSearchAdapter);

		mPickupRecentAdapter = new RecentCursorAdapter(activity);
		mPickupFavoriteAdapter = new PickupFavoriteCursorAdapter(activity);
		mDropoffAdapter = new RecentCursorAdapter(activity, false);

		// Only the recent and favorite adapters report swipes; mSwipeListener then closes open
		// rows in both of them.
		mPickupRecentAdapter.setSwipeListener(mSwipeListener);
		mPickupFavoriteAdapter.setSwipeListener(mSwipeListener);
		// In the two favorite modes the favorite section is left out, so only recent pickups and
		// drop-offs are shown; in every other mode favorites come first.
		if (type == UserAddressType.FAVORITE_TYPE || type == UserAddressType.EDIT_FAVORITE_TYPE) {
			mPickupAdapter = new PickupAdapter(
					mPickupRecentAdapter, mDropoffAdapter);
		} else {
			mPickupAdapter = new PickupAdapter(mPickupFavoriteAdapter,
					mPickupRecentAdapter, mDropoffAdapter);
		}
		mListLocationView.setAdapter(mPickupAdapter);
		// All three loaders are started in every mode, including the favorite loader whose adapter
		// may not be in the list.
		LoaderUtils.startLoaderIfNeeded(getLoaderManager(), LOADER_PICKUP_RECENT, this);
		LoaderUtils.startLoaderIfNeeded(getLoaderManager(), LOADER_PICKUP_FAVORITE, this);
		LoaderUtils.startLoaderIfNeeded(getLoaderManager(), LOADER_DROPOFF_FULL, this);
		mPickupRecentAdapter
				.setButtonClickListener(mRecentButtonClickListener);
		mPickupFavoriteAdapter
				.setButtonClickListener(mFavoriteButtonClickListener);
		mPickupAdapter
				.setOnRemoveAllLocationListener(mOnRemoveAllLocationListener);
		mDropoffAdapter
				.setButtonClickListener(new SwipeButtonClickListener(DROPOFF_RECENT_TYPE));
		// Clearing drop-off history asks for confirmation first; only the positive button sends
		// the batch delete for DROPOFF_RECENT_TYPE.
		mPickupAdapter.setOnRemoveAllDropoffListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				new MaterialDialog.Builder(getMainActivity())
						.content(
								R.string.confirm_clear_all_recent_address_content)
						.negativeText(
								R.string.confirm_clear_address_button_negative)
						.positiveText(
								R.string.confirm_clear_address_button_positive)
						.onPositive(new MaterialDialog.SingleButtonCallback() {
							@Override
							public void onClick(@NonNull MaterialDialog dialog,
									@NonNull DialogAction which) {
								removeAllLocation(DROPOFF_RECENT_TYPE);
							}
						}).show();
			}
		});
	}

	/**
	 * Sets the description of the back button, then collects toolbar views whose text equals the
	 * screen title. If there are none, it returns before anything else happens. Otherwise it sends
	 * a hover-enter event to the first match and passes the root view to AccessibilityUtils.
	 */
	private void accessibilitySetup() {
		ArrayList<View> views = new ArrayList<>();
        mToolbar.setNavigationContentDescription(io.fruitful.aussiecabs.R.string.accessibility_back_button);
		mToolbar.findViewsWithText(views, getString(R.string.select_address_title), View.FIND_VIEWS_WITH_TEXT);
		if (CollectionUtils.isEmpty(views)) {
			return;
		}
		views.get(0).sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_HOVER_ENTER);
		AccessibilityUtils.disableAccessibilityOfView(getView());
	}

	/**
	 * Empties the search text at once; the keyboard and focus changes are made later in a
	 * Runnable.
	 */
	private void leaveSearchMode() {
        mTextSearch.setText("");
		// Runs after 200 ms and returns early if the fragment was removed in the meantime.
		// Clearing focus fires onTextSearchFocusChanged, which hides the search list and the
		// cancel button.
		mTextSearch.postDelayed(new Runnable() {
			@Override
			public void run() {
				if (!isAdded()) {
					return;
				}
				Utils.hideKeyBoard(getActivity());
				mTextSearch.clearFocus();
				mButtonSearchCancel.requestFocus();
			}
		}, 200L);
	}

	/**
	 * Deletes every saved address of the given type with a single batch request, sending the
	 * access token and passenger id. It returns without any message when the user is not logged
	 * in.
	 */
	private void removeAllLocation(Constants.AddressType addressType) {
		FragmentActivity activity = getActivity();
		if (!isLogin()) {
			return;
		}
		DialogUtils.showProgress(activity);
		DeleteBatchLocationRequest request = new DeleteBatchLocationRequest(
				activity, addressType);
		request.addParam("accessToken", getUser().accessToken);
		request.addParam("passengerId", String.valueOf(getUser().id));
		getSpiceManager().execute(request, new RequestListener<BaseResponse>() {
			@Override
			public void onRequestFailure(SpiceException e) {
				if (!isAdded()) {
					return;
				}
				HLog.e("remove all address failure");
				DialogUtils.hideProgress();
				// Message for a failed request: PICKUP_RECENT_TYPE gets the recent-failure text,
				// PICKUP_FAVORITE_TYPE gets the favorite-failure text, and any other type,
				// DROPOFF_RECENT_TYPE included, gets the user-address text.
				int errorMessage = addressType == PICKUP_RECENT_TYPE ? R.string.pickup_remove_recent_failure
						: addressType == PICKUP_FAVORITE_TYPE ? R.string.pickup_remove_favorite_failure
								: R.string.pickup_remove_user_address_failure;
				Toast.makeText(getActivity(), errorMessage, Toast.LENGTH_SHORT)
						.show();
			}

			@Override
			public void onRequestSuccess(BaseResponse result) {
				if (!isAdded()) {
					return;
				}
				DialogUtils.hideProgress();
				// A response that carries an error is passed to handleErrorOccur and shows no
				// success toast.
				if (result.hasError()) {
					result.handleErrorOccur(getActivity());
					return;
				}
				// Success text: PICKUP_RECENT_TYPE gets pickup_remove_success, and every other
				// type, PICKUP_FAVORITE_TYPE included, gets the drop-off text.
				Toast.makeText(
						getActivity(),
						addressType == PICKUP_RECENT_TYPE ? R.string.pickup_remove_success
								: R.string.dropoff_remove_recent_success,
						Toast.LENGTH_SHORT).show();
			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();
		// Queued search work is processed only between this start and the stop in onPause.
		mPendingManager.start();
		sendFirebaseAnalyticsEvent(getNavigationManager().getCurrentFragment(), mFirebaseAnalytics);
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
	public void onLocationChanged(Location location) {
		super.onLocationChanged(location);
		LatLng origin = new LatLng(location.getLatitude(),
				location.getLongitude());
		mPassengerLocation = origin;
		updateCurrentLocationText(location);
	}

	private void updateCurrentLocationText(Location location) {
		if (getActivity() == null) {
			return;
		}
		// The header goes back to the locating state on every fix. A null address shows
		// FullAddress.UNKNOWN, while an error only prints a stack trace and does not update the
		// header.
		mHeaderView.showLocating(true);
		PlaceApiClient
				.reverseGeocodingFromCoordinate(
						new LatLng(location.getLatitude(), location
								.getLongitude()))
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(fullAddress -> {
							// The result arrives on the main thread, possibly after the fragment
							// was removed, so the header is touched only while the fragment is
							// added.
							if (!isAdded()) {
								return;
							}
							if (fullAddress == null) {
								mHeaderView.showText(FullAddress.UNKNOWN);
								return;
							}
							mHeaderView.showText(fullAddress);
						}, Throwable::printStackTrace);
	}

	private View.OnClickListener mOnNavigationClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Navigates back first and then hides the keyboard for the current view.
			getNavigationManager().goBack(true);
			Utils.hideKeyBoard(getActivity(), getView());
		}
	};

	private View.OnClickListener mOnSearchClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			showSearchListView(true);
		}
	};

	private void showSearchListView(boolean show) {
		mListSearchViewContainer.setVisibility(show ? View.VISIBLE : View.GONE);
	}

	/**
	 * Gaining focus shows the search list and the cancel button. Losing focus hides them and
	 * empties the text, which in turn clears the predictions through onTextSearchChanged.
	 */
	@OnFocusChange(R.id.text_search)
	void onTextSearchFocusChanged(View view, boolean hasFocus) {
		showSearchListView(hasFocus);
		mButtonSearchCancel.setVisibility(hasFocus ? View.VISIBLE : View.GONE);
		if (!hasFocus) {
			mTextSearch.setText("");
		}
		Utils.hideKeyBoard(getActivity());
	}

	@OnClick(R.id.button_search_cancel)
	void onClickCancelSearch() {
		leaveSearchMode();
	}

	@OnClick(R.id.button_search_clear)
	void onClickClearSearch() {
		// Only the text is emptied; focus stays, so search mode remains open with an empty result
		// list.
		mTextSearch.setText("");
	}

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
			return false;
		}

		@Override
		public boolean onQueryTextChange(final String newText) {
			// Empty text clears the predictions at once; any other text queues an autocomplete
			// request instead of querying directly.
			if (TextUtils.isEmpty(newText)) {
				mSearchAdapter.setPlacePredictions(null);
				return true;
			}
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
	 * Runs after every edit, including the setText("") calls made elsewhere. The clear button uses
	 * INVISIBLE rather than GONE, so it keeps its space in the layout while hidden.
	 */
	@OnTextChanged(value = R.id.text_search, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
	void onTextSearchChanged(final Editable searchEditable) {
		mButtonSearchClear
				.setVisibility(TextUtils.isEmpty(searchEditable) ? View.INVISIBLE
						: View.VISIBLE);
		if (TextUtils.isEmpty(searchEditable)) {
			mSearchAdapter.setPlacePredictions(null);
			mSearchAdapter.notifyDataSetChanged();
			return;
		}
		// The queued work reads the Editable only when it runs, so the query uses the text as it
		// is then, not the text at the time of this edit.
		mPendingManager.addPendingRequest(new PendingRequest() {
			@Override
			public void doWork() {
				queryForAutoCompletePlace(searchEditable.toString());
			}
		});
	}

	/**
	 * The Done action hides the keyboard and consumes the event. Any other action returns false
	 * and gets the default handling.
	 */
	@OnEditorAction(R.id.text_search)
	boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
		if (actionId == EditorInfo.IME_ACTION_DONE) {
			Utils.hideKeyBoard(getContext(), mTextSearch);
			return true;
		}
		return false;
	}

	/**
	 * Choosing a search result. A DefinedPlacePrediction is converted locally and posted right
	 * away. Any other prediction is resolved through findLocationByPrediction with shouldPostEvent
	 * true and its addressName filled in beforehand.
	 */
	@OnItemClick(R.id.list_search_view)
	void onItemSearchClick(AdapterView<?> parent, View view, int position,
			long id) {
		PlacePrediction prevPlacePrediction = (PlacePrediction) ((AddressItemView) view).getData();
		if (!DefinedPlacePrediction.class.isInstance(prevPlacePrediction)) {
			findLocationByPrediction(prevPlacePrediction, true,
					prevPlacePrediction.addressName);
			return;
		}
		SelectAddressEvent event = new SelectAddressEvent();
        event.requestCode = requestCode;
        event.address = prevPlacePrediction.toFullAddress();
        event.type = type;
        EventBus.getDefault().post(event);
        getNavigationManager().goBack(true);
	}

	/**
	 * Button 2 of a search row saves the prediction as a favorite instead of selecting it; button
	 * 1 does nothing.
	 */
	private AddressItemView.OnButtonClickListener mOnItemSearchButtonClickListener = new AddressItemView.OnButtonClickListener() {

		@Override
		public void onButton2Click(AddressItemView view) {
			// Search mode is left before the sign-up check, so the search closes even when saving
			// is refused.
			leaveSearchMode();
			FragmentActivity activity = getActivity();
			if (!isSignedUp()) {
				DialogUtils.hideProgress();
				DialogUtils.showNotice(activity, R.string.signup_notice);
				return;
			}
			PlacePrediction prevPlacePrediction = (PlacePrediction) view.getData();
			if (!DefinedPlacePrediction.class.isInstance(prevPlacePrediction)) {
				// shouldPostEvent false sends the resolved address to addPickupFavorite, and the
				// extra-info dialog then fills in street number "1" when that field is left empty.
				findLocationByPrediction(prevPlacePrediction, false, null);
				return;
			}
			// A defined prediction skips the lookup and is posted as the selection, the same way
			// as a row click.
			SelectAddressEvent event = new SelectAddressEvent();
            event.requestCode = requestCode;
            event.address = prevPlacePrediction.toFullAddress();
            event.type = type;
            EventBus.getDefault().post(event);
			getNavigationManager().goBack(true);
		}

		@Override
		public void onButton1Click(AddressItemView view) {
		}
	};

	/**
	 * Recent pickup row: button 1 adds the address to the favorites after a sign-up check, and
	 * button 2 deletes it by its recent-pickup server id.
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
			addPickupFavorite((FullAddress) view.getData());
		}

		@Override
		public void onButton2Click(AddressItemView view) {
			FullAddress fullAddress = (FullAddress) view.getData();
			removePickupLocation(fullAddress.getPickupRecentServerId(),
					PICKUP_RECENT_TYPE);
		}
	};

	/**
	 * Favorite row: only button 2 acts, deleting the favorite by its favorite-pickup server id.
	 */
	private AddressItemView.OnButtonClickListener mFavoriteButtonClickListener = new AddressItemView.OnButtonClickListener() {

		@Override
		public void onButton1Click(AddressItemView view) {
		}

		@Override
		public void onButton2Click(AddressItemView view) {
			FullAddress fullAddress = (FullAddress) view.getData();
			removePickupLocation(fullAddress.getPickupFavoriteServerId(),
					Constants.AddressType.PICKUP_FAVORITE_TYPE);
		}
	};

	/**
	 * Button handler bound to one address type. This fragment creates it only for
	 * DROPOFF_RECENT_TYPE. Button 1 adds the row to the favorites, and button 2 deletes it with an
	 * id chosen by type.
	 */
	class SwipeButtonClickListener implements AddressItemView.OnButtonClickListener {

		AddressType type;

		public SwipeButtonClickListener(AddressType type) {
            this.type = type;
        }

        @Override
		public void onButton1Click(AddressItemView view) {
			FragmentActivity activity = getActivity();
			if (!isSignedUp()) {
				DialogUtils.hideProgress();
				DialogUtils.showNotice(activity, R.string.signup_notice);
				return;
			}
			addAddressToFavorite((FullAddress) view.getData());
		}

		@Override
		public void onButton2Click(AddressItemView view) {
			// The id depends on the type. Both pickup types use the recent-pickup server id,
			// drop-offs use the address id, and a user location is read as a UserLocation and uses
			// its address id. Any other type does nothing.
			if (type == PICKUP_RECENT_TYPE || type == PICKUP_FAVORITE_TYPE) {
				FullAddress fullAddress = (FullAddress) view.getData();
				removeAddress(fullAddress.getPickupRecentServerId(), type);
			} else if (type == DROPOFF_RECENT_TYPE) {
				FullAddress fullAddress = (FullAddress) view.getData();
				removeAddress(fullAddress.getId(), type);
			} else if (type == USER_LOCATION_TYPE) {
				final UserLocation userLocation = (UserLocation) view.getData();
				removeAddress(userLocation.getAddress().getId(), type);

			}
		}
	}

	private SwipeLayout.SwipeListener mSwipeListener = new SwipeLayout.SwipeListener() {
		@Override
		public void onHandRelease(SwipeLayout layout, float xvel, float yvel) {
		}

		@Override
		public void onClose(SwipeLayout layout) {
		}

		@Override
		public void onUpdate(SwipeLayout layout, int leftOffset, int topOffset) {
		}

		@Override
		public void onStartClose(SwipeLayout layout) {
		}

		@Override
		public void onStartOpen(SwipeLayout layout) {
			// When a row starts to open, every other row in the favorite and recent adapters is
			// closed, so at most one of their rows is swiped open at a time.
			mPickupFavoriteAdapter.closeAllExcept(layout);
			mPickupRecentAdapter.closeAllExcept(layout);
		}

		@Override
		public void onOpen(SwipeLayout layout) {
		}
	};

	/**
	 * A tap on a list row selects that address. The header returns the reverse-geocoded location,
	 * an address row returns its FullAddress, and any other view, or a null address, leaves the
	 * screen unchanged.
	 */
	@OnItemClick(R.id.list_location_view)
	void onItemListLocationClick(AdapterView<?> parent, View view, int position, long id) {
		FullAddress fullAddress = null;
		if (PickupHeaderView.class.isInstance(view)) {
			fullAddress = ((PickupHeaderView) view).getData();
		} else if (AddressItemView.class.isInstance(view)) {
			fullAddress = (FullAddress) ((AddressItemView) view).getData();
		}
		if (fullAddress != null) {
            SelectAddressEvent event = new SelectAddressEvent();
            event.requestCode = requestCode;
            event.address = fullAddress;
            event.type = type;
            EventBus.getDefault().post(event);
            getNavigationManager().goBack(true);
		}
	}

	/**
	 * Runs as queued pending work and does nothing once the fragment has no context.
	 */
	private void queryForAutoCompletePlace(String nameHint) {
		Context context = getContext();
		if (context == null) {
			return;
		}
		double lat;
		double lng;
		// Without a fix, the coordinate of the city from AppUtils.getSettingCity is used, so
		// autocomplete always receives a latitude and longitude.
		if (mPassengerLocation == null) {
			int settingCity = AppUtils.getSettingCity(context);
			LatLng cityLatLng = PlaceApiClient.getCityCoordinate(getContext(), settingCity);
			lat = cityLatLng.latitude;
			lng = cityLatLng.longitude;
		} else {
			lat = mPassengerLocation.latitude;
			lng = mPassengerLocation.longitude;
		}
		// The request runs on the io scheduler and its results are delivered on the main thread.
		// An error clears the result list.
		PlaceApiClient.getAutocompletePickupAddress(nameHint, lat, lng)
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(placePredictions -> {
					if (!isAdded()) return;
					if (placePredictions == null) {
						mSearchAdapter.setPlacePredictions(null);
					}
					mSearchAdapter.setPlacePredictions(placePredictions.predictions);
				}, throwable -> mSearchAdapter.setPlacePredictions(null));

	}

	/**
	 * Shows a dialog for street number, unit number and address name before the address is used.
	 * The name field is filled in advance only when addressName is not empty.
	 */
	private void addExtraInfo(FullAddress fullAddress,
			final boolean shouldPostEvent, String addressName) {
		FragmentActivity activity = getActivity();
		if (activity == null) {
			return;
		}
		LayoutInflater li = LayoutInflater.from(activity);
		View customView = li.inflate(R.layout.dialog_add_address_extra_info,
				null);
		if (!TextUtils.isEmpty(addressName)) {
			final EditText textAddressName = customView
					.findViewById(R.id.text_address_name);
			textAddressName.setText(addressName);
		}
		MaterialDialog addInfoDialog = new MaterialDialog.Builder(activity)
				.title(R.string.add_extra_info)
				.customView(customView, true)
				.theme(Theme.LIGHT)
				.positiveText(R.string.ok_capital)
				.negativeText(R.string.back)
				.onPositive(
						(materialDialog, dialogAction) -> {
							final EditText textStreetNumber = customView
									.findViewById(R.id.text_street_number);
							String streetNumber = textStreetNumber.getText()
									.toString().trim();
							// When saving a favorite (shouldPostEvent false), an empty street
							// number becomes "1". When selecting an address, an empty street
							// number stays empty and actionWithFullAddress then keeps the street
							// number the address already has.
							streetNumber = !shouldPostEvent
									&& streetNumber.isEmpty() ? "1"
									: streetNumber;
							final EditText textUnitNumber = customView
									.findViewById(R.id.text_unit_number);
							final EditText textAddressName = customView
									.findViewById(R.id.text_address_name);

							String unitNumber = textUnitNumber.getText()
									.toString().trim();
							String enteredAddressName = textAddressName.getText()
									.toString().trim();
							// Unit format check. Empty is valid. "12", "A12" and "12B" are valid.
							// "A" is invalid because it is a single letter, "AB" is invalid
							// because "B" is not numeric, and "1-2" is invalid because it is not
							// numeric.
							boolean validUnit = false;
							if (!unitNumber.isEmpty()) {
								String first = String.valueOf(unitNumber
										.charAt(0));
								String last = String.valueOf(unitNumber
										.charAt(unitNumber.length() - 1));
								if (unitNumber.length() == 1
										&& StringUtils.isAlpha(first)) {
									validUnit = false;
								} else if (StringUtils.isAlpha(first)) {
									validUnit = StringUtils
											.isNumeric(unitNumber.substring(1,
													unitNumber.length()));
								} else if (StringUtils.isAlpha(last)) {
									validUnit = StringUtils.isNumeric(unitNumber
											.substring(0, unitNumber.length() - 1));
								} else {
									validUnit = StringUtils.isNumeric(unitNumber);
								}
							} else {
								validUnit = true;
							}
							// An invalid unit does not block the dialog; it is dropped, and the
							// address keeps its existing unit number.
							if (!validUnit) {
								unitNumber = "";
							}
							actionWithFullAddress(fullAddress, shouldPostEvent,
									enteredAddressName, streetNumber, unitNumber);
						}).build();
		addInfoDialog.show();
	}

	/**
	 * Hides any progress dialog and tells the user that the pickup address could not be found.
	 */
	private void cannotDetectCoordinate() {
		DialogUtils.hideProgress();
		DialogUtils.showNotice(getActivity(), R.string.notice_pick_up_add_not_found);
	}

	/**
	 * Saves the address as a pickup favorite through AddLocationRequest, with the access token
	 * sent as a URL parameter. It returns without a message when the user is not logged in.
	 */
	private void addPickupFavorite(FullAddress fullAddress) {
		FragmentActivity activity = getActivity();
		if (!isLogin()) {
			return;
		}
		DialogUtils.showProgress(activity);
		AddLocationRequest request = new AddLocationRequest(activity,
				PICKUP_FAVORITE_TYPE, new SyncAddressParam(fullAddress, getUser().id));
		request.addURLParam("accessToken", getUser().accessToken);
		getSpiceManager().execute(request,
				new RequestListener<SyncAddressResponse>() {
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
					public void onRequestSuccess(SyncAddressResponse result) {
						if (!isAdded()) {
							return;
						}
						DialogUtils.hideProgress();
						if (result.hasError()) {
							result.handleErrorOccur(getActivity());
							return;
						}
						// A successful response without data is reported with the already-exists
						// text rather than the success text.
						if (result.data == null) {
							Toast.makeText(getActivity(), R.string.pickup_add_to_favorite_exist, Toast.LENGTH_LONG).show();
						} else {
							Toast.makeText(getActivity(), R.string.pickup_add_to_favorite_success, Toast.LENGTH_SHORT).show();
						}
					}
				});
	}

	/**
	 * Deletes one pickup address by its server id. A user who is not signed up gets a notice; a
	 * user who is signed up but not logged in gets nothing.
	 */
	private void removePickupLocation(int serverId,
			final Constants.AddressType addressType) {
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
		DeleteLocationRequest request = new DeleteLocationRequest(activity, addressType, serverId);
		request.addParam("accessToken", getUser().accessToken);
		getSpiceManager().execute(request, new RequestListener<BaseResponse>() {
			@Override
			public void onRequestFailure(SpiceException e) {
				if (!isAdded()) {
					return;
				}
				HLog.e("delete address failure");
				DialogUtils.hideProgress();
				// Same failure text mapping as removeAllLocation; any success shows
				// pickup_remove_success.
				int errorMessage = addressType == PICKUP_RECENT_TYPE ? R.string.pickup_remove_recent_failure :
						addressType == PICKUP_FAVORITE_TYPE ? R.string.pickup_remove_favorite_failure :
								R.string.pickup_remove_user_address_failure;
				Toast.makeText(getActivity(), errorMessage, Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onRequestSuccess(BaseResponse result) {
				if (!isAdded()) {
					return;
				}
				DialogUtils.hideProgress();
				if (result.hasError()) {
					result.handleErrorOccur(getActivity());
					return;
				}
				Toast.makeText(getActivity(), R.string.pickup_remove_success, Toast.LENGTH_SHORT).show();
			}
		});
	}

	/**
	 * Turns a prediction into a FullAddress. A progress dialog is shown when the lookup is
	 * subscribed, and the result is handled on the main thread.
	 */
	private void findLocationByPrediction(
			@NonNull PlacePrediction prediction,
			final boolean shouldPostEvent, final String addressName) {
		if (getContext() == null) {
			return;
		}
		PlaceApiClient
				.getFullAddress(prediction)
				.observeOn(AndroidSchedulers.mainThread())
				.doOnSubscribe(
						() -> DialogUtils.showProgress(getContext()))
				.subscribe(fullAddress -> {
							// Progress is hidden before the isAdded check, so the dialog does not
							// stay open if the fragment has gone.
							DialogUtils.hideProgress();
							if (!isAdded()) {
								return;
							}
							// With no street name the address is rejected. With a street name but
							// no street number the extra-info dialog opens. Otherwise the address
							// is used as it is, with no street or unit override.
							if (!fullAddress.hasStreetName()) {
								cannotDetectCoordinate();
							} else if (!fullAddress.hasStreetNumber()) {
								addExtraInfo(fullAddress, shouldPostEvent, addressName);
							} else {
								actionWithFullAddress(fullAddress, shouldPostEvent, addressName, null, null);
							}
						},
						throwable -> {
							DialogUtils.hideProgress();
							throwable.printStackTrace();
							cannotDetectCoordinate();
						});
	}

	/**
	 * Writes the non-empty street and unit overrides into the address, then either posts it as the
	 * selection and goes back, or saves it as a favorite, depending on shouldPostEvent.
	 */
	private void actionWithFullAddress(FullAddress fullAddress, boolean shouldPostEvent, String addressName, String streetNumber, String unitNumber) {
		if (!TextUtils.isEmpty(unitNumber)) {
			fullAddress.setUnitNumber(unitNumber);
		}
		if (!TextUtils.isEmpty(streetNumber)) {
			fullAddress.setStreetNumber(streetNumber);
		}
		// The name is set even when it is null, so a null addressName replaces any name the
		// address already had.
		fullAddress.setAddressName(addressName);
		if (shouldPostEvent) {
			SelectAddressEvent event = new SelectAddressEvent();
            event.requestCode = requestCode;
            event.address = fullAddress;
            event.type = type;
            EventBus.getDefault().post(event);
			getNavigationManager().goBack(true);
			DialogUtils.hideProgress();
		} else {
			addPickupFavorite(fullAddress);
		}
	}

	/**
	 * Builds a CursorLoader for each known id on the provider's URIs.
	 */
	@Override
	public Loader<Cursor> onCreateLoader(int id, Bundle args) {
		FragmentActivity activity = getActivity();
		if (id == LOADER_PICKUP_RECENT) {
			String selection = null;
			// In the favorite modes, only rows whose pf_sid is null, zero or negative are kept.
			if (type == UserAddressType.FAVORITE_TYPE || type == UserAddressType.EDIT_FAVORITE_TYPE) {
				selection = "ifnull(pf_sid, 0) <= 0";
			}
			// "LIMIT 3" is passed in the sort-order argument, so the provider receives it where an
			// order clause goes.
			return new CursorLoader(activity, AussieCabUri.PICKUP_RECENT_URI,
					null, selection, null, "LIMIT 3");
		} else if (id == LOADER_PICKUP_FAVORITE) {
			return new CursorLoader(activity, AussieCabUri.PICKUP_FAVORITE_URI,
					null, null, null, null);
		} else if (id == LOADER_DROPOFF_FULL) {
			String selection = null;
			if (type == UserAddressType.FAVORITE_TYPE || type == UserAddressType.EDIT_FAVORITE_TYPE) {
				selection = "ifnull(pf_sid, 0) <= 0";
			}
			return new CursorLoader(activity, AussieCabUri.DROP_OFF_FULL_URI,
					null, selection, null, "LIMIT 3");
		}
		// An unknown id gets no loader.
		return null;
	}

	@Override
	public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
		// The delivered cursor is routed by loader id to its section adapter through swapCursor.
		int id = loader.getId();
		if (id == LOADER_PICKUP_RECENT) {
			mPickupRecentAdapter.swapCursor(data);
		} else if (id == LOADER_PICKUP_FAVORITE) {
			mPickupFavoriteAdapter.swapCursor(data);
		} else if (id == LOADER_DROPOFF_FULL) {
			mDropoffAdapter.swapCursor(data);
		}
	}

	@Override
	public void onLoaderReset(Loader<Cursor> loader) {
	}

	/**
	 * While the search field has focus, a back press only leaves search mode and is consumed.
	 * Otherwise false is returned and this fragment does not handle it.
	 */
	@Override
	public boolean goBack() {
		if (mTextSearch.hasFocus()) {
			leaveSearchMode();
			return true;
		}
		return false;
	}

	@Override
	protected boolean supportLocationService() {
		return true;
	}

	@Override
	protected void onMyLocationNotFound() {
		super.onMyLocationNotFound();
		mHeaderView.showCannotDetect();
	}

	/**
	 * Deletes one address by server id for any address type. The context is taken once at call
	 * time and is the one used for the failure toast.
	 */
	private void removeAddress(int serverId, final Constants.AddressType addressType) {
		Context context = getContext();
		if (!isSignedUp()) {
			DialogUtils.hideProgress();
			DialogUtils.showNotice(context, R.string.signup_notice);
			return;
		}
		if (!isLogin()) {
			return;
		}
		DialogUtils.showProgress(context);
		DeleteLocationRequest request = new DeleteLocationRequest(context, addressType, serverId);
		request.addParam("accessToken", getUser().accessToken);
		getSpiceManager().execute(request, new RequestListener<BaseResponse>() {
			@Override
			public void onRequestFailure(SpiceException e) {
				if (!isAdded()) {
					return;
				}
				HLog.e("delete address failure");
				DialogUtils.hideProgress();
				int errorMessage = addressType == PICKUP_RECENT_TYPE ? R.string.pickup_remove_recent_failure :
						addressType == PICKUP_FAVORITE_TYPE ? R.string.pickup_remove_favorite_failure :
								R.string.pickup_remove_user_address_failure;
				Toast.makeText(context, errorMessage, Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onRequestSuccess(BaseResponse result) {
				if (!isAdded()) {
					return;
				}
				DialogUtils.hideProgress();
				if (result.hasError()) {
					result.handleErrorOccur(getActivity());
					return;
				}
				Toast.makeText(getActivity(), R.string.pickup_remove_success, Toast.LENGTH_SHORT).show();
			}
		});
	}

	/**
	 * Saves a drop-off row as a pickup favorite. It requires a login, and it requires either a
	 * street or an address name, otherwise a notice is shown. The progress dialog is hidden on
	 * every early return.
	 */
	private void addAddressToFavorite(FullAddress fullAddress) {
		Context context = getContext();
		if (!isLogin()) {
			DialogUtils.hideProgress();
			return;
		}
		if (!fullAddress.hasStreet() && !fullAddress.hasAddressName()) {
			DialogUtils.hideProgress();
			DialogUtils.showNotice(context, R.string.notice, R.string.add_favorite_required);
			return;
		}
		DialogUtils.showProgress(context);
		AddLocationRequest request = new AddLocationRequest(context,
				PICKUP_FAVORITE_TYPE, new SyncAddressParam(fullAddress, getUser().id));
		request.addURLParam("accessToken", getUser().accessToken);
		getSpiceManager().execute(request,
				new RequestListener<SyncAddressResponse>() {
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
					public void onRequestSuccess(SyncAddressResponse result) {
						if (!isAdded()) {
							return;
						}
						DialogUtils.hideProgress();
						if (result.hasError()) {
							result.handleErrorOccur(getActivity());
							return;
						}
						if (result.data == null) {
							Toast.makeText(getActivity(), R.string.pickup_add_to_favorite_exist, Toast.LENGTH_LONG).show();
						} else {
							Toast.makeText(getActivity(), R.string.pickup_add_to_favorite_success, Toast.LENGTH_SHORT).show();
						}
					}
				});
	}

	/**
	 * Confirmation dialogs for the header actions that clear all recent pickups or all favorite
	 * pickups. Only the positive button starts the batch delete.
	 */
	private PickupAdapter.OnRemoveAllLocationListener mOnRemoveAllLocationListener = new PickupAdapter.OnRemoveAllLocationListener() {

		@Override
		public void onRemoveAllRecent() {
			new MaterialDialog.Builder(getMainActivity())
					.content(R.string.confirm_clear_all_recent_address_content)
					.negativeText(R.string.confirm_clear_address_button_negative)
					.positiveText(
							R.string.confirm_clear_address_button_positive)
					.callback(new MaterialDialog.ButtonCallback() {
						@Override
						public void onPositive(MaterialDialog dialog) {
							super.onPositive(dialog);
							removeAllLocation(PICKUP_RECENT_TYPE);
						}
					}).show();
		}

		@Override
		public void onRemoveAllFavorite() {
			new MaterialDialog.Builder(getMainActivity())
					.content(
							R.string.confirm_clear_all_favorite_address_content)
					.negativeText(
							R.string.confirm_clear_address_button_negative)
					.positiveText(
							R.string.confirm_clear_address_button_positive)
					.callback(new MaterialDialog.ButtonCallback() {
						@Override
						public void onPositive(MaterialDialog dialog) {
							super.onPositive(dialog);
							removeAllLocation(PICKUP_FAVORITE_TYPE);
						}
					}).show();
		}
	};
}
