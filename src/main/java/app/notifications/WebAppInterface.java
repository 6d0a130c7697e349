/*
 * Bridge object whose @JavascriptInterface methods the page calls from JavaScript. Those calls
 * arrive on a WebView background thread, so work that touches the UI is launched on a fresh
 * Main-dispatcher scope, and network or sync work on an IO scope. None of these launches is
 * awaited. State shared with the page is kept in SharedPreferences under the keys user_id,
 * session_token, temp_image_callback and notification_badge_count. For images, the activity passes
 * its results to handleImageResult. That method takes the stored JavaScript callback name and
 * queues an ImageUploadTask on a single-thread executor.
 */
package app.notifications;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.BaseBundle;
import android.os.Build;
import android.util.Log;
import android.webkit.JavascriptInterface;

import com.norberex.app.MainActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import jobs.BackgroundJob;
import managers.AppPreferences;
import managers.NotificationHelper;
import kotlin.coroutines.Continuation;
import org.json.JSONObject;
import tasks.ImageUploadTask;
import reflect.support.DebugLog;
import coroutines.CoroutineLauncher;
import coroutines.AppDispatchers;

public final class WebAppInterface {
    public final MainActivity activity;
    public final AppPreferences preferences;
    public final NotificationHelper notifications;
    /**
     * handleImageResult compares the request code with these two values, so the code used to start
     * the picker or camera must be one of them.
     */
    public final int imagePickRequestCode = 101;
    public final int cameraRequestCode = 102;
    /**
     * With one worker thread, uploads run one at a time in the order they were queued.
     */
    public final ExecutorService executor = Executors.newSingleThreadExecutor();

    public WebAppInterface(MainActivity activity) {
        this.activity = activity;
        this.preferences = new AppPreferences(activity, 1);
        this.notifications = new NotificationHelper(activity);
    }

    public void handleImageResult(int requestCode, int resultCode, Intent data) {
        Log.d("WebAppInterface", "handleImageResult appelé: requestCode=" + requestCode + ", resultCode=" + resultCode);

        // A cancelled pick returns before the stored callback is read, so the callback stays saved
        // and is used by the next successful result.
        if (resultCode != Activity.RESULT_OK || data == null) {
            Log.d("WebAppInterface", "Sélection annulée ou données nulles");
            return;
        }

        // The JavaScript callback is stored once and consumed here
        String callbackKey = "temp_image_callback";
        SharedPreferences sharedPreferences = preferences.sharedPreferences;
        // Reading and then removing the key makes each stored callback name usable for only one
        // result; apply writes the removal in the background.
        String callbackFunction = sharedPreferences.getString(callbackKey, null);
        if (callbackFunction != null) {
            sharedPreferences.edit().remove(callbackKey).apply();
        }
        if (callbackFunction == null) {
            Log.e("WebAppInterface", "Callback introuvable");
            return;
        }

        try {
            // If the result code is neither of the two, the callback has already been removed but
            // nothing is uploaded.
            if (requestCode == imagePickRequestCode) {
                Uri imageUri = data.getData();
                if (imageUri == null) {
                    Log.e("WebAppInterface", "URI de l'image non trouvée");
                    return;
                }

                executor.execute(new ImageUploadTask(this, imageUri, callbackFunction, 2));
            } else if (requestCode == cameraRequestCode) {
                BaseBundle extras = data.getExtras();
                // The camera result is read as a Bitmap from the "data" extra. A missing extra, or
                // a value of another type, ends here with only a log entry.
                Object extra = extras != null ? extras.get("data") : null;
                Bitmap imageBitmap = extra instanceof Bitmap ? (Bitmap) extra : null;
                if (imageBitmap == null) {
                    Log.e("WebAppInterface", "Image capturée non trouvée");
                    return;
                }

                // The captured bitmap is first written to a cache file, so it can take the same
                // URI-based upload path as a picked image.
                Uri tempImageUri = saveBitmapToCache(imageBitmap);
                if (tempImageUri != null) {
                    executor.execute(new ImageUploadTask(this, tempImageUri, callbackFunction, 2));
                } else {
                    Log.e("WebAppInterface", "Impossible d'enregistrer l'image temporaire");
                }
            }
        } catch (Exception e) {
            // Only exceptions thrown in this method land here; failures inside the executor's task
            // are not caught here.
            Log.e("WebAppInterface", "Erreur lors du traitement de l'image: " + e.getMessage());
            showToast("Erreur lors du traitement de l'image");
        }
    }

    public Uri saveBitmapToCache(Bitmap bitmap) {
        // The current time in milliseconds makes the name. For example, 123456 gives
        // temp_image_123456.jpg in the cache directory, and two saves in the same millisecond
        // would use the same file.
        String fileName = "temp_image_" + System.currentTimeMillis() + ".jpg";
        File cacheDir = activity.getCacheDir();
        File imageFile = new File(cacheDir, fileName);

        // try-with-resources closes the stream on both the success path and the failure path.
        try (FileOutputStream fos = new FileOutputStream(imageFile)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 85, fos);
            fos.flush();
            return Uri.fromFile(imageFile);
        } catch (Exception e) {
            Log.e("WebAppInterface", "Erreur lors de l'enregistrement de l'image: " + e.getMessage());
            return null;
        }
    }

    @JavascriptInterface
    public void setUserId(String userId) {
        DebugLog.checkNotNullParameter("userId", userId);
        Log.d("WebAppInterface", "setUserId appelé avec userId=" + userId);

        // The id is saved before the sync is launched, and the launch is not awaited.
        preferences.sharedPreferences.edit().putString("user_id", userId).apply();

        CoroutineLauncher.launch(
                CoroutineLauncher.createScope(AppDispatchers.IO),
                (scope, c) -> new UserLoginTokenSync(this, userId).execute((Continuation) c)
        );
    }

    /**
     * The page hands over the session token of its login, which the server calls send as Bearer.
     */
    @JavascriptInterface
    public void setSessionToken(String sessionToken) {
        DebugLog.checkNotNullParameter("sessionToken", sessionToken);
        // Overwrites any earlier token under session_token.
        preferences.sharedPreferences.edit().putString("session_token", sessionToken).apply();
    }

    @JavascriptInterface
    public void openBrowser(String url) {
        DebugLog.checkNotNullParameter("url", url);
        try {
            // The catch covers only starting the coroutine; an error inside OpenUrl is not
            // reported here.
            CoroutineLauncher.launch(
                    CoroutineLauncher.createScope(AppDispatchers.Main),
                    new OpenUrl(this, null, url)
            );
        } catch (Exception e) {
            Log.e("WebAppInterface", "Erreur lors de l'ouverture du navigateur: " + e.getMessage());
            showToast("Impossible d'ouvrir le lien");
        }
    }

    /**
     * url is not null-checked, unlike title and text, and is passed to ShareText as it is.
     */
    @JavascriptInterface
    public void shareContent(String title, String text, String url) {
        DebugLog.checkNotNullParameter("title", title);
        DebugLog.checkNotNullParameter("text", text);

        CoroutineLauncher.launch(
                CoroutineLauncher.createScope(AppDispatchers.Main),
                new ShareText(this, title, url, text, null)
        );
    }

    @JavascriptInterface
    public void showToast(String message) {
        DebugLog.checkNotNullParameter("message", message);

        // Showing goes through the Main dispatcher, so this method can also be called from the
        // catch blocks of other methods on any thread.
        CoroutineLauncher.launch(
                CoroutineLauncher.createScope(AppDispatchers.Main),
                new ShowToast(this, null, message)
        );
    }

    @JavascriptInterface
    public void showNotification(String title, String message, String data) {
        DebugLog.checkNotNullParameter("title", title);
        DebugLog.checkNotNullParameter("message", message);

        Log.d("WebAppInterface", "showNotification appelé avec title=" + title + ", message=" + message + ", data=" + data);

        try {
            JSONObject dataJson;
            // Empty or malformed data falls back to an empty object, so the notification is still
            // shown without a link. For example, {"link":"/a"} gives "/a", and "oops" gives null.
            if (data != null && !data.isEmpty()) {
                try {
                    dataJson = new JSONObject(data);
                } catch (Exception e) {
                    dataJson = new JSONObject();
                }
            } else {
                dataJson = new JSONObject();
            }
            String url = dataJson.optString("link", null);
            // No server id is available for notifications raised from the page, so null is passed.
            Integer serverNotificationId = null;
            notifications.show(title, message, url, serverNotificationId);
        } catch (Exception e) {
            Log.e("WebAppInterface", "Erreur lors de l'affichage de la notification: " + e.getMessage());
            showToast("Impossible d'afficher la notification");
        }
    }

    @JavascriptInterface
    public void updateNotificationBadge(int count) {
        Log.d("WebAppInterface", "updateNotificationBadge appelé avec count=" + count);
        // The count goes to the helper unchanged; clearNotificationBadge calls this with 0.
        notifications.updateBadgeCount(count);
    }

    @JavascriptInterface
    public int getUnreadNotificationCount() {
        // Returns 0 when nothing has been stored under notification_badge_count yet.
        int count = preferences.sharedPreferences.getInt("notification_badge_count", 0);
        Log.d("WebAppInterface", "getUnreadNotificationCount appelé, retourne " + count);
        return count;
    }

    @JavascriptInterface
    public void markNotificationRead(int notificationId) {
        Log.d("WebAppInterface", "markNotificationRead appelé avec id=" + notificationId);
        notifications.markRead(notificationId);
    }

    @JavascriptInterface
    public void markAllNotificationsRead() {
        Log.d("WebAppInterface", "markAllNotificationsRead appelé");
        Log.d("NotificationManager", "Marquage de toutes les notifications comme lues");
        // The background thread and the Main coroutine start independently, with no ordering
        // between them.
        new Thread(new BackgroundJob(8, notifications)).start();

        CoroutineLauncher.launch(
                CoroutineLauncher.createScope(AppDispatchers.Main),
                new MarkAllReadTask(this, null)
        );
    }

    @JavascriptInterface
    public void clearNotificationBadge() {
        Log.d("WebAppInterface", "clearNotificationBadge appelé");
        updateNotificationBadge(0);
    }

    @JavascriptInterface
    public void openNotifications() {
        CoroutineLauncher.launch(
                CoroutineLauncher.createScope(AppDispatchers.Main),
                new OpenNotifications(this, null)
        );
    }

    @JavascriptInterface
    public void checkForAppUpdates() {
        try {
            CoroutineLauncher.launch(
                    CoroutineLauncher.createScope(AppDispatchers.Main),
                    new CheckUpdatesTask(this, null)
            );
        } catch (Exception e) {
            Log.e("WebAppInterface", "Erreur lors de la vérification des mises à jour: " + e.getMessage());
            showToast("Impossible de vérifier les mises à jour");
        }
    }

    @JavascriptInterface
    public String getDeviceInfo() {
        Context context = activity;
        try {
            JSONObject info = new JSONObject();
            info.put("manufacturer", Build.MANUFACTURER);
            info.put("model", Build.MODEL);
            // The values of osVersion and sdkVersion come from Build.VERSION, and appVersion comes
            // from this package's versionName.
            info.put("osVersion", Build.VERSION.RELEASE);
            info.put("sdkVersion", Build.VERSION.SDK_INT);
            info.put("appVersion", context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName);
            return info.toString();
        } catch (Exception e) {
            Log.e("WebAppInterface", "Erreur lors de la récupération des infos de l'appareil: " + e.getMessage());
            // The fallback is also a JSON object string, so the page can parse both results the
            // same way and look for an error key.
            return "{\"error\": \"Impossible de récupérer les informations de l'appareil\"}";
        }
    }

    @JavascriptInterface
    public void pickImage(String callbackFunction) {
        DebugLog.checkNotNullParameter("callbackFunction", callbackFunction);
        Log.d("WebAppInterface", "pickImage appelé, callback: " + callbackFunction);

        try {
            // The catch covers only launching PickImage; the callback name is passed into the
            // task.
            CoroutineLauncher.launch(
                    CoroutineLauncher.createScope(AppDispatchers.Main),
                    new PickImage(this, null, callbackFunction)
            );
        } catch (Exception e) {
            Log.e("WebAppInterface", "Erreur lors de la sélection d'image: " + e.getMessage());
            showToast("Impossible de sélectionner une image");
        }
    }

    @JavascriptInterface
    public void takePhoto(String callbackFunction) {
        DebugLog.checkNotNullParameter("callbackFunction", callbackFunction);
        Log.d("WebAppInterface", "takePhoto appelé, callback: " + callbackFunction);

        try {
            CoroutineLauncher.launch(
                    CoroutineLauncher.createScope(AppDispatchers.Main),
                    new CaptureImage(this, null, callbackFunction)
            );
        } catch (Exception e) {
            Log.e("WebAppInterface", "Erreur lors de la prise de photo: " + e.getMessage());
            showToast("Impossible de prendre une photo");
        }
    }

    @JavascriptInterface
    public void jsLoaded() {
        Log.d("WebAppInterface", "jsLoaded appelé - La page a chargé le JavaScript");

        CoroutineLauncher.launch(
                CoroutineLauncher.createScope(AppDispatchers.Main),
                new JsLoadedTask(this, null)
        );
    }

    @JavascriptInterface
    public void showTestNotification() {
        Log.d("WebAppInterface", "showTestNotification appelé");
        try {
            CoroutineLauncher.launch(
                    CoroutineLauncher.createScope(AppDispatchers.Main),
                    new SendTestNotification(this, null)
            );
        } catch (Exception e) {
            Log.e("WebAppInterface", "Erreur lors de l'affichage de la notification de test: " + e.getMessage());
            showToast("Impossible d'afficher la notification de test");
        }
    }

    @JavascriptInterface
    public void syncNotifications() {
        Log.d("WebAppInterface", "syncNotifications appelé");

        // Each call gets a new IO scope, so sync runs requested close together can overlap.
        CoroutineLauncher.launch(
                CoroutineLauncher.createScope(AppDispatchers.IO),
                (scope, c) -> new NotificationSyncCheck(this).execute((Continuation) c)
        );
    }
}
