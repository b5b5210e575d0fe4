package cn.drabevex.android.user;

import android.content.Context;

/**
 * The signed-in user of the sign-in service.
 */
public class UserBaseUtils {

    /**
     * The signed-in user, or null when nobody is signed in.
     */
    public static Object getCurUser(Context context) {
        // This asks SignInService on every call and keeps no copy here.
        return SignInService.currentUser(context);
    }
}
