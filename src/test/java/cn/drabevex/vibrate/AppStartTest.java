/*
 * Starts one activity of the app under Robolectric with native graphics on a 360x720 dp mdpi
 * screen, lets it settle, and writes its drawn screen to a PNG file. The activity is the launcher
 * activity unless the system property "start" names a class, and every system property beginning
 * with "e." becomes a string extra. A showing dialog is painted over the screen image, centred, on
 * a half-dark backdrop.
 */
package cn.drabevex.vibrate;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/** Starts the app (README: Start the app) and saves its screen as target/screen-Name.png. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h720dp-mdpi")
public class AppStartTest {

    @Test
    @SuppressWarnings("unchecked")
    public void start() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // An empty value selects the package's launcher activity; otherwise the value is taken as
        // an activity class name inside this app.
        String start = System.getProperty("start", "");
        Intent intent = start.isEmpty() ? app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())
                : new Intent().setClassName(app, start);
        // A null intent or an activity the manifest does not declare both fail here, with the
        // requested name in the message.
        assertNotNull("not declared: " + start, intent == null ? null : intent.resolveActivityInfo(app.getPackageManager(), 0));
        for (String key : System.getProperties().stringPropertyNames()) {
            // For example the property e.title=Pump becomes the extra "title" with value "Pump";
            // substring(2) strips the "e." prefix.
            if (key.startsWith("e.")) {
                intent.putExtra(key.substring(2), System.getProperty(key));
            }
        }
        // The class is loaded from the resolved component so that Robolectric builds that concrete
        // activity type.
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        // About 2 s of real time too, so that images fetched on other threads (Glide) arrive.
        for (int i = 0; i < 200; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }

        View screen = activity.getWindow().getDecorView();
        // The bitmap is sized to the decor view, so the picture covers the whole activity window.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        screen.draw(canvas);
        // A dialog has its own window outside the activity's decor view, so it has to be drawn
        // into the image separately.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            View window = dialog.getWindow().getDecorView();
            // Alpha 128 of 255 paints black at about half strength over the screen drawn so far.
            canvas.drawARGB(128, 0, 0, 0);
            // Centres the dialog: a 360 px wide image and a 300 px wide dialog give an x offset of
            // (360 - 300) / 2 = 30.
            canvas.translate((bitmap.getWidth() - window.getWidth()) / 2f, (bitmap.getHeight() - window.getHeight()) / 2f);
            window.draw(canvas);
        }
        File png = new File("target", "screen-" + type.getSimpleName() + ".png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // compress returns false when writing fails; PNG is lossless, so the quality value 100
            // has no effect.
            assertTrue(bitmap.compress(Bitmap.CompressFormat.PNG, 100, out));
        }
        System.out.println("Started " + type.getName() + ", screen: " + png.getAbsolutePath());
    }
}
