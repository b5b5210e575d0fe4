package cn.drabevex.easyandroid.util.image;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

/**
 * Entry to Glide for the screens' image loads.
 */
public class GlideUtils {

    public static RequestManager with(Context activity) {
        // Loads follow the lifecycle of an Activity context. A destroyed Activity makes Glide
        // throw IllegalArgumentException.
        return Glide.with(activity);
    }
}
