/*
 * Base activity that owns a navigation manager and a RoboSpice manager bound to HttpService, and
 * ties both to the activity lifecycle. The subclass builds the navigation manager in onCreate,
 * which restores it from a saved Bundle when one exists. onSaveInstanceState writes it back, and
 * onDestroy tears it down. The spice manager runs between onStart and onStop. Back presses go to
 * the navigation manager first.
 */
package io.fruitful.aussiecabs.app.activity;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.octo.android.robospice.SpiceManager;

import io.fruitful.aussiecabs.app.navigationmanager.NavigationManager;
import io.fruitful.aussiecabs.app.service.HttpService;
import io.fruitful.aussiecabs.common.log.HLog;

public abstract class BaseActivity<T extends NavigationManager> extends FragmentActivity {
    /**
     * Called on every onCreate to build the manager; it must not return null, because
     * onBackPressed uses the result without a null check.
     */
    public abstract T instanceNavigationManager();

    /**
     * Navigation manager
     */
    protected T mNavigationManager;

    protected SpiceManager mSpiceManager = new SpiceManager(HttpService.class);

    /**
     * True from onSaveInstanceState until the next onStart or onResume; exposed through
     * isStateSaved so callers can skip work that is no longer allowed.
     */
    private boolean mStateSaved;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mNavigationManager = instanceNavigationManager();
		if (savedInstanceState != null) {
			mNavigationManager.deserialize(savedInstanceState);
		}
	}

    @Override
    protected void onResume() {
        mStateSaved = false;
        super.onResume();
    }

	@Override
	public void onStart() {
		super.onStart();
        mSpiceManager.start(this);
        mStateSaved = false;
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
        mStateSaved = true;
		if (mNavigationManager != null) {
			mNavigationManager.serialize(outState);
		}
	}

	public T getNavigationManager() {
		return mNavigationManager;
	}

    public SpiceManager getSpiceManager() {
        return mSpiceManager;
    }

	@Override
	protected void onStop() {
        mSpiceManager.shouldStop();
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (mNavigationManager != null) {
			mNavigationManager.destroy();
			// Nulling the field makes the null checks in onSaveInstanceState and here skip any
			// later use or a second teardown.
			mNavigationManager = null;
		}
	}

	@Override
	public void onBackPressed() {
		// goBack(false) reports whether the manager moved to a previous screen; a false result
		// finishes the activity.
		boolean goToPreviousScreen = mNavigationManager.goBack(false);
		if (!goToPreviousScreen) {
			HLog.d("********* finish activity **********");
			finish();
		}
	}

    /**
     * Last interested onSaveInstance method is called before onResume, onStart, ... hence, should check this params in later lifecycle
     * @return true if it's after onSaveInstance
     */
    public boolean isStateSaved() {
        return mStateSaved;
    }
}
