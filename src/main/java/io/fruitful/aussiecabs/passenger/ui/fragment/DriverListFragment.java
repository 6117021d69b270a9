/*
 * Shows the passenger's preferred drivers in a draggable list, and lets them add a driver by
 * number, remove one, or reorder the list, with each change sent to the server through the spice
 * manager. The list is fetched once the activity is created and fetched again after each add or
 * delete that changes it. Each successful fetch builds a new adapter and copies the list into the
 * main activity, which holds the driver list that the add limit and duplicate check read. One
 * toggle button switches between list mode and add mode. Dropping a dragged row in a new place
 * renumbers the rows, saves them locally, then posts the new order.
 */
package io.fruitful.aussiecabs.passenger.ui.fragment;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;
import com.woxthebox.draglistview.DragItem;
import com.woxthebox.draglistview.DragListView;

import io.fruitful.aussiecabs.common.log.HLog;
import io.fruitful.aussiecabs.common.utility.DialogUtils;
import io.fruitful.aussiecabs.passenger.app.navigation.PassengerNavigationManager;
import io.fruitful.aussiecabs.passenger.common.AppUtils;
import io.fruitful.aussiecabs.passenger.http.AddDriverByRefRequest;
import io.fruitful.aussiecabs.passenger.http.DeleteDriverRequest;
import io.fruitful.aussiecabs.passenger.http.DriverListRequest;
import io.fruitful.aussiecabs.passenger.http.UpdateOrderDriverRequest;
import io.fruitful.aussiecabs.passenger.model.AddDriverResponse;
import io.fruitful.aussiecabs.passenger.model.DeleteDriverResponse;
import io.fruitful.aussiecabs.passenger.model.Driver;
import io.fruitful.aussiecabs.passenger.model.DriverListResponse;
import io.fruitful.aussiecabs.passenger.model.OrderDriverResponse;
import io.fruitful.aussiecabs.passenger.model.User;
import io.fruitful.aussiecabs.passenger.ui.adapter.DriverListAdapter;
import io.fruitful.aussiecabs.passenger.ui.view.MySwipeRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import net.jmango.geelongtaxi.R;

public class DriverListFragment extends PassengerFragment implements DriverListAdapter.OnItemDriverListener{
    /**
     * Server error code that gets an inline warning in the guide banner instead of an error
     * dialog.
     */
    private static final int DRIVER_NOT_FOUND = 1006;
    @BindView(io.fruitful.aussiecabs.R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.ll_add)
    LinearLayout mLlAddView;
    @BindView(R.id.drag_list_view)
    DragListView mDragListView;
    @BindView(R.id.swipe_refresh_layout)
    MySwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.ll_add_mydriver)
    LinearLayout mLlAddButton;
    @BindView(R.id.ll_close_mydriver)
    LinearLayout mLlCloseButton;
    @BindView(R.id.ll_info)
    LinearLayout mLlInfo;
    @BindView(R.id.edt_input_driver_number)
    EditText mEdtDriverNumber;
    @BindView(R.id.ll_guide)
    TextView mTvGuide;
    @BindView(R.id.ll_add_info)
    LinearLayout mLLGuide;
    boolean mIsAddDriverMode = false; // false : driver list, true: add driver mode;
    private DriverListAdapter driverListAdapter;
    private FirebaseAnalytics mFirebaseAnalytics;
    public static DriverListFragment newInstance() {
        return new DriverListFragment();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        getDriverData();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Obtain the FirebaseAnalytics instance.
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(getContext());
    }
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView =  LayoutInflater.from(getContext()).inflate(R.layout.fragment_driver_list, container, false);
        ButterKnife.bind(this, rootView);
        toolbar.setNavigationOnClickListener(v -> ((PassengerNavigationManager) getNavigationManager()).goBack(true));
        // Asks for a pull of 999999 before a refresh would fire, so a normal swipe on this layout
        // never starts one.
        mSwipeRefreshLayout.setDistanceToTriggerSync(999999);
        mDragListView.getRecyclerView().setVerticalScrollBarEnabled(true);
        mDragListView.setDragListListener(new DragListView.DragListListenerAdapter() {
            @Override
            public void onItemDragStarted(int position) {
                // Turns swipe-refresh off while a row is held so that vertical drag moves go to
                // the list and not to the refresh layout; it is turned back on when the drag ends.
                mSwipeRefreshLayout.setEnabled(false);
                driverListAdapter.notifyDataSetChanged();
            }

            @Override
            public void onItemDragEnded(int fromPosition, int toPosition) {
                mSwipeRefreshLayout.setEnabled(true);
                // A row dropped back where it started sends nothing; only a real move renumbers
                // and posts the order.
                if (fromPosition != toPosition) {
                    updateOrderDriver();
                }
            }
        });
        return rootView;
    }

    @OnClick(R.id.add_driver)
    public void onClickAddDriver() {
        if(mIsAddDriverMode) {
            mIsAddDriverMode = false;
            mLlAddButton.setVisibility(View.VISIBLE);
            mLlCloseButton.setVisibility(View.GONE);
            mLlAddView.setVisibility(View.GONE);
            mLlInfo.setVisibility(View.VISIBLE);
            resetToDefaultMessage();
        }else {
            ArrayList<Driver> driverList = getDriverList();
            if(driverList != null && driverList.size() > 4){
                DialogUtils.showWarning(getContext(), getContext().getString(io.fruitful.aussiecabs.R.string.alert), getContext().getString(R.string.warningLimitPreferDriver), null);
                return;
            }
            mIsAddDriverMode = true;
            mLlAddButton.setVisibility(View.GONE);
            mLlCloseButton.setVisibility(View.VISIBLE);
            mLlAddView.setVisibility(View.VISIBLE);
            mLlInfo.setVisibility(View.GONE);
        }
    }

    /**
     * Puts the add form back to its start state: empty input, default guide text and the grey
     * banner, undoing the not-found warning that addDriver can set.
     */
    public void resetToDefaultMessage(){
        mEdtDriverNumber.setText("");
        mTvGuide.setText(getString(R.string.add_driver_guide));
        mLLGuide.setBackgroundColor(Color.parseColor("#7F868B"));
    }

    @OnClick(R.id.tv_add)
    public void onClickAdd(){
        // An empty number is ignored without any message; no request is sent.
        if(TextUtils.isEmpty(mEdtDriverNumber.getText())) return;
        addDriver(mEdtDriverNumber.getText().toString());
    }

    @Override
    public void onResume() {
        super.onResume();
        sendFirebaseAnalyticsEvent(getNavigationManager().getCurrentFragment(), mFirebaseAnalytics);
    }

    /**
     * Uses the current user's id and token and the unit code from app settings; the add, delete
     * and reorder requests use the same three. A failed fetch is only logged and a null response
     * is ignored, so the list on screen stays as it was.
     */
    private void getDriverData() {
        User user = getUser();
        int idCity = AppUtils.getUnitCode(getContext());
        DriverListRequest driverListRequest = new DriverListRequest(user.id, user.accessToken, idCity);
        getSpiceManager().execute(driverListRequest, new RequestListener<DriverListResponse>() {
            @Override
            public void onRequestFailure(SpiceException spiceException) {
                HLog.d("Driver list error : ",spiceException.getMessage());
            }

            @Override
            public void onRequestSuccess(DriverListResponse driverListResponse) {
                if(driverListResponse == null) return;
                List<Driver> listDrivers = driverListResponse.responseData;
                // The adapter is rebuilt first and the activity cache updated second, so the two
                // hold the same fetched list after each success.
                setupListRecyclerView(listDrivers);
                saveDriverId(listDrivers);
            }
        });
    }

    private void setupListRecyclerView(List<Driver> mItemArray) {
        // Sets the layout manager, adapter and custom drag view again on every call, so each
        // refetch replaces the whole list rather than merging into it.
        mDragListView.setLayoutManager(new LinearLayoutManager(getContext()));
        driverListAdapter = new DriverListAdapter(getContext(), mItemArray, R.layout.layout_item_driver, R.id.grab_item, true, this);
        mDragListView.setAdapter(driverListAdapter, true);
        mDragListView.setCanDragHorizontally(false);
        mDragListView.setCustomDragItem(new MyDragItem(getContext(), R.layout.layout_item_driver));
    }

    /**
     * Shows a progress dialog that every path of the callback hides. The driver-not-found code
     * changes the banner to the warning colour with its own text. Any other error shows a dialog
     * with the first server message, or no message when the list is null.
     */
    private void addDriver(String driverNumber){
        DialogUtils.showProgress(getContext());
        User user = getUser();
        int idCity = AppUtils.getUnitCode(getContext());
        AddDriverByRefRequest addDriverByRefRequest = new AddDriverByRefRequest(user.id, driverNumber, user.accessToken, idCity);
        getSpiceManager().execute(addDriverByRefRequest, new RequestListener<AddDriverResponse>() {
            @Override
            public void onRequestFailure(SpiceException spiceException) {
                DialogUtils.hideProgress();
                HLog.d("Error : ", spiceException.getMessage());
                Toast.makeText(getContext(), "Add Driver Error!",Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onRequestSuccess(AddDriverResponse addDriverResponse) {
                DialogUtils.hideProgress();
                String errorMessage;
                if(addDriverResponse.hasError()){
                    if(addDriverResponse.error.code == DRIVER_NOT_FOUND){
                        mTvGuide.setText(getString(R.string.driver_not_found));
                        mLLGuide.setBackgroundColor(Color.parseColor("#FFC15D"));
                    }else {
                        errorMessage = addDriverResponse.error.messages != null ? addDriverResponse.error.messages.get(0) : null;
                        DialogUtils.showError(getContext(), io.fruitful.aussiecabs.R.string.alert, errorMessage, null);
                    }
                }else {
                    // On success the form is reset but add mode stays open.
                    resetToDefaultMessage();
                    Toast.makeText(getContext(), "Add Driver Success!", Toast.LENGTH_SHORT).show();
                    Driver newDriver = addDriverResponse.responseData;
                    ArrayList<Driver> mListDriver = getDriverList();
                    if(mListDriver == null) mListDriver = new ArrayList<>();
                    // Matching uses Driver.equals against the cached list; a driver already there
                    // causes no save and no refetch. A new one is appended to the cache and saved
                    // before the server list is fetched again.
                    if(!mListDriver.contains(newDriver)){
                        mListDriver.add(newDriver);
                        saveDriverId(mListDriver);
                        getDriverData();
                    }
                }
            }
        });
    }

    /**
     * The main activity owns the driver list, so this fragment reads the shared copy rather than
     * its adapter.
     */
    private ArrayList<Driver> getDriverList(){
        return getMainActivity().getDriverList();
    }

    /**
     * The server removes the driver by driver number. Success reloads the whole list without
     * reading the response body; failure hides the progress dialog and only logs.
     */
    private void deleteDriver(Driver driver){
        DialogUtils.showProgress(getContext());
        User user = getUser();
        int idCity = AppUtils.getUnitCode(getContext());
        DeleteDriverRequest deleteDriverRequest = new DeleteDriverRequest(user.id, driver.getDriverNumber(), user.accessToken, idCity);
        getSpiceManager().execute(deleteDriverRequest, new RequestListener<DeleteDriverResponse>() {
            @Override
            public void onRequestFailure(SpiceException spiceException) {
                DialogUtils.hideProgress();
                HLog.d(spiceException.getMessage());
            }

            @Override
            public void onRequestSuccess(DeleteDriverResponse deleteDriverResponse) {
                DialogUtils.hideProgress();
                Toast.makeText(getContext(),"Remove Driver Success!",Toast.LENGTH_LONG).show();
                getDriverData();
            }
        });
    }

    /**
     * Passes the whole Driver list, not just ids, to the main activity.
     */
    private void saveDriverId(List<Driver> mListDriver) {
        getMainActivity().saveDrivers(mListDriver);
    }

    private void updateOrderDriver() {
        // Works on the adapter's own list in its dragged order, writing each index as the driver's
        // position, so three rows become positions 0, 1, 2 from top to bottom.
        List<Driver> listDriver = driverListAdapter.getItemList();
        for (int i = 0; i < listDriver.size(); i++) {
            listDriver.get(i).setPosition(i);
        }
        User user = getUser();
        int idCity = AppUtils.getUnitCode(getContext());
        UpdateOrderDriverRequest updateOrderDriverRequest = new UpdateOrderDriverRequest(listDriver, user.id, user.accessToken, idCity);
        // The local save comes before the request and nothing rolls it back, so the device keeps
        // the new order even when the server call fails, which is only logged.
        saveDriverId(listDriver);
        getSpiceManager().execute(updateOrderDriverRequest, new RequestListener<OrderDriverResponse>() {
            @Override
            public void onRequestFailure(SpiceException spiceException) {
                HLog.d(spiceException.getMessage());
            }

            @Override
            public void onRequestSuccess(OrderDriverResponse orderDriverResponse) {
                HLog.d(">>>>>> Update Order Success");
            }
        });
    }

    @Override
    public void onDelete(Driver driver) {
        deleteDriver(driver);
    }

    /**
     * Fills the floating row shown during a drag.
     */
    private static class MyDragItem extends DragItem {

        MyDragItem(Context context, int layoutId) {
            super(context, layoutId);
        }

        @Override
        public void onBindDragView(View clickedView, View dragView) {
            TextView dragName = dragView.findViewById(R.id.text_driver_name);
            TextView dragNumber = dragView.findViewById(R.id.text_driver_number);
            TextView dragPos = dragView.findViewById(R.id.text_pos);
            CharSequence name = ((TextView) clickedView.findViewById(R.id.text_driver_name)).getText();
            CharSequence number = ((TextView) clickedView.findViewById(R.id.text_driver_number)).getText();
            CharSequence pos = ((TextView) clickedView.findViewById(R.id.text_pos)).getText();
            dragName.setText(name);
            dragNumber.setText(number);
            dragPos.setText(pos);
            dragView.findViewById(R.id.item_layout).setBackgroundColor(dragView.getResources().getColor(io.fruitful.aussiecabs.R.color.text_gray_selected));
        }
    }

}
