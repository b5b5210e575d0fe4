/*
 * Starts partner authorisation for the current user, closing at once if there is none. Otherwise
 * it hosts an AliMamaLoginFragment in the blank layout. When the stored switch
 * "taobao_auth_getway" is "1" (also the default) and package com.taobao.taobao is installed, the
 * fragment opens a blank page and stays hidden while an OAuth-code request intent goes to that
 * package. Otherwise the fragment loads the server's partnerTaobaoAuth page directly.
 */
package cn.drabevex.android.alimama;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import cn.drabevex.android.R;
import cn.drabevex.android.user.UserBaseUtils;
import cn.drabevex.easyandroid.EasyActivity;
import cn.drabevex.easyandroid.EasyPreferences;
import cn.drabevex.easyandroid.bind.ViewFindUtils;
import cn.drabevex.easyandroid.util.PreferencesUtils;
import cn.drabevex.easyandroid.util.system.AppUtils;

public class AliMamaLoginActivity extends EasyActivity {
    /**
     * The same request code serves both paths. It is used for the client request here and again by
     * the fragment when it replays a code caught from a web page, so one onActivityResult branch
     * handles both.
     */
    public static final int REQUEST_ACTION_GETWAY = 59995;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (UserBaseUtils.getCurUser(activity) == null) {
            finish();
            return;
        }

        if (TextUtils.equals(PreferencesUtils.get(activity, "taobao_auth_getway", "1"), "1")
                && AppUtils.hasInstall(activity, "com.taobao.taobao")) {
            setContentView(R.layout.blank_activity);
            getSupportFragmentManager().beginTransaction().replace(R.id.blank_activity, new AliMamaLoginFragment().put("url", "about:blank")).disallowAddToBackStack().commitNowAllowingStateLoss();
            ViewFindUtils.setVisible(view, R.id.blank_activity, false);
            // Ask the Taobao client for an OAuth code; the result is delivered to the hidden fragment
            Intent intent = new Intent("com.taobao.open.intent.action.GETWAY");
            intent.setData(Uri.parse("tbopen://m.taobao.com/getway/oauth?pluginName=taobao.oauth.code.create&apkSign=&sign=&appkey=" + PreferencesUtils.getDecrypt(activity, "alimama_auth_app_key", "YOUR_ALIMAMA_APP_KEY")));
            intent.setPackage("com.taobao.taobao");
            startActivityForResult(intent, REQUEST_ACTION_GETWAY);
        } else {
            setContentView(R.layout.blank_activity);
            getSupportFragmentManager().beginTransaction().replace(R.id.blank_activity, new AliMamaLoginFragment().put("url", EasyPreferences.getServerUrl(activity) + "/daogou/partnerTaobaoAuth")).disallowAddToBackStack().commitNowAllowingStateLoss();
        }
    }
}
