/*
 * Robolectric tests drive the passenger app's preferred-driver screen against the test server.
 * Each test first calls openDriverList, which signs in a new passenger, adds any preferred drivers
 * through server requests, starts the app and opens the screen directly. It then waits until the
 * list shows one row for each driver added. Assertions look at the same data in two places: rows()
 * reads names from the laid-out list rows, and onServer() fetches the saved list, so each test
 * checks both what is shown and what was stored, in order.
 */
package io.fruitful.aussiecabs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.woxthebox.draglistview.DragListView;

import io.fruitful.aussiecabs.passenger.app.navigation.PassengerNavigationManager;
import io.fruitful.aussiecabs.passenger.http.AddDriverByRefRequest;
import io.fruitful.aussiecabs.passenger.http.DriverListRequest;
import io.fruitful.aussiecabs.passenger.model.Driver;
import io.fruitful.aussiecabs.passenger.model.User;
import io.fruitful.aussiecabs.passenger.ui.fragment.DriverListFragment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import net.jmango.geelongtaxi.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/**
 * Preferred drivers. The app hides the menu entries, so the screen is opened through its
 * navigation method.
 */
public class DriversTest extends AppTestBase {

    /**
     * Set by openDriverList and read by onServer, so every test must call openDriverList before
     * anything that queries the server.
     */
    private User mUser;

    private void openDriverList(String name, String mobile, String... preferred) throws Exception {
        mUser = signIn(name, mobile, mobile + "@example.com");
        for (String ref : preferred) {
            // Drivers are added on the server before startApp, so the screen's first load already
            // includes them. onServer passes the same trailing argument to DriverListRequest.
            call(new AddDriverByRefRequest(mUser.id, ref, mUser.accessToken, 2));
        }
        startApp();
        ((PassengerNavigationManager) mController.get().getNavigationManager()).gotoDriverList();
        // With no references, preferred.length is 0, so this waits for the fragment and an empty
        // list.
        idleUntil(() -> currentFragment() instanceof DriverListFragment
                && rows().size() == preferred.length);
    }

    /** The driver names as the list shows them, top first. */
    private List<String> rows() {
        // Settles before reading so the children read below reflect work still pending. The method
        // is also called repeatedly inside idleUntil polls.
        settle();
        List<String> names = new ArrayList<>();
        DragListView list = inScreen(R.id.drag_list_view);
        // If the list is not on screen yet, the guards return an empty list instead of throwing.
        // This lets idleUntil poll before the fragment has laid out.
        RecyclerView recycler = list == null ? null : list.getRecyclerView();
        // Only attached child views are read, so the result covers the rows laid out, not the
        // adapter's whole data.
        for (int i = 0; recycler != null && i < recycler.getChildCount(); i++) {
            names.add(((TextView) recycler.getChildAt(i).findViewById(R.id.text_driver_name)).getText().toString());
        }
        return names;
    }

    private List<String> onServer() throws Exception {
        List<String> names = new ArrayList<>();
        // The server returns the list in its saved order, which the drag test relies on.
        for (Driver driver : call(new DriverListRequest(mUser.id, mUser.accessToken, 2)).responseData) {
            names.add(driver.getDriverName());
        }
        return names;
    }

    /**
     * Opens the add view, types the reference and confirms it. The idle after the first click lets
     * the input field appear before it is looked up.
     */
    private void addByReference(String ref) {
        inScreen(R.id.add_driver).performClick();
        idle();
        ((TextView) inScreen(R.id.edt_input_driver_number)).setText(ref);
        inScreen(R.id.tv_add).performClick();
        idle();
    }

    @Test
    public void driverAddedByReferenceJoinsTheList() throws Exception {
        openDriverList("Pam Prefer", "0400001201");
        addByReference("2101");
        // The server resolves reference 2101 to a driver name. The list updates after the request,
        // so the test polls rather than asserting at once.
        idleUntil(() -> rows().contains("Peter Walsh"));
        assertEquals(List.of("Peter Walsh"), onServer());
    }

    @Test
    public void unknownReferenceShowsInlineMessageAndAddsNothing() throws Exception {
        openDriverList("Una Known", "0400001202");
        addByReference("9999");
        TextView guide = inScreen(R.id.ll_guide);
        // An unknown reference leaves the guide text showing the not-found string. The add view
        // stays shown, and the server list stays empty.
        idleUntil(() -> mApp.getString(R.string.driver_not_found).contentEquals(guide.getText()));
        assertTrue(inScreen(R.id.ll_add).isShown());
        assertTrue(onServer().isEmpty());
    }

    @Test
    public void driverIsDeletedAfterConfirming() throws Exception {
        openDriverList("Del Driver", "0400001203", "2101", "2102");
        // Child 0 is the top row, the first added reference (2101), so after deletion only the
        // driver for 2102 should remain.
        View row = ((DragListView) inScreen(R.id.drag_list_view)).getRecyclerView().getChildAt(0);
        // The first tap shows the row's delete button, and the second tap asks for confirmation in
        // a dialog.
        row.findViewById(R.id.imv_delete).performClick();
        row.findViewById(R.id.tv_delete).performClick();
        idle();
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        idleUntil(() -> rows().equals(List.of("Aisha Rahman")));
        assertEquals(List.of("Aisha Rahman"), onServer());
    }

    @Test
    public void draggingADriverToTheTopSavesTheNewOrder() throws Exception {
        openDriverList("Ord Order", "0400001204", "2101", "2102", "2103");
        DragListView list = inScreen(R.id.drag_list_view);
        RecyclerView recycler = list.getRecyclerView();
        // Child 2 is the third row, the driver for reference 2103.
        View last = recycler.getChildAt(2);
        // Long-press the third driver's handle, drag it above the first and let go.
        float x = last.getWidth() / 2f;
        // The touch point is the row's centre, e.g. top 200 and height 100 give fromY 250.
        float fromY = last.getTop() + last.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        // ACTION_DOWN is sent first so the list has a start point. The long click on the grab
        // handle then starts the drag.
        list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, fromY, 0));
        last.findViewById(R.id.grab_item).performLongClick();
        // Moves up in 10-pixel steps down to y = 0, settling after each step so rows can swap as
        // the dragged item passes them. From fromY 250 that is 26 moves.
        for (float y = fromY; y >= 0; y -= 10) {
            list.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, x, y, 0));
            settle();
        }
        // Releasing at y 0 drops the item above the first row.
        list.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, 0, 0));
        settle();
        // Waits for the drag to end before reading rows, since rows may still be moving.
        idleUntil(() -> !list.isDragging());
        // The driver for 2103 now leads, followed by 2101 and 2102 in their old relative order.
        assertEquals(List.of("Tom Nguyen", "Peter Walsh", "Aisha Rahman"), rows());
        // The new order is saved without blocking, so the server is polled. The checked exception
        // is wrapped because the lambda cannot throw it.
        idleUntil(() -> {
            try {
                return onServer().equals(List.of("Tom Nguyen", "Peter Walsh", "Aisha Rahman"));
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
    }
}
