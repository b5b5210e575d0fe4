package cn.drabevex.android.user;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import cn.drabevex.easyandroid.util.PreferencesUtils;

/**
 * STAND-IN for the maker's sign-in service (accounts and sign-in are not rebuilt): the user ({uid, nickname})
 * kept in the preferences, and one plain stand-in user while nothing is stored there. An empty stored value
 * means signed out.
 */
public class SignInService {
    private static final String KEY_USER = "sign_in_user";

    /**
     * The signed-in user, or null when none is.
     */
    public static JsonObject currentUser(Context context) {
        String json = PreferencesUtils.get(context, KEY_USER, null);
        if (json == null) {
            JsonObject user = new JsonObject();
            user.addProperty("uid", "stand-in");
            user.addProperty("nickname", "Stand-in user");
            return user;
        }
        return TextUtils.isEmpty(json) ? null : JsonParser.parseString(json).getAsJsonObject();
    }
}
