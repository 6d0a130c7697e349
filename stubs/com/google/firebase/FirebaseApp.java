// Stand-in for the Firebase core library, which cannot be had here: it only keeps the app context
// for the messaging stand-in.
package com.google.firebase;

import android.content.Context;

/**
 * The default Firebase app, created once by {@link #initializeApp(Context)}.
 */
public final class FirebaseApp {
    private static FirebaseApp instance;

    private final Context applicationContext;

    private FirebaseApp(Context applicationContext) {
        this.applicationContext = applicationContext;
    }

    public static synchronized FirebaseApp initializeApp(Context context) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        // One app per application: a new application (each Robolectric test has one) gets its own.
        if (instance == null || instance.applicationContext != app) {
            instance = new FirebaseApp(app);
        }
        return instance;
    }

    /** Throws IllegalStateException when initializeApp was not called first. */
    public static synchronized FirebaseApp getInstance() {
        if (instance == null) {
            throw new IllegalStateException("Default FirebaseApp is not initialized");
        }
        return instance;
    }

    public Context getApplicationContext() {
        return applicationContext;
    }
}
