/*
 * Extends BaseActivity with Firebase instance-id registration, started from onCreate. A previously
 * saved id marks registration successful at once. Otherwise getGcmRegistrationId wraps the
 * Firebase instance-id task in an Observable, and registerInBackground saves the returned token
 * and app version, sets the state to success and passes the token to the subclass through
 * onRenewFirebaseId. A failure sets STATE_FAILURE. Callers poll getGcmRegistrationState, which
 * stays STATE_UN_FINISH while the fetch runs.
 */
package io.fruitful.aussiecabs.app.activity;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;

import io.fruitful.aussiecabs.app.navigationmanager.NavigationManager;
import io.fruitful.aussiecabs.common.log.HLog;
import io.fruitful.aussiecabs.common.utility.Utils;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public abstract class GcmActivity<T extends NavigationManager> extends BaseActivity<T> {
	// GCM id
	private String regId;

	public static final int STATE_UN_FINISH = 0;
	public static final int STATE_SUCCESS = 1;
	public static final int STATE_FAILURE = -1;

	/**
	 * Holds one of the STATE_ constants; only firebaseRegisteringSuccess and
	 * firebaseRegisteringFailure change it after construction.
	 */
	private int gcmRegistrationState = STATE_UN_FINISH;

	@Override protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        registerGcmIfNotYet();
    }

	public Observable<String> getGcmRegistrationId() {
		// The listener emits exactly once: either the token followed by completion, or a single
		// error.
		return Observable.unsafeCreate(new Observable.OnSubscribe<String>() {
			@Override
			public void call(final Subscriber<? super String> subscriber) {
                FirebaseInstanceId.getInstance().getInstanceId().addOnCompleteListener(new OnCompleteListener<InstanceIdResult>() {
                    @Override
                    public void onComplete(@NonNull Task<InstanceIdResult> task) {
                        // A failed task has no token, so the error path is taken instead of
                        // calling getResult.
                        if(!task.isSuccessful()){
                            subscriber.onError(new Exception("Cannot get FirebaseId"));
                        }else{
                            String token = task.getResult().getToken();
                            subscriber.onNext(token);
                            subscriber.onCompleted();
                        }

                    }
                });
			}
		});
	}

    public void registerGcmIfNotYet() {
		regId = Utils.getSavedGcmId(this);
        // An empty or missing saved id triggers a fresh fetch. A stored id is reused without
        // contacting Firebase, so onRenewFirebaseId is not called in that case.
        if (TextUtils.isEmpty(regId)) {
            registerInBackground();
        } else {
            firebaseRegisteringSuccess();
        }
    }

	/**
	 * Fetches the Firebase id asynchronously.
	 * <p>
	 * Stores the registration ID and the app versionCode.
	 */
	private void registerInBackground() {
		// subscribeOn moves only the listener registration to the io scheduler; with no observeOn,
		// the callbacks run on whatever thread the Task delivers its result.
		getGcmRegistrationId()
				.subscribeOn(Schedulers.io())
				.subscribe(new Action1<String>() {
					@Override
					public void call(String s) {
                        regId = s;
						int appVersion = Utils.getAppVersion(GcmActivity.this);
						// Persisting the id lets the next registerGcmIfNotYet call skip the fetch.
						Utils.saveGcmId(GcmActivity.this, regId);
						Utils.saveGcmAppVersion(GcmActivity.this, appVersion);
						HLog.i("Firebase id: " + s);
                        firebaseRegisteringSuccess();
						// Called after the state is set, so the subclass already sees
						// STATE_SUCCESS when it receives the new id.
						onRenewFirebaseId(regId);
					}
				}, new Action1<Throwable>() {
					@Override
					public void call(Throwable throwable) {
						throwable.printStackTrace();
                        firebaseRegisteringFailure();
					}
				});
	}

    private void firebaseRegisteringSuccess() {
		gcmRegistrationState = STATE_SUCCESS;
	}

    private void firebaseRegisteringFailure() {
		gcmRegistrationState = STATE_FAILURE;
    }

    public int getGcmRegistrationState() {
		return gcmRegistrationState;
	}

    protected abstract void onRenewFirebaseId(String firebaseId);
}
