/*
 * Ends the authorisation by turning an OAuth code into a partner application on the server, then
 * closing the hosting activity with the outcome. A code arrives in one of two ways. It can come as
 * the "result" extra of the client's activity result, or inside a web request to
 * applyPartnerByCode, which is intercepted and replayed as a result with the same request code.
 */
package cn.drabevex.android.alimama;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import androidx.collection.ArrayMap;

import cn.drabevex.android.R;
import cn.drabevex.easyandroid.EasyWebFragment;
import cn.drabevex.easyandroid.eventbus.bean.EasyBaseEvent;
import cn.drabevex.easyandroid.util.ArgsParseUtils;
import cn.drabevex.easyandroid.util.ToastUtils;

import io.reactivex.rxjava3.functions.Consumer;

public class AliMamaLoginFragment extends EasyWebFragment {
    public AliMamaLoginFragment() {
        super();
        put("openClient", "0");
    }

    @Override
    public boolean onEasyWebCalled(WebView view, String url) {
        // Before initialisation, URLs go straight to the base handling with no interception.
        if(!hasInit()) {
            return super.onEasyWebCalled(view, url);
        }

        if(url.contains("/api/daogouPartner/applyPartnerByCode")) {
            ArrayMap<String, String> args;
            if(!url.contains("?")){
                args = new ArrayMap<>();
            } else {
                args = ArgsParseUtils.parseArgs(url.substring(url.indexOf("?")+1));
            }
            // Only a URL that carries a code parameter is consumed, and returning true stops
            // normal handling. For example, ".../applyPartnerByCode?code=abc" replays "abc" as the
            // result extra.
            if(args.containsKey("code")) {
                onActivityResult(AliMamaLoginActivity.REQUEST_ACTION_GETWAY, Activity.RESULT_OK, new Intent().putExtra("result", args.get("code")));
                return true;
            }
        }
        return super.onEasyWebCalled(view, url);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if(requestCode == AliMamaLoginActivity.REQUEST_ACTION_GETWAY) {
            if(data!=null && data.hasExtra("result")) {
                AliMamaHttpClient.applyPartnerByCode(activity, data.getStringExtra("result"), new Consumer<EasyBaseEvent>() {
                    @Override
                    public void accept(EasyBaseEvent baseEvent) throws Throwable {
                        ToastUtils.show(activity, baseEvent.message);
                        // A server code of 0 means success and sets RESULT_OK. Any other code sets
                        // RESULT_CANCELED. The server message is shown as a toast either way.
                        if(baseEvent.code == 0) {
                            activity.setResult(Activity.RESULT_OK);
                            activity.finish(R.anim.easy_hold, R.anim.easy_fade_out);
                            return;
                        }
                        activity.setResult(Activity.RESULT_CANCELED);
                        activity.finish(R.anim.easy_hold, R.anim.easy_fade_out);
                    }
                });

            } else {
                // With no "result" extra the activity just closes without setting a result, so the
                // caller gets Android's default canceled result.
                activity.finish();
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }
}
