/*
 * Tests both routes of AliMamaLoginActivity against the guide server. The web route, picked with
 * taobao_auth_getway set to "0", hosts a WebView on the auth page. The test hands its
 * WebViewClient the redirect that carries the code, then checks the toast and the activity result.
 * The client route, taken once a package named like the Taobao app is installed, sends an intent
 * with the appkey and turns the result that comes back into RESULT_OK or RESULT_CANCELED. With an
 * empty sign_in_user the screen closes straight away.
 */
package cn.drabevex.android.alimama;

import static guideserver.Guide.waitFor;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import cn.drabevex.android.R;
import cn.drabevex.dailycoupon.partner.DaogouPartnerUtils;
import cn.drabevex.easyandroid.util.PreferencesUtils;
import guideserver.Guide;

@RunWith(RobolectricTestRunner.class)
public class AliMamaLoginActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * setup drives the activity through create, start and resume, so the fragment and its WebView
     * exist on return.
     */
    static AliMamaLoginActivity start() {
        return Robolectric.buildActivity(AliMamaLoginActivity.class).setup().get();
    }

    @Test
    public void webRouteCatchesTheCodeOfTheRedirect() throws Exception {
        String server = Guide.start();
        PreferencesUtils.set(app, "taobao_auth_getway", "0");
        // The same redirect code is sent on both passes, so the first pass links the account and
        // the second is refused as already used.
        for (String expected : new String[]{"Taobao account linked, partner application sent", "This authorization code was used already"}) {
            AliMamaLoginActivity a = start();
            WebView web = (WebView) a.getSupportFragmentManager().findFragmentById(R.id.blank_activity).getView();
            assertEquals(server + "/daogou/partnerTaobaoAuth", shadowOf(web).getLastLoadedUrl());
            var client = shadowOf(web).getWebViewClient();
            // A true return means the client took over the redirect instead of letting the WebView
            // load it.
            assertTrue(client.shouldOverrideUrlLoading(web, server + "/api/daogouPartner/applyPartnerByCode?state=1&code=Ab12Cd34"));
            waitFor(a::isFinishing);
            assertEquals(expected, ShadowToast.getTextOfLatestToast());
            // Only the successful application ends with RESULT_OK, and the refusal gives
            // RESULT_CANCELED.
            assertEquals(expected.startsWith("Taobao") ? Activity.RESULT_OK : Activity.RESULT_CANCELED, shadowOf(a).getResultCode());
        }
        // The refused second attempt leaves the linked state from the first one in place.
        assertEquals(DaogouPartnerUtils.STATE_LINKED, DaogouPartnerUtils.partnerState(app));
    }

    @Test
    public void clientRouteAsksTaobaoAndCloses() throws Exception {
        Guide.start();
        PackageInfo taobao = new PackageInfo();
        taobao.packageName = "com.taobao.taobao";
        // With a package of this name installed, the activity asks the Taobao app instead of
        // opening the web page.
        shadowOf(app.getPackageManager()).installPackage(taobao);
        for (String code : new String[]{"Client9876", null}) {
            AliMamaLoginActivity a = start();
            var asked = shadowOf(a).getNextStartedActivityForResult();
            assertEquals("YOUR_ALIMAMA_APP_KEY", asked.intent.getData().getQueryParameter("appkey"));
            // No code (Taobao left without one): the screen just closes.
            shadowOf(a).receiveResult(asked.intent, Activity.RESULT_OK, code == null ? null : new Intent().putExtra("result", code));
            waitFor(a::isFinishing);
            // A returned code gives RESULT_OK, and a result with no data gives RESULT_CANCELED.
            assertEquals(code == null ? Activity.RESULT_CANCELED : Activity.RESULT_OK, shadowOf(a).getResultCode());
        }
        // Clearing the signed-in user makes the next start finish during setup.
        PreferencesUtils.set(app, "sign_in_user", "");
        assertTrue(start().isFinishing());
    }
}
