/*
 * Checks the base activity and fragment in Robolectric: when onInitData runs relative to the first
 * resume, that an activity result reaches a hosted fragment, and how EasyTypeAction starts targets
 * of type class and url. InitActivity counts onInitData calls and records hasInit as it was in the
 * first resume. ResultFragment records the request code and data it receives. The url test follows
 * the started intent into EasyBlankActivity and inspects the EasyWebFragment it hosts, including
 * which links the web view keeps and which are handed to other apps.
 */
package cn.drabevex.easyandroid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import cn.drabevex.android.R;

@RunWith(RobolectricTestRunner.class)
public class EasyActivityTest {

    public static class InitActivity extends EasyActivity {
        /**
         * Number of onInitData calls; it must stay at 1 across a pause and resume.
         */
        int inits;
        /**
         * hasInit as it stood during the first resume; it starts true, so a false value proves it
         * was captured before init.
         */
        boolean hasInitInFirstResume = true;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.blank_activity);
        }

        @Override
        protected void onResume() {
            super.onResume();
            // The flag is captured only while onInitData has not yet run.
            if (inits == 0) {
                hasInitInFirstResume = hasInit;
            }
        }

        @Override
        public void onInitData() {
            inits++;
        }
    }

    public static class ResultFragment extends EasyFragment {
        int requestCode;
        Intent data;

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            this.requestCode = requestCode;
            this.data = data;
        }
    }

    @Test
    public void onInitDataRunsOnceAfterTheFirstResume() {
        ActivityController<InitActivity> controller = Robolectric.buildActivity(InitActivity.class).setup();
        InitActivity activity = controller.get();
        // hasInit was false during the first resume and true after setup, so init follows that
        // resume.
        assertFalse(activity.hasInitInFirstResume);
        assertTrue(activity.hasInit);
        // The activity field points back to the activity itself, and view is the content holding
        // the blank layout.
        assertEquals(activity, activity.activity);
        assertTrue(activity.view.findViewById(R.id.blank_activity) != null);
        // Another resume does not run init again.
        controller.pause().resume();
        assertEquals(1, activity.inits);
    }

    @Test
    public void activityResultReachesTheHostedFragment() {
        InitActivity activity = Robolectric.buildActivity(InitActivity.class).setup().get();
        ResultFragment fragment = new ResultFragment();
        // commitNow attaches the fragment at once, so it is in place before the result arrives.
        activity.getSupportFragmentManager().beginTransaction().replace(R.id.blank_activity, fragment).commitNow();
        Intent request = new Intent("com.taobao.open.intent.action.GETWAY");
        activity.startActivityForResult(request, 59995);
        // The result is delivered to the activity for its own request; the fragment must still
        // receive the request code and the data.
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, new Intent().putExtra("result", "c1"));
        assertEquals(59995, fragment.requestCode);
        assertEquals("c1", fragment.data.getStringExtra("result"));
        assertEquals(activity, fragment.activity);
    }

    @Test
    public void classActionStartsTheActivityWithParamsAsExtras() {
        InitActivity activity = Robolectric.buildActivity(InitActivity.class).setup().get();
        // Params in query form become string extras, with the JSON value after goods= kept whole.
        // The label goes in as the title extra, and 20071 is the request code.
        EasyTypeAction.startAction(activity, "Shop", "class", InitActivity.class.getName(), "shopId=7&goods={\"a\":1}", 20071);
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(20071, started.requestCode);
        assertEquals(InitActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals("7", started.intent.getStringExtra("shopId"));
        assertEquals("{\"a\":1}", started.intent.getStringExtra("goods"));
        assertEquals("Shop", started.intent.getStringExtra("title"));
    }

    @Test
    public void urlActionShowsThePageInTheWebFragmentAndHandsOtherAppsTheirLinks() {
        InitActivity activity = Robolectric.buildActivity(InitActivity.class).setup().get();
        EasyTypeAction.startAction(activity, "Policy", "url", "https://example.invalid/p", "pkgname=x");
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // The started intent is built into EasyBlankActivity, which shows the title and hosts the
        // web fragment.
        EasyBlankActivity host = Robolectric.buildActivity(EasyBlankActivity.class, intent).setup().get();
        // Idling lets the fragment finish init and load the page.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Policy", ((TextView) host.findViewById(R.id.blank_activity_title)).getText().toString());
        EasyWebFragment web = (EasyWebFragment) host.getSupportFragmentManager().findFragmentById(R.id.blank_activity);
        assertTrue(web.hasInit());
        // The params string is appended as the URL's query: p?pkgname=x.
        assertEquals("https://example.invalid/p?pkgname=x", shadowOf(web.webView).getLastLoadedUrl());

        // An https link stays in the web view, because the client does not override it.
        assertFalse(shadowOf(web.webView).getWebViewClient().shouldOverrideUrlLoading(web.webView, "https://example.invalid/q"));
        // A link with another scheme is taken by onEasyWebCalled and started as an activity with
        // that URL as its data.
        assertTrue(web.onEasyWebCalled(web.webView, "tbopen://m.taobao.com/x"));
        assertEquals("tbopen://m.taobao.com/x", shadowOf(host).getNextStartedActivity().getDataString());
        // With openClient set to 0, the link is still consumed, but no activity starts.
        web.put("openClient", "0");
        assertTrue(web.onEasyWebCalled(web.webView, "tbopen://m.taobao.com/y"));
        assertEquals(null, shadowOf(host).getNextStartedActivity());
    }
}
