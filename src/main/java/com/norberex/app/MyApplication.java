/*
 * Sets up app-wide services once per process start: preferences, Firebase, a notification helper,
 * a background token task and the launcher badge. Firebase is initialized before the token task is
 * launched, and a failure there is logged instead of thrown, so startup goes on. Token work runs
 * on the IO dispatcher in its own scope, so onCreate does not wait for it. The class also gives
 * WorkManager its configuration.
 */
package com.norberex.app;

import android.app.Application;
import android.util.Log;

import androidx.work.Configuration;

import badges.BadgeUpdater;

import com.google.firebase.FirebaseApp;

import coroutines.AppDispatchers;
import coroutines.CoroutineLauncher;

import managers.AppPreferences;
import managers.NotificationHelper;

import app.notifications.FirebaseTokenInit;

import kotlin.coroutines.Continuation;

/**
 * Classe MyApplication personnalisée pour l'application NorbeRex
 */
public final class MyApplication extends Application implements Configuration.Provider {
    public final String TAG = "MyApplication";
    
    public AppPreferences preferencesManager;
    public NotificationHelper notificationManager;
    
    @Override
    public final void onCreate() {
        super.onCreate();
        
        Log.d(TAG, "Initialisation de l'application NorbeRex");
        // preferencesManager is created first because the badge restore at the end of onCreate
        // reads its sharedPreferences.
        this.preferencesManager = new AppPreferences(this, 1);
        
        try {
            // Initialiser Firebase de manière sécurisée
            FirebaseApp.initializeApp(this);
            Log.d(TAG, "Firebase initialisé avec succès");
        } catch (Exception e) {
            Log.e(TAG, "Erreur lors de l'initialisation de Firebase", e);
        }
        
        // Initialiser le gestionnaire de notifications
        this.notificationManager = new NotificationHelper(this);
        
        
        // Lancer FirebaseTokenInit en arrière-plan
        CoroutineLauncher.launch(CoroutineLauncher.createScope(AppDispatchers.IO), (scope, c) -> new FirebaseTokenInit(this).execute((Continuation) c));

        
        // Restaurer le badge au démarrage
        int savedBadgeCount = preferencesManager.sharedPreferences.getInt("notification_badge_count", 0);
        // A stored count of 0, or no stored value (the default is 0), leaves the badge untouched.
        if (savedBadgeCount > 0) {
            Log.d(TAG, "Restauration du badge de notification: " + savedBadgeCount);
            BadgeUpdater.setCount(this, savedBadgeCount);
        }
    }

    /**
     * WorkManager starts on demand with this configuration, on the first getInstance.
     */
    @Override
    public Configuration getWorkManagerConfiguration() {
        return new Configuration.Builder().build();
    }
}
