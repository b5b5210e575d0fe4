package cn.drabevex.android.alimama;

import android.content.Context;

import cn.drabevex.easyandroid.eventbus.bean.EasyBaseEvent;
import cn.drabevex.easyandroid.http.EasyHttp;
import cn.drabevex.easyandroid.util.gson.GsonUtils;

import io.reactivex.rxjava3.functions.Consumer;

/**
 * Requests of the Taobao account link.
 */
public class AliMamaHttpClient {

    /**
     * Applies to be a shopping-guide partner with a Taobao authorization code. The consumer is called once:
     * code 0 on success, else the server's code (or -1 on a failed request) with its message.
     */
    public static void applyPartnerByCode(Context context, String code, Consumer<EasyBaseEvent> consumer) {
        EasyHttp.url(context, "/api/daogouPartner/applyPartnerByCode").param("code", code).observeToJson()
                .map(json -> new EasyBaseEvent(GsonUtils.get(json, "code", -1), GsonUtils.get(json, "message", "")))
                .onErrorReturn(e -> new EasyBaseEvent(-1, e.getMessage())).subscribe(consumer);
    }
}
