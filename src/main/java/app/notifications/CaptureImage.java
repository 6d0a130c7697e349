/*
 * Saves a caller-supplied string under the "temp_image_callback" preference and then starts the
 * system camera for a result tagged with the bridge's cameraRequestCode. If no camera app can
 * handle the request, it logs and shows a toast instead. create rebuilds the instance for a new
 * continuation, and invoke runs the body once and returns Unit.
 */
package app.notifications;

import android.content.Intent;
import android.provider.MediaStore;
import android.util.Log;

import com.norberex.app.MainActivity;

import kotlin.Unit;
import coroutineimpl.SuspendLambda;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import results.ResultChecks;
import kotlinx.coroutines.CoroutineScope;

public final class CaptureImage extends SuspendLambda implements Function2 {
    public final WebAppInterface bridge;
    public final String $value;

    public CaptureImage(WebAppInterface bridge, Continuation continuation, String str) {
        super(2, continuation);
        this.bridge = bridge;
        this.$value = str;
    }

    @Override
    public final Continuation create(Continuation continuation, Object obj) {
        return new CaptureImage(this.bridge, continuation, this.$value);
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        // Casts the scope and continuation arguments, so arguments of any other type throw
        // ClassCastException before any work is done.
        CaptureImage captureImage = (CaptureImage) create((Continuation) p2, (CoroutineScope) p1);
        Unit unit = Unit.INSTANCE;
        captureImage.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultChecks.throwOnFailure(obj);
        WebAppInterface webAppInterface = this.bridge;
        String str = this.$value;
        // The string is stored before the intent is resolved, so it is saved even when no camera
        // app exists; apply() updates the in-memory preferences at once and writes them to disk
        // asynchronously.
        webAppInterface.preferences.sharedPreferences.edit().putString("temp_image_callback", str).apply();
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        MainActivity mainActivity = webAppInterface.activity;
        // resolveActivity returns null when no installed activity accepts ACTION_IMAGE_CAPTURE,
        // and starting such an intent would throw ActivityNotFoundException.
        if (intent.resolveActivity(mainActivity.getPackageManager()) != null) {
            mainActivity.startActivityForResult(intent, webAppInterface.cameraRequestCode);
        } else {
            Log.e("WebAppInterface", "Aucune application d'appareil photo disponible");
            webAppInterface.showToast("Aucune application d'appareil photo disponible");
        }
        return Unit.INSTANCE;
    }
}
