/*
 * Stores a caller-supplied string under "temp_image_callback" and then opens a chooser for picking
 * an image from the external media store. The chooser is started for a result tagged with the
 * bridge's imagePickRequestCode, which keeps its result apart from results tagged with the camera
 * request code.
 */
package app.notifications;

import android.content.Intent;
import android.provider.MediaStore;

import kotlin.Unit;
import coroutineimpl.SuspendLambda;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import results.ResultChecks;
import kotlinx.coroutines.CoroutineScope;

public final class PickImage extends SuspendLambda implements Function2 {
    public final WebAppInterface bridge;
    public final String $value;

    public PickImage(WebAppInterface bridge, Continuation continuation, String str) {
        super(2, continuation);
        this.bridge = bridge;
        this.$value = str;
    }

    @Override
    public final Continuation create(Continuation continuation, Object obj) {
        return new PickImage(this.bridge, continuation, this.$value);
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        PickImage pickImage = (PickImage) create((Continuation) p2, (CoroutineScope) p1);
        Unit unit = Unit.INSTANCE;
        pickImage.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultChecks.throwOnFailure(obj);
        WebAppInterface webAppInterface = this.bridge;
        String str = this.$value;
        // Uses the same preference key as the camera flow, so starting a pick overwrites a value
        // saved by an earlier capture request, and a capture overwrites a pick's value.
        webAppInterface.preferences.sharedPreferences.edit().putString("temp_image_callback", str).apply();
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        // Unlike the camera flow, there is no resolveActivity check here; the chooser is started
        // directly.
        Intent chooser = Intent.createChooser(intent, "S\u00e9lectionner une image");
        webAppInterface.activity.startActivityForResult(chooser, webAppInterface.imagePickRequestCode);
        return Unit.INSTANCE;
    }
}
