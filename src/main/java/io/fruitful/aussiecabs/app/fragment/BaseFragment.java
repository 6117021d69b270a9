/*
 * Base fragment that reaches its host BaseActivity for the spice manager and the navigation
 * manager. Both accessors return null while the fragment is detached. It also keeps an ordered
 * list of PendingAction objects and hides the soft keyboard when its view is destroyed. goBack
 * lets subclasses claim the back action; the default returns false.
 */
package io.fruitful.aussiecabs.app.fragment;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.octo.android.robospice.SpiceManager;

import io.fruitful.aussiecabs.app.action.PendingAction;
import io.fruitful.aussiecabs.app.activity.BaseActivity;
import io.fruitful.aussiecabs.app.navigationmanager.NavigationManager;
import io.fruitful.aussiecabs.common.utility.Utils;

import java.util.ArrayList;

public class BaseFragment<T extends NavigationManager> extends Fragment {
    private ArrayList<PendingAction> mPendingActions = new ArrayList<PendingAction>();

    public SpiceManager getSpiceManager() {
        BaseActivity<T> activity = getBaseActivity();
        if (activity == null) {
            return null;
        } else {
            return activity.getSpiceManager();
        }
    }

    public BaseActivity<T> getBaseActivity() {
        // The host must be a BaseActivity or the cast throws; the type argument T is not checked
        // at runtime.
        return (BaseActivity<T>) getActivity();
    }

    /**
     * @return navigation manager
     */
    public T getNavigationManager() {
        BaseActivity<T> activity = getBaseActivity();
        if (activity == null) {
            return null;
        } else {
            return activity.getNavigationManager();
        }
    }

    public void addPendingAction(PendingAction pendingAction) {
        // Re-adding an equal action moves it to the end instead of duplicating it: with [A, B],
        // adding A gives [B, A].
        if (mPendingActions.contains(pendingAction)) {
            mPendingActions.remove(pendingAction);
        }
        mPendingActions.add(pendingAction);
    }

    public void removePendingAction(PendingAction pendingAction) {
        mPendingActions.remove(pendingAction);
    }

    public void clearPendingActions(){
        mPendingActions.clear();
    }

    public ArrayList<PendingAction> getPendingActions() {
        // Returns the live list, so changes made by callers change this fragment's queue.
        return mPendingActions;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        FragmentActivity parent = getActivity();
        if (parent != null) {
            // Skipped when already detached, since hiding the keyboard needs the activity.
            Utils.hideKeyBoard(parent);
        }
    }

    /**
     * @return return true indicate that fragment handle custom go back action
     */
    public boolean goBack() {
        return false;
    }
}
