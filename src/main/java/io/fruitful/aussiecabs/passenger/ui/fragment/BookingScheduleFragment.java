/*
 * Shows the passenger's bookings in a pull-to-refresh list. onCreateView binds the views and, for
 * a signed-up, logged-in user, builds a paged BookingListRequest and a PaginatedListObject that
 * feeds the adapter. onPaginatedDataChanged ends each load. A refresh can come from the swipe
 * gesture or from a RefreshBookingListEvent received between onStart and onStop, and both restart
 * paging at page 0. Tapping a row opens a screen chosen by the booking's status. When the activity
 * is created, a background task clears the new flags in the local booking table.
 */
package io.fruitful.aussiecabs.passenger.ui.fragment;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnItemClick;

import com.google.firebase.analytics.FirebaseAnalytics;

import de.greenrobot.event.EventBus;

import io.fruitful.aussiecabs.common.utility.CollectionUtils;
import io.fruitful.aussiecabs.model.booking.Booking;
import io.fruitful.aussiecabs.passenger.accessibility.AccessibilityUtils;
import io.fruitful.aussiecabs.passenger.app.navigation.PassengerNavigationManager;
import io.fruitful.aussiecabs.passenger.bus.RefreshBookingListEvent;
import io.fruitful.aussiecabs.passenger.common.Constants;
import io.fruitful.aussiecabs.passenger.database.AussieCabDB;
import io.fruitful.aussiecabs.passenger.http.BookingListRequest;
import io.fruitful.aussiecabs.passenger.model.BookingListResponse;
import io.fruitful.aussiecabs.passenger.model.User;
import io.fruitful.aussiecabs.passenger.ui.adapter.BookingScheduleAdapter;
import io.fruitful.aussiecabs.passenger.ui.view.BookingScheduleItemView;
import io.fruitful.aussiecabs.view.paginatedlistview.OnDataChangedListener;
import io.fruitful.aussiecabs.view.paginatedlistview.PaginatedListObject;

import java.util.ArrayList;
import java.util.Collections;

import net.jmango.geelongtaxi.R;

public class BookingScheduleFragment extends PassengerFragment implements OnDataChangedListener {

    private static final int LOADER_BOOKING_SCHEDULE = 3;
    /**
     * Stays null for users who are not logged in, which is why onResume checks it.
     */
    BookingScheduleAdapter adapter;
    @BindView(R.id.list_booking_schedule)
    ListView mListView;
    @BindView(R.id.list_booking_schedule_view_empty)
    View mListViewEmpty;
    BookingListRequest mRequest;
    @BindView(R.id.swipe_refresh_layout)
    SwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(io.fruitful.aussiecabs.R.id.toolbar)
    Toolbar mToolbar;
    PaginatedListObject<Booking, BookingListResponse> paginatedBookings;
    private FirebaseAnalytics mFirebaseAnalytics;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Kept for the analytics event sent on every onResume.
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(getContext());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_booking_schedule, container, false);
        // Must run before the lines below, which read the bound fields.
        ButterKnife.bind(this, view);

        // The list shows this empty view while it has no adapter or the adapter has no rows.
        // Logged-out users therefore always see it.
        mListView.setEmptyView(mListViewEmpty);
        mToolbar.setNavigationIcon(io.fruitful.aussiecabs.R.drawable.ic_back);
        mToolbar.setNavigationOnClickListener(v -> ((PassengerNavigationManager) getNavigationManager()).goBack(true));
        mSwipeRefreshLayout.setOnRefreshListener(() -> refreshBookingList());

        // The list, the request and the adapter are created only for a signed-up, logged-in user.
        // Otherwise mRequest and paginatedBookings stay null, and the refresh path then only ends
        // the swipe spinner.
        if (isSignedUp() && isLogin()) {
            // booking statuses 1 to 6, separated by ';'
            final StringBuilder statusList = new StringBuilder();
            statusList.append(Constants.BookingStatus.DISPATCHING).append(";")
                    .append(Constants.BookingStatus.ACCEPTED).append(";")
                    .append(Constants.BookingStatus.PICKED_UP).append(";")
                    .append(Constants.BookingStatus.COMPLETED).append(";")
                    .append(Constants.BookingStatus.CANCELED).append(";")
                    .append(Constants.BookingStatus.ABANDON);

            // currentUser is used without a null check, so this branch needs getUser() to return a
            // user whenever isLogin() is true.
            final User currentUser = getUser();
            mRequest = new BookingListRequest()
                    .passengerId(String.valueOf(currentUser.id))
                    .accessToken(currentUser.accessToken)
                    .bookingStatus(statusList.toString())
                    .setPageSize(20);
            paginatedBookings = new PaginatedListObject<Booking, BookingListResponse>(null, getSpiceManager(), mRequest, true, savedInstanceState) {
                @Override
                protected void sortItems(ArrayList<Booking> items) {
                    Collections.sort(items);
                }
            };
            // The listener is added before start(), so the first load's completion already reaches
            // onPaginatedDataChanged.
            paginatedBookings.addDataChangedListener(this);
            paginatedBookings.start();

            // The adapter reads rows from the same paginated object, so pages loaded later show up
            // in the list.
            adapter = new BookingScheduleAdapter(getActivity(), paginatedBookings);
            mListView.setAdapter(adapter);
        }

        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Posting defers the setup until the view is laid out, so the toolbar title view can be
        // found. The isAdded check skips the setup if the fragment was detached before the
        // runnable ran.
        view.post(() -> {
            if (isAdded()) {
                accessibilitySetup();
            }
        });
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs each time the activity is created, on the AsyncTask executor, not on the main
        // thread.
        new ClearBookingNewTask().execute();
    }

    @Override
    public void onResume() {
        super.onResume();
        sendFirebaseAnalyticsEvent(getNavigationManager().getCurrentFragment(), mFirebaseAnalytics);
        if (adapter != null) {
            // Redraws the rows on return to this screen, so changes made elsewhere, such as
            // cleared new flags, are shown.
            adapter.notifyDataSetChanged();
        }
    }

    private void accessibilitySetup() {
        ArrayList<View> views = new ArrayList<>();
        mToolbar.setNavigationContentDescription(io.fruitful.aussiecabs.R.string.accessibility_back_button);
        // Finds the title view by its displayed text; only the first match gets the content
        // description and the hover event.
        mToolbar.findViewsWithText(views, getString(R.string.booking_schedule_title),
                View.FIND_VIEWS_WITH_TEXT);

        // If no title view is found, the method returns early and also skips disabling
        // accessibility on the root view.
        if (CollectionUtils.isEmpty(views)) return;
        views.get(0).setContentDescription(getString(io.fruitful.aussiecabs.R.string.accessibility_booking_list));
        views.get(0).sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_HOVER_ENTER);

        View view = getView();
        if (view == null) return;
        AccessibilityUtils.disableAccessibilityOfView(view);
    }

    @OnItemClick(R.id.list_booking_schedule)
    void onItemBookingScheduleClick(AdapterView<?> parent, View view, int position, long id) {
        // Rows that are not BookingScheduleItemView are ignored.
        if (BookingScheduleItemView.class.isInstance(view)) {
            final Booking booking = ((BookingScheduleItemView) view).getData();
            // Statuses below ACCEPTED open booking processing. ACCEPTED and PICKED_UP open the
            // taxi-on-its-way screen. COMPLETED, CANCELED and ABANDON open past details. Any other
            // status does nothing.
            if (booking.getStatus() < Constants.BookingStatus.ACCEPTED) {
                getNavigationManager().gotoBookingProcessing(booking, false);
            } else if (booking.getStatus() == Constants.BookingStatus.ACCEPTED) {
                getNavigationManager().gotoTaxiOnItWay(booking, Constants.OpenTaxiOnItWay.BOOKING_SCHEDULE_FRAGMENT);
            } else if (booking.getStatus() == Constants.BookingStatus.COMPLETED
                    || booking.getStatus() == Constants.BookingStatus.CANCELED
                    || booking.getStatus() == Constants.BookingStatus.ABANDON) {
                getNavigationManager().gotoPastBookingDetails(booking);
            } else if (booking.getStatus() == Constants.BookingStatus.PICKED_UP) {
                getNavigationManager().gotoTaxiOnItWay(booking, Constants.OpenTaxiOnItWay.BOOKING_SCHEDULE_FRAGMENT);
            }
        }
    }

    public static Fragment newInstance() {
        return new BookingScheduleFragment();
    }

    @Override
    public void onPaginatedDataChanged() {
        // Re-enables the list that refreshBookingList disabled and stops the swipe spinner once
        // new data arrives.
        mListView.setEnabled(true);
        mSwipeRefreshLayout.setRefreshing(false);
    }

    private void refreshBookingList() {
        if (!isAdded()) return;
        // Covers the logged-out case, where no request exists; only the spinner is stopped.
        if (mRequest == null || paginatedBookings == null) {
            mSwipeRefreshLayout.setRefreshing(false);
            return;
        }
        mRequest.setPageIndex(0);
        // Taps are blocked while the list reloads, until onPaginatedDataChanged enables the list
        // again.
        mListView.setEnabled(false);
        paginatedBookings.reset();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registering here and unregistering in onStop means onEvent is received only while the
        // fragment is started.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    /**
     * EventBus delivers onEvent on the posting thread. Because refreshBookingList touches views,
     * this event must be posted from the main thread.
     */
    public void onEvent(RefreshBookingListEvent event) {
        refreshBookingList();
    }

    /**
     * An inner class, so it reaches the fragment's getActivity(). It opens the local database and
     * clears the new flag on every booking row.
     */
    class ClearBookingNewTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... voids) {
            // Returns without touching the database if the fragment is no longer attached to an
            // activity.
            if (getActivity() == null) return null;
            new AussieCabDB(getActivity()).open().removeAllNewFlagOfBookingTable();
            return null;
        }
    }
}
