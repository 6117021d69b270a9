/*
 * Drives fragment navigation inside one activity's content container and also wraps a few common
 * outgoing intents. openItem adds or replaces a fragment in a FragmentManager transaction and
 * pushes a matching NavigationState, whose random name labels that fragment back-stack entry, so
 * mBackStack holds one entry per opened item. popBackStack, goBack and backToRoot shrink both
 * stacks together, and serialize and deserialize carry mBackStack across a saved Bundle. The
 * static helpers only build and start ACTION_VIEW, ACTION_SEND and ACTION_DIAL intents or a
 * package's launch intent.
 */
package io.fruitful.aussiecabs.app.navigationmanager;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import io.fruitful.aussiecabs.R;
import io.fruitful.aussiecabs.app.activity.BaseActivity;
import io.fruitful.aussiecabs.app.fragment.BaseFragment;

import java.util.ArrayList;
import java.util.Stack;

public class NavigationManager {
    protected BaseActivity mActivity;
    protected FragmentManager mFragmentManager;
    private int mContentId = R.id.content;

	/**
	 * Record of opened items, top being the visible one; getCurrentLayoutType reports the top
	 * entry's layoutType.
	 */
	private final Stack<NavigationState> mBackStack;

    /**
     * containerViewId overrides the R.id.content default and is the view openItem adds into and
     * getCurrentFragment looks up.
     */
    public NavigationManager(BaseActivity activity, int containerViewId) {
    	mBackStack = new Stack<>();
        mActivity = activity;
        mFragmentManager = mActivity.getSupportFragmentManager();
		mContentId = containerViewId;
    }

    public BaseActivity getActivity() {
        return mActivity;
    }

	public static void gotoGooglePlay(Context context, String packageName) {
		gotoGooglePlay(context, packageName, false);
	}

    /**
     * gotoGooglePlay
     *
     * @param context
     * @param packageName
     * @param newTask
     *
     *            true if you call this method in a Broadcast Receiver Context
     */
    public static void gotoGooglePlay(Context context, String packageName, boolean newTask) {
        if (context == null) {
            return;
        }

        try {
			Intent gPlay = new Intent(android.content.Intent.ACTION_VIEW,
					Uri.parse("market://details?id=" + packageName));
            if (newTask) {
                // Calling startActivity() from outside of an Activity context requires the FLAG_ACTIVITY_NEW_TASK
                gPlay.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
			context.startActivity(gPlay);
		} catch (ActivityNotFoundException ex) {
            context.startActivity(new Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("http://play.google.com/store/apps/details?id=" + packageName)));
		}
	}

	public static void gotoOtherApp(Context context,String otherPackagName){
		//start other app
		Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage(otherPackagName);
		// getLaunchIntentForPackage gives null when the package isn't installed or has no launcher
		// entry, so nothing starts then.
		if (launchIntent == null) {
			return;
		}
		context.startActivity(launchIntent);
	}
	public static void gotoWebApp(String webURL,Context context){
		if(context == null){
			return;
		}
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(webURL));
		context.startActivity(intent);
	}

    /**
     * Send plain text via other app as share.
     *
     * @param context
     * @param textToSend
     * 				Shared data
     */
	public static void sendData(Context context, String textToSend){    	
    	Intent sendIntent = new Intent(Intent.ACTION_SEND);
    	sendIntent.setType("text/plain");
    	sendIntent.putExtra(Intent.EXTRA_TEXT, textToSend);
    	context.startActivity(sendIntent);	
	}

	/**
	 * Open app to dial to a phoneNumber
	 *
	 * @param context
	 * @param phoneNumber
	 */
	public static void openDial(Context context, String phoneNumber) {
		// Null or empty numbers are ignored; ACTION_DIAL only opens the dialer with the number
		// filled in and doesn't place the call.
		if(TextUtils.isEmpty(phoneNumber)) return;
		Intent callIntent = new Intent(Intent.ACTION_DIAL);
		callIntent.setData(Uri.parse("tel:" + phoneNumber));
		context.startActivity(callIntent);
	}

	public boolean isBackStackEmpty() {
		return mBackStack.isEmpty();
	}
    /**
     * Check if we have any previous visible content.
     *
     * @return true if the top visible content is the root content.
     */
	public boolean isRoot() {
		// Zero or one entry counts as root, so goBack and backToRoot never pop the first opened
		// item.
		return mBackStack.size() <= 1;
	}

	public void popBackStack() {
		// Once the activity's state is saved a fragment back-stack pop throws
		// IllegalStateException, so neither stack changes then; after destroy() mActivity is null
		// and this is a no-op.
		if (mActivity == null || mActivity.isStateSaved()) {
			return;
		}

		if (!mBackStack.isEmpty()) {
			mBackStack.pop();
		}

		mFragmentManager.popBackStack();
	}

	public void showDialog(DialogFragment dialog) {
		FragmentTransaction ft = mFragmentManager.beginTransaction();
		// A dialog already showing under the shared tag "dialog" is removed in the same
		// transaction, so the new one takes its place.
		Fragment prev = mFragmentManager.findFragmentByTag("dialog");
		if (prev != null) {
			ft.remove(prev);
		}
		// The dialog goes on the fragment back stack only; mBackStack gets no entry for it.
		ft.addToBackStack(null);

		// show() adds the dialog under the tag and commits the transaction.
		dialog.show(ft, "dialog");
	}

	public void openItem(final int layoutType, final Fragment fragment, final boolean popBackStack, boolean replaceContent) {
		// Zero animation ids mean no custom animation.
		openItem(layoutType, fragment,popBackStack, replaceContent, 0, 0);
	}

    /**
     * Open an item in this fragment.
     *
     * @param layoutType
     * @param fragment
     * @param popBackStack
     * @param replaceContent
     * @param enterAnimId
     * @param exitAnimId
     */
    public void openItem(final int layoutType, 
                         final Fragment fragment,
                         final boolean popBackStack, 
                         boolean replaceContent, 
                         int enterAnimId, 
                         int exitAnimId) {
        FragmentTransaction transaction = mFragmentManager.beginTransaction();
        
        // Enter plays when this fragment is added and exit when it is popped back off; the other
        // two slots stay 0, so the covered fragment and the one revealed on pop don't animate.
        if ((enterAnimId > 0) || (exitAnimId > 0)) {
            transaction.setCustomAnimations(enterAnimId, 0, 0, exitAnimId);
        }
        
        if (replaceContent) {
            transaction.replace(mContentId, fragment);
        } else {
            transaction.add(mContentId, fragment);
        }

        // With popBackStack true the current top entry is popped first, so the new item takes its
        // place and the stack size stays the same; callers pass CANNOT_BACK for this.
        if (popBackStack) {
            popBackStack();
        }
        final NavigationState backstackState = new NavigationState(layoutType);
        // The state's random name ties this fragment transaction to its NavigationState.
        transaction.addToBackStack(backstackState.backstackName);
        mBackStack.push(backstackState);
        transaction.commit();
	}

	public void serialize(Bundle out) {
		// An empty stack writes nothing, so deserialize later returns false for this Bundle.
		if (mBackStack == null || mBackStack.isEmpty()) {
            return;
        }
        // Copying the Stack lists it bottom to top, the order deserialize pushes it back in.
        final ArrayList<NavigationState> container = new ArrayList<>(mBackStack);
        out.putParcelableArrayList("nm_state", container);
	}

    @SuppressWarnings("unchecked")
    public boolean deserialize(Bundle in) {
        ArrayList<NavigationState> restoredState = in.getParcelableArrayList("nm_state");
        if (restoredState == null || restoredState.size() == 0) {
            return false;
        }

        // States are pushed in saved order on top of whatever mBackStack already holds, so the
        // last saved one is current again.
        for (NavigationState state : restoredState) {
            mBackStack.push(state);
        }
        return true;
    }

    public boolean isEmpty() {
        return mBackStack.isEmpty();
    }

	public int getCurrentLayoutType() {
        if (mBackStack.isEmpty()) {
            // -1 means nothing has been opened yet.
            return -1;
        }
        return mBackStack.peek().layoutType;
	}

    public BaseFragment getCurrentFragment() {
        // Returns whatever fragment the container holds now, or null; a fragment there that isn't
        // a BaseFragment makes the cast throw ClassCastException.
        return (BaseFragment) mFragmentManager.findFragmentById(mContentId);
	}

	public boolean goBack() {
		return goBack(false);
	}

	/**
     * Remove the current item in this fragment.
     *
     * @return
     *            true if handled
     */
    public boolean goBack(boolean superOnly) {
        // The visible fragment may consume the back press through its own goBack(); superOnly
        // skips that and goes straight to popping.
        if (!isEmpty()) {
            BaseFragment fragment = getCurrentFragment();
            if (fragment != null) {
                if (!superOnly && fragment.goBack()) {
                    return true;
                }
            }
        }

        // At root nothing is popped and false is returned, leaving the back press to the caller.
        if (!isRoot()) {
            popBackStack();
            return true;
        }

		return false;
	}

    /**
     * Remove all items except root.
     *
     */
	public void backToRoot() {
	    if (isRoot()) {
    	    return;
    	}
    	
        // Runs size-1 pops, each removing one mBackStack entry; for size 4, i takes 3, 2, 1, so
        // three pops leave only the root.
        for (int i = mBackStack.size()-1; i >= 1; i--) {
            popBackStack();
        }
	}

	/**
	 * Drops the activity and fragment manager references; afterwards popBackStack returns without
	 * doing anything.
	 */
	public void destroy() {
		mActivity = null;
		mFragmentManager = null;
	}

	public NavigationState getLastBackStack(){
		if(mBackStack== null || mBackStack.size() == 0){
			return null;
		}
		// Same as peek() but gives null instead of throwing on an empty stack.
		return mBackStack.get(mBackStack.size() - 1);
	}

	/**
	 * Readable values for openItem's replaceContent argument.
	 */
	public static final boolean REPLACE_FRAGMENT = true;
    public static final boolean ADD_FRAGMENT = false;
	/**
	 * Readable values for openItem's popBackStack argument: CANNOT_BACK pops the current item
	 * first, so Back can't return to it.
	 */
	public static final boolean CAN_BACK = false;
	public static final boolean CANNOT_BACK = true;
}
