// Stand-in for Firebase's FirebaseApp: holds the application context that the Firebase
// stand-ins use. Set by FirebaseInitProvider at start-up (as the real library's merged manifest
// does) or by initializeApp.
package com.google.firebase;

import android.content.Context;

public class FirebaseApp {
    private static FirebaseApp sDefault;

    private final Context mContext;

    private FirebaseApp(Context context) {
        mContext = context;
    }

    /** Another application context (a new test's application) replaces the one held. */
    public static synchronized FirebaseApp initializeApp(Context context) {
        Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        // Unlike Firebase, which keeps its first default app, this replaces it.
        if (sDefault == null || sDefault.mContext != appContext) {
            sDefault = new FirebaseApp(appContext);
        }
        return sDefault;
    }

    public static synchronized FirebaseApp getInstance() {
        if (sDefault == null) {
            throw new IllegalStateException("Default FirebaseApp is not initialized in this process. "
                    + "Make sure to call FirebaseApp.initializeApp(Context) first.");
        }
        return sDefault;
    }

    public Context getApplicationContext() {
        return mContext;
    }
}
