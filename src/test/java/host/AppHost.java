package host;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import backend.BackendStub;

import com.norberex.app.MainActivity;

import java.io.FileOutputStream;

import managers.NotificationHelper;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowWebView;

/**
 * The app's start under Robolectric as its host (mvn -Pstart test): the backend stand-in runs and the
 * server setting points at it, then MyApplication is created and MainActivity opened from the
 * launcher intent; what the screen shows is printed and drawn to target/main-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppHost {
    /**
     * Static because it is started and stopped once per class.
     */
    private static BackendStub backend;

    @BeforeClass
    public static void startBackend() {
        backend = BackendStub.start();
        System.setProperty(NotificationHelper.API_URL_PROPERTY, backend.baseUrl());
    }

    @AfterClass
    public static void stopBackend() {
        backend.stop();
    }

    @Test
    public void start() throws Exception {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // Resolves the launcher intent through the manifest, to print which activity it targets.
        ResolveInfo target = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(launcher, 0);
        System.out.println("Application: " + RuntimeEnvironment.getApplication().getClass().getName());
        System.out.println("Backend stand-in: " + backend.baseUrl());
        System.out.println("Launcher activity: " + target.activityInfo.name);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, launcher).setup().get();
        // Runs work posted during setup, such as the page load, before the WebView's URL is read.
        shadowOf(Looper.getMainLooper()).idle();
        ShadowWebView webView = shadowOf(activity.webView);
        System.out.println("WebView URL: " + webView.getLastLoadedUrl());
        System.out.println("JavaScript bridge \"Android\": " + webView.getJavascriptInterface("Android").getClass().getName());
        print(activity.getWindow().getDecorView().findViewById(android.R.id.content), "");

        View root = activity.getWindow().getDecorView();
        // Sized from the laid-out root; with a zero width or height Bitmap.createBitmap throws
        // IllegalArgumentException.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // A path relative to the working directory; if target/ is missing, this throws
        // FileNotFoundException.
        try (FileOutputStream out = new FileOutputStream("target/main-screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen drawn to target/main-screen.png (" + root.getWidth() + "x" + root.getHeight() + ")");
    }

    /**
     * Prints the tree depth first, two spaces deeper per level, marking views that are not
     * VISIBLE.
     */
    private static void print(View view, String indent) {
        // getResourceEntryName is called only for views with an id, since NO_ID has no entry to
        // look up.
        String id = view.getId() == View.NO_ID ? "" : " #" + view.getResources().getResourceEntryName(view.getId());
        System.out.println(indent + view.getClass().getSimpleName() + id
                + (view.getVisibility() == View.VISIBLE ? "" : " (hidden)") + " " + view.getWidth() + "x" + view.getHeight());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}
