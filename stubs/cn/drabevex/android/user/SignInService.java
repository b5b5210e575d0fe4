package cn.drabevex.android.user;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import cn.drabevex.easyandroid.util.PreferencesUtils;

/**
 * STAND-IN for the maker's sign-in service (accounts and sign-in are not rebuilt): it only keeps the
 * signed-in user ({uid, nickname}) in the preferences. Nothing in the app signs in; a test may.
 */
public class SignInService {
    private static final String KEY_USER = "sign_in_user";

    /**
     * The signed-in user, or null when none is.
     */
    public static JsonObject currentUser(Context context) {
        String json = PreferencesUtils.get(context, KEY_USER, "");
        return TextUtils.isEmpty(json) ? null : JsonParser.parseString(json).getAsJsonObject();
    }

    public static void signIn(Context context, String uid, String nickname) {
        JsonObject user = new JsonObject();
        user.addProperty("uid", uid);
        user.addProperty("nickname", nickname);
        PreferencesUtils.set(context, KEY_USER, user.toString());
    }
}
