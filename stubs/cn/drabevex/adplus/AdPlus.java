package cn.drabevex.adplus;

import android.content.Context;
import android.util.Log;
import android.view.ViewGroup;

/**
 * Stand-in for the maker's ad library (cn.drabevex.adplus), which no registry serves: it loads no
 * ad and leaves the banner container as it is.
 */
public class AdPlus {
    private static final String TAG = "AdPlus";

    /**
     * Would load a banner into the container; the stand-in only logs the request.
     */
    public void loadBannerAd(Context context, ViewGroup container, Object listener) {
        Log.d(TAG, "loadBannerAd: no ad in this build (" + context.getClass().getSimpleName() + ")");
    }
}
