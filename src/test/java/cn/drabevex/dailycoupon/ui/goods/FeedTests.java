/*
 * Gives goods-feed tests a way to aim the app at a local server, host a fragment the way the app
 * does, give a view a fixed size and wait on the main looper.
 */
package cn.drabevex.dailycoupon.ui.goods;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;

import androidx.fragment.app.Fragment;
import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;

import cn.drabevex.android.R;
import cn.drabevex.easyandroid.EasyBlankActivity;
import cn.drabevex.easyandroid.EasyPreferences;
import cn.drabevex.easyandroid.EasyTypeAction;

/**
 * Points the app at a loopback port, hosts a fragment as EasyTypeAction does, lays out, waits.
 */
final class FeedTests {

    /**
     * commit writes synchronously, so the new SERVER_URL is in place before the next request reads
     * it.
     */
    static void serverAt(int port) {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString(EasyPreferences.SERVER_URL, "http://127.0.0.1:" + port).commit();
    }

    @SuppressWarnings("unchecked")
    static <T extends Fragment> T host(Class<T> fragment) {
        Application app = RuntimeEnvironment.getApplication();
        // startAction only records an intent on the shadow application, and that recorded intent
        // is then used to build EasyBlankActivity, so the fragment is created through the app's
        // own route.
        EasyTypeAction.startAction(app, "", "class", fragment.getName(), "");
        Intent intent = shadowOf(app).getNextStartedActivity();
        EasyBlankActivity activity = Robolectric.buildActivity(EasyBlankActivity.class, intent).setup().get();
        // The hosted fragment sits in the container with id blank_activity, and the cast is
        // unchecked because the type comes from the caller's class.
        return (T) activity.getSupportFragmentManager().findFragmentById(R.id.blank_activity);
    }

    static void layOut(View view, int height) {
        // Width is fixed at 1080 px, and height is the caller's choice.
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, height);
    }

    /**
     * Polls up to 300 times, 20 ms apart (about 6 s), idling the main looper each time so that
     * posted callbacks run, and fails on the final check if the condition never held.
     */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }
}
