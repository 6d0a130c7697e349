package com.norberex.app;

import android.content.SharedPreferences;
import android.util.Log;

import com.google.firebase.messaging.RemoteMessage;

import coroutines.AppDispatchers;
import coroutines.CoroutineLauncher;


import managers.NotificationHelper;

import java.util.Map;

import app.notifications.NotificationManagerInit;
import app.notifications.ShowNotificationTask;
import app.notifications.TokenForwarder;

import kotlin.coroutines.Continuation;
import kotlin.text.StringsKt;

public final class FirebaseMessagingService extends com.google.firebase.messaging.FirebaseMessagingService {
    public final String TAG = "FirebaseMessagingService";
    public NotificationHelper notificationManager;

    @Override
    public final void onCreate() {
        // The helper is created here rather than in a field initializer, because it receives this
        // service and must not be built before the framework has finished creating it.
        super.onCreate();
        Log.d(TAG, "Service Firebase Messaging créé");
        notificationManager = new NotificationHelper(this);
    }
    
    @Override
    public final void onNewToken(String token) {
        Log.d(TAG, "Nouveau token Firebase reçu");

        // The token is stored before the user check, so it is kept even when nobody is signed in
        // and can be registered at login.
        SharedPreferences sharedPreferences = getSharedPreferences("NorbeRexPrefs", MODE_PRIVATE);
        sharedPreferences.edit().putString("firebase_token", token).apply();

        // A missing user_id reads as "", meaning signed out; the null check covers a stored null
        // value.
        String userId = sharedPreferences.getString("user_id", "");
        if (userId == null) {
            userId = "";
        }
        
        if (userId.length() == 0) {
            Log.d(TAG, "Aucun utilisateur connecté, le token sera enregistré lors de la connexion");
            return;
        }

        Log.d(TAG, "Utilisateur connecté (" + userId + "), enregistrement du nouveau token...");
        // Forwarding runs on the IO dispatcher; onNewToken returns without waiting for it.
        TokenForwarder forwarder = new TokenForwarder(this, token, userId);
        CoroutineLauncher.launch(CoroutineLauncher.createScope(AppDispatchers.IO), (scope, c) -> forwarder.execute((Continuation) c));
    }
    
    @Override
    public final void onMessageReceived(RemoteMessage remoteMessage) {
        Log.d(TAG, "==== NOTIFICATION REÇUE ====");
        Log.d(TAG, "Message reçu de: " + remoteMessage.getFrom());
        
        Log.d(TAG, "Notification: " + 
              (remoteMessage.getNotification() != null ? 
               remoteMessage.getNotification().getTitle() : null) + " - " + 
              (remoteMessage.getNotification() != null ? 
               remoteMessage.getNotification().getBody() : null));
        
        Log.d(TAG, "Données complètes: " + remoteMessage.getData());
        
        // Extraire les informations de la notification
        RemoteMessage.Notification titleSource = remoteMessage.getNotification();
        // Title falls back to "NorbeRex" and body to "" when the notification block or that field
        // is absent, as in data-only messages.
        String title = titleSource != null && titleSource.getTitle() != null ?
                      titleSource.getTitle() : "NorbeRex";
        RemoteMessage.Notification bodySource = remoteMessage.getNotification();
        String messageText = bodySource != null && bodySource.getBody() != null ?
                           bodySource.getBody() : "";
        
        // Récupérer le lien et l'ID de la notification depuis les données du payload
        Map<String, String> data = remoteMessage.getData();
        // Both payload keys are optional; either may be null.
        String actionUrl = data.get("link");
        String notificationId = data.get("notification_id");
        // Stays null when notification_id is absent or not parsed to an integer.
        Integer notificationIdInt = null;
        
        // Nettoyer le lien s'il est présent
        String actionLink = actionUrl != null ? StringsKt.trim((CharSequence) actionUrl).toString() : null;
        
        // Convertir l'ID en entier s'il est présent
        if (notificationId != null) {
            notificationIdInt = StringsKt.toIntOrNull(notificationId);
        }
        
        // A link that is blank after trimming is treated as no link, so the task gets null instead
        // of a whitespace-only link.
        Log.d(TAG, "Lien extrait: '" + actionLink + "', ID: " + notificationIdInt);
        
        // Afficher la notification, avec le lien seulement s'il n'est pas vide
        if (actionLink != null && !StringsKt.isBlank(actionLink)) {
            // Notification avec lien
            CoroutineLauncher.launch(CoroutineLauncher.createScope(AppDispatchers.Main), new ShowNotificationTask(
                    this,
                    title,
                    messageText,
                    actionLink,
                    notificationIdInt,
                    null));
        } else {
            // Notification sans lien
            CoroutineLauncher.launch(CoroutineLauncher.createScope(AppDispatchers.Main), new ShowNotificationTask(
                    this,
                    title,
                    messageText,
                    null,
                    notificationIdInt,
                    null));
        }
    }

    @Override
    public final void onDeletedMessages() {
        Log.d(TAG, "Messages supprimés par Firebase Messaging");
        // Firebase calls this when pending messages were deleted before delivery; the init task
        // runs on IO without blocking.
        CoroutineLauncher.launch(CoroutineLauncher.createScope(AppDispatchers.IO), (scope, c) -> new NotificationManagerInit(this).execute((Continuation) c));
    }
}
