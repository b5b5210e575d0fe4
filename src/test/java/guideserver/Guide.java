package guideserver;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.preference.PreferenceManager;

import cn.drabevex.easyandroid.EasyPreferences;

import io.reactivex.rxjava3.core.Observable;

import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicReference;

/** Test helper: the stand-in server, started once and set as the app's server, and waiting for answers. */
public class Guide {
    private static int port;

    public static String start() throws Exception {
        if (port == 0) {
            port = GuideServer.start(0);
        }
        return point("http://localhost:" + port);
    }

    public static String point(String url) {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putString(EasyPreferences.SERVER_URL, url).commit();
        return url;
    }

    /** The first value or the error, delivered on the main looper. */
    public static Object await(Observable<?> observable) throws InterruptedException {
        AtomicReference<Object> result = new AtomicReference<>();
        observable.subscribe(result::set, result::set);
        return await(result);
    }

    public static <T> T await(AtomicReference<T> result) throws InterruptedException {
        for (int i = 0; i < 1000 && result.get() == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return result.get();
    }
}
