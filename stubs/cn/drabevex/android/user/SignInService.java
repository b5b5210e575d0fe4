package cn.drabevex.android.user;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.JsonObject;

import cn.drabevex.easyandroid.util.PreferencesUtils;

/**
 * STAND-IN for the maker's sign-in service (accounts and sign-in are not rebuilt): one plain stand-in user
 * ({uid, nickname}) is signed in, unless an empty value is stored under its key, which means signed out.
 */
public class SignInService {
    private static final String KEY_USER = "sign_in_user";

    /**
     * The signed-in user, or null when none is.
     */
    public static JsonObject currentUser(Context context) {
        if (TextUtils.isEmpty(PreferencesUtils.get(context, KEY_USER, "signed in"))) {
            return null;
        }
        JsonObject user = new JsonObject();
        user.addProperty("uid", "stand-in");
        user.addProperty("nickname", "Stand-in user");
        return user;
    }
}
