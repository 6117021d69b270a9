/*
 * Base fragment that, when the subclass opts in through supportLocationService, feeds
 * fused-provider locations into onLocationChanged. onActivityCreated builds the GoogleApiClient
 * and LocationRequest, and onStart connects. onConnected delivers the last known location, then
 * asks for fine-location permission and starts updates. onPause removes updates, and onStop
 * disconnects. A Handler-based 5-second timeout calls onMyLocationNotFound unless
 * onLocationChanged cancels it first, and onResume also reports not-found when GPS is off.
 */
package io.fruitful.aussiecabs.app.fragment;

import android.Manifest;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.tbruyelle.rxpermissions.RxPermissions;

import io.fruitful.aussiecabs.app.navigationmanager.NavigationManager;
import io.fruitful.aussiecabs.common.log.HLog;
import io.fruitful.aussiecabs.common.utility.LocationUtils;
import io.fruitful.aussiecabs.passenger.ui.fragment.MainFragment;

public abstract class LocationFragment<T extends NavigationManager> extends BaseFragment<T>
		implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, LocationListener {
	private GoogleApiClient mGoogleApiClient;

	private static final int MSG_MY_LOCATION_NOT_FOUND = 1000;
	/**
	 * Delay in milliseconds before onMyLocationNotFound fires if no location has arrived.
	 */
	private static final int DELAY_MY_LOCATION_FOUND = 5000; // 5 seconds timeout check

	/**
	 * Set once the permission dialog has returned; later update starts do not prompt again and
	 * only arm the timeout.
	 */
	private boolean permissionAsked;

	abstract protected boolean supportLocationService();

	/**
	 * Bound to the looper of the thread that constructs the fragment; turns the delayed timeout
	 * message into an onMyLocationNotFound call.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == MSG_MY_LOCATION_NOT_FOUND) {
				onMyLocationNotFound();
			}
		}
	};

	// Location
	private LocationRequest mLocationRequest;

	private RxPermissions rxPermissions;

	@Override
	public void onResume() {
		super.onResume();
		// Acts only when the client is still connected, as after a pause without a stop; a fresh
		// connection is handled by onConnected instead.
		if ((mGoogleApiClient != null && mGoogleApiClient.isConnected()) && supportLocationService()) {
			if (!LocationUtils.isGPSEnable(getContext())) {
				onMyLocationNotFound();
			} else {
				startLocationUpdates();
			}
		}
	}

	@Override public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Created once per fragment. With no activity attached, the method returns before the
		// client is built, so location support stays off.
		if (rxPermissions == null) {
			FragmentActivity fragmentActivity = getActivity();
			if (fragmentActivity == null) {
				return;
			}
			rxPermissions = new RxPermissions(fragmentActivity);
		}

		if (supportLocationService()) {
			// STEP 1: Init GoogleApiClient
			// Use FusedLocationServices API
			GoogleApiClient.Builder builder = new GoogleApiClient.Builder(getActivity())
					.addConnectionCallbacks(this)
					.addOnConnectionFailedListener(this);

			builder.addApi(LocationServices.API);
			// Building the client does not connect it; onStart does. With the default getNumUpdate
			// of 1, the request below ends after one fix. Otherwise it delivers fixes every 20 s,
			// never faster than every 10 s, and only after at least 50 m of movement.
			mGoogleApiClient = builder.build();

			// STEP 2: Create LocationRequest object
			mLocationRequest = LocationRequest.create()
					.setNumUpdates(getNumUpdate())
					.setInterval(20 * 1000) // 20 seconds
					.setFastestInterval(10 * 1000) // 10s
					.setSmallestDisplacement(50)
					// Get location update after use moved about 50 meters
					.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		// Null when supportLocationService returned false, so nothing connects.
		if (mGoogleApiClient != null) {
			mGoogleApiClient.connect();
		}
	}

	@Override
	public void onStop() {
		super.onStop();
		// disconnect client
		if (mGoogleApiClient != null && mGoogleApiClient.isConnected()) {
			mGoogleApiClient.disconnect();
		}
		// Cancels any pending timeout so it cannot fire while the fragment is stopped.
		stopCheckMyLocationFound();
	}

	@Override
	public void onPause() {
		super.onPause();
		stopLocationUpdates();
	}

	/**
	 * Number of fixes after which the location request expires; subclasses return more to keep
	 * receiving fixes.
	 */
	protected int getNumUpdate() {
		return 1;
	}

	protected final void startCheckMyLocationFound() {
		if (mHandler == null) {
			mHandler = new Handler();
		}
		// Each call queues another message; stopCheckMyLocationFound removes all of them together
		// because removeMessages matches on the what code.
		mHandler.sendEmptyMessageDelayed(MSG_MY_LOCATION_NOT_FOUND, DELAY_MY_LOCATION_FOUND);
	}

	protected final void stopCheckMyLocationFound() {
		if (mHandler != null) {
			mHandler.removeMessages(MSG_MY_LOCATION_NOT_FOUND);
		}
	}

	/**
	 * Hook with no default behavior, called by the timeout and by onResume when GPS is off.
	 */
	protected void onMyLocationNotFound() {

	}

	public Location getLastKnownLocation() {
		if (mGoogleApiClient != null && mGoogleApiClient.isConnected()) {
			return LocationServices.FusedLocationApi.getLastLocation(mGoogleApiClient);
		}
		return null;
	}

	/**
	 * @return true if Google Play services are usable on the device
	 */
	public boolean isGMSAvailable() {
		FragmentActivity activity = getActivity();
		if (activity == null) {
			return false;
		}
		int status = GooglePlayServicesUtil.isGooglePlayServicesAvailable(activity);

		// SERVICE_VERSION_UPDATE_REQUIRED also counts, so an outdated Play services install still
		// returns true.
		if (status == ConnectionResult.SUCCESS || status == ConnectionResult.SERVICE_VERSION_UPDATE_REQUIRED) {
			return true;
		} else {
			return false;
		}
	}

	//--------------------------------------------------
	// LOCATION CALLBACK
	//--------------------------------------------------
	@Override
	public void onConnected(Bundle bundle) {
		HLog.i("MapFragment GoogleClientApi onConnected");
		// Null when the provider has no cached fix, in which case nothing is delivered here.
		Location location = getLastKnownLocation();
		if (location != null) {
			HLog.i("Found last known location: " + location);
			onLocationChanged(location);
		}

		if (supportLocationService()) {
			startLocationUpdates();
			if (location == null) {
				startCheckMyLocationFound();
			}
		}
	}

	protected void startLocationUpdates() {
		// rxPermissions must already have been set by onActivityCreated.
		if (rxPermissions.isGranted(Manifest.permission.ACCESS_FINE_LOCATION)) {
			grantedLocationPermission(true);
			startCheckMyLocationFound();
		} else {
			// Prompts at most once; afterwards a missing permission only arms the timeout, which
			// lets onMyLocationNotFound report it.
			if (!permissionAsked) {
				rxPermissions.request(Manifest.permission.ACCESS_FINE_LOCATION)
						.subscribe(granted -> {
							// granted carries the user's answer, and grantedLocationPermission
							// does nothing when it is false.
							permissionAsked = true;
							grantedLocationPermission(granted);
							startCheckMyLocationFound();
						});
			} else {
				startCheckMyLocationFound();
			}
		}
	}

	protected boolean hasLocationPermission() {
		if (rxPermissions == null) {
			return false;
		}
		return rxPermissions.isGranted(Manifest.permission.ACCESS_FINE_LOCATION);
	}

	protected void grantedLocationPermission(boolean granted) {
		if (granted) {
			// Registers this fragment as the listener so each fix reaches onLocationChanged; the
			// cached fix is then pushed straight away.
			LocationServices.FusedLocationApi.requestLocationUpdates(
					mGoogleApiClient, mLocationRequest, this);
			Location location = getLastKnownLocation();
			if (location != null) {
				onLocationChanged(location);
			}
		}
	}

	protected void stopLocationUpdates() {
		if (mGoogleApiClient != null && mGoogleApiClient.isConnected()) {
			// Removal happens only when connected and holding the permission, the same conditions
			// under which updates could have been requested.
			if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_FINE_LOCATION)
					== PackageManager.PERMISSION_GRANTED) {
				LocationServices.FusedLocationApi.removeLocationUpdates(mGoogleApiClient, this);
			}
		}
	}

	@Override
	public void onConnectionSuspended(int i) {
		HLog.w("MapFragment GoogleClientApi onConnectionSuspended. Try to reconnecting . . .");
	}

	@Override
	public void onConnectionFailed(ConnectionResult connectionResult) {
		HLog.e("Map Fragment GoogleClientApi onConnectionFailed: " + connectionResult);
	}

	@Override
	public void onLocationChanged(Location location) {
		// Any fix cancels the pending timeout; overrides that skip super leave it armed.
		stopCheckMyLocationFound();
	}

	protected void logMainFragment(String msg) {
		// Logs only when this instance is a MainFragment.
		if (MainFragment.class.isInstance(this)) {
			HLog.d(msg);
		}
	}

	protected GoogleApiClient getGoogleApiClient() {
		return mGoogleApiClient;
	}

}
