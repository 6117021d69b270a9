// Stand-in for Firebase's FirebaseInstanceId: an id and a token made once per install (random
// UUIDs) and kept in the app's SharedPreferences.
package com.google.firebase.iid;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseApp;

import java.util.UUID;

public class FirebaseInstanceId {
    private static final String PREFS_NAME = "com.google.firebase.iid";
    private static final String KEY_ID = "id";
    private static final String KEY_TOKEN = "token";
    private static FirebaseInstanceId sInstance;

    private final Context mContext;

    private FirebaseInstanceId(Context context) {
        mContext = context;
    }

    public static synchronized FirebaseInstanceId getInstance() {
        if (sInstance == null || sInstance.mContext != FirebaseApp.getInstance().getApplicationContext()) {
            sInstance = new FirebaseInstanceId(FirebaseApp.getInstance().getApplicationContext());
        }
        return sInstance;
    }

    /** A finished task with this install's id and token. */
    public Task<InstanceIdResult> getInstanceId() {
        final String id = getOrCreate(KEY_ID);
        final String token = getOrCreate(KEY_TOKEN);
        // This task always succeeds. The Firebase task can fail when the token cannot be fetched.
        return Tasks.forResult(new InstanceIdResult() {
            @Override
            public String getId() {
                return id;
            }

            @Override
            public String getToken() {
                return token;
            }
        });
    }

    public String getId() {
        return getOrCreate(KEY_ID);
    }

    private synchronized String getOrCreate(String key) {
        SharedPreferences prefs = mContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        String value = prefs.getString(key, null);
        if (value == null) {
            value = UUID.randomUUID().toString();
            prefs.edit().putString(key, value).apply();
        }
        return value;
    }
}
