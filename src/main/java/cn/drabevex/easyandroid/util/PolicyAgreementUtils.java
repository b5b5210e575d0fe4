/*
 * Stores the privacy-policy answer as an int in the same preferences file that PreferencesUtils
 * uses.
 */
package cn.drabevex.easyandroid.util;

import android.content.Context;

/**
 * The stored answer to the privacy-policy dialog: 1 = agreed, 0 = not yet.
 */
public class PolicyAgreementUtils {
    private static final String KEY = "policy_agreement_allow";

    public static int getPolicyAgreementAllow(Context context) {
        // Until an answer is saved, the default 0 is returned, meaning not yet agreed.
        return PreferencesUtils.getPreferences(context).getInt(KEY, 0);
    }

    public static void setPolicyAgreementAllow(Context context, int allow) {
        PreferencesUtils.getPreferences(context).edit().putInt(KEY, allow).apply();
    }
}
