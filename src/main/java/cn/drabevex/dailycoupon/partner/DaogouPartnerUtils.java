package cn.drabevex.dailycoupon.partner;

import android.content.Context;

import cn.drabevex.easyandroid.util.PreferencesUtils;

/**
 * The user's state as a shopping-guide partner, as the app stored it (0 when nothing is): below 20
 * no partner, 20 a partner whose Taobao account is not linked yet, 21 and above a partner with a linked
 * Taobao account (stored when the server accepts a Taobao code, AliMamaHttpClient.applyPartnerByCode).
 */
public class DaogouPartnerUtils {
    /**
     * AliMamaUtils treats any state at or above this value as linked.
     */
    public static final int STATE_LINKED = 21;
    private static final String KEY_STATE = "daogouPartnerState";

    public static int partnerState(Context context) {
        // The state is stored as a string, hence the parse. A stored value that is not an integer
        // throws NumberFormatException.
        return Integer.parseInt(PreferencesUtils.get(context, KEY_STATE, "0"));
    }

    public static void setPartnerState(Context context, int state) {
        PreferencesUtils.set(context, KEY_STATE, String.valueOf(state));
    }
}
