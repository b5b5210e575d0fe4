/*
 * Turns a server-given type, data and "k=v&k=v" params into an Intent and starts it. getIntent
 * builds either a web page hosted in EasyBlankActivity or an intent for a named class. The
 * startAction overloads choose how that intent is launched. When getIntent returns null, nothing
 * starts.
 */
package cn.drabevex.easyandroid;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.collection.ArrayMap;
import androidx.fragment.app.Fragment;

import cn.drabevex.easyandroid.util.ArgsParseUtils;
import cn.drabevex.easyandroid.util.LogUtils;

/**
 * Starts what a "type" and its data name: type "url" shows the page data (params appended as its query)
 * in an {@link EasyWebFragment}; type "class" starts the Activity named by data with the params
 * "k=v&amp;k=v" as string extras, or hosts it in {@link EasyBlankActivity} when it is a Fragment.
 */
public class EasyTypeAction {

    public static void startAction(Context context, String title, String type, String data, String params) {
        Intent intent = getIntent(context, title, type, data, params);
        if (intent == null) {
            return;
        }
        // Starting an activity from a non-Activity context, such as the application context, needs
        // FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Same as the five-argument form, with empty params.
     */
    public static void startAction(EasyActivity activity, String title, String type, String data) {
        startAction(activity, title, type, data, "");
    }

    /**
     * The result comes back to activity.onActivityResult, which EasyActivity also hands on to its
     * fragments.
     */
    public static void startAction(EasyActivity activity, String title, String type, String data, String params, int requestCode) {
        Intent intent = getIntent(activity, title, type, data, params);
        if (intent != null) {
            activity.startActivityForResult(intent, requestCode);
        }
    }

    private static Intent getIntent(Context context, String title, String type, String data, String params) {
        if (TextUtils.equals(type, "url")) {
            Bundle args = new Bundle();
            String url = data;
            if (!TextUtils.isEmpty(params)) {
                // For data "page" and params "b=2" the url becomes "page?b=2"; for "page?a=1" it
                // becomes "page?a=1&b=2".
                url += (url.contains("?") ? "&" : "?") + params;
            }
            args.putString("url", url);
            return getHostIntent(context, title, EasyWebFragment.class.getName(), args);
        }
        if (TextUtils.equals(type, "class")) {
            Bundle args = new Bundle();
            // The title is added as a "title" extra beside the parsed params, so an Activity
            // target receives it as well.
            if (!TextUtils.isEmpty(title)) {
                args.putString("title", title);
            }
            ArrayMap<String, String> map = ArgsParseUtils.parseArgs(params);
            for (int i = 0; map != null && i < map.size(); i++) {
                args.putString(map.keyAt(i), map.valueAt(i));
            }
            try {
                Class<?> target = Class.forName(data);
                if (Activity.class.isAssignableFrom(target)) {
                    return new Intent(context, target).putExtras(args);
                }
                // A Fragment target is hosted in EasyBlankActivity, which merges these args into
                // the fragment's own arguments.
                if (Fragment.class.isAssignableFrom(target)) {
                    return getHostIntent(context, title, data, args);
                }
            } catch (ClassNotFoundException e) {
                LogUtils.e(e, data);
            }
        }
        // Reached for an unknown type, for a missing class, or for a class that is neither an
        // Activity nor a Fragment.
        LogUtils.e("No action for type " + type + ": " + data);
        return null;
    }

    private static Intent getHostIntent(Context context, String title, String fragment, Bundle args) {
        return new Intent(context, EasyBlankActivity.class).putExtra("title", title).putExtra("fragment", fragment).putExtra("args", args);
    }
}
