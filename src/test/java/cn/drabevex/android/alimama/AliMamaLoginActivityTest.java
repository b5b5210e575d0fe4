package cn.drabevex.android.alimama;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import cn.drabevex.android.R;
import cn.drabevex.android.user.SignInService;
import cn.drabevex.dailycoupon.partner.DaogouPartnerUtils;
import cn.drabevex.easyandroid.util.PreferencesUtils;
import guideserver.Guide;

@RunWith(RobolectricTestRunner.class)
public class AliMamaLoginActivityTest {
    private String server;

    @Before
    public void setUp() throws Exception {
        server = Guide.start();
        SignInService.signIn(RuntimeEnvironment.getApplication(), "u1", "Tester");
    }

    static Activity finished(Activity activity) throws InterruptedException {
        for (int i = 0; i < 300 && !activity.isFinishing(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(activity.isFinishing());
        return activity;
    }

    @Test
    public void webRouteCatchesTheCodeOfTheRedirect() throws Exception {
        PreferencesUtils.set(RuntimeEnvironment.getApplication(), "taobao_auth_getway", "0");
        for (String expected : new String[]{"Taobao account linked, partner application sent", "This authorization code was used already"}) {
            AliMamaLoginActivity activity = Robolectric.buildActivity(AliMamaLoginActivity.class).setup().get();
            WebView web = (WebView) activity.getSupportFragmentManager().findFragmentById(R.id.blank_activity).getView();
            assertEquals(server + "/daogou/partnerTaobaoAuth", shadowOf(web).getLastLoadedUrl());
            WebViewClient client = shadowOf(web).getWebViewClient();
            assertFalse(client.shouldOverrideUrlLoading(web, server + "/daogou/partnerApply"));
            assertTrue(client.shouldOverrideUrlLoading(web, server + "/api/daogouPartner/applyPartnerByCode?state=1&code=Ab12Cd34"));
            finished(activity);
            assertEquals(expected, ShadowToast.getTextOfLatestToast());
            assertEquals(expected.startsWith("Taobao") ? Activity.RESULT_OK : Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
        }
        assertEquals(DaogouPartnerUtils.STATE_LINKED, DaogouPartnerUtils.partnerState(RuntimeEnvironment.getApplication()));
    }

    @Test
    public void clientRouteAsksTaobaoForTheCode() throws Exception {
        PackageInfo taobao = new PackageInfo();
        taobao.packageName = "com.taobao.taobao";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(taobao);
        AliMamaLoginActivity activity = Robolectric.buildActivity(AliMamaLoginActivity.class).setup().get();
        ShadowActivity.IntentForResult asked = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(AliMamaLoginActivity.REQUEST_ACTION_GETWAY, asked.requestCode);
        assertEquals("com.taobao.open.intent.action.GETWAY", asked.intent.getAction());
        assertEquals("YOUR_ALIMAMA_APP_KEY", asked.intent.getData().getQueryParameter("appkey"));
        shadowOf(activity).receiveResult(asked.intent, Activity.RESULT_OK, new Intent().putExtra("result", "Client9876"));
        assertEquals(Activity.RESULT_OK, shadowOf(finished(activity)).getResultCode());

        // Backed out of Taobao: no code, the screen closes without a request.
        activity = Robolectric.buildActivity(AliMamaLoginActivity.class).setup().get();
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
    }

    @Test
    public void nobodySignedInClosesTheScreen() {
        PreferencesUtils.set(RuntimeEnvironment.getApplication(), "sign_in_user", "");
        assertTrue(Robolectric.buildActivity(AliMamaLoginActivity.class).setup().get().isFinishing());
    }
}
