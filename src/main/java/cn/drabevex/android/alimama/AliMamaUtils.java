package cn.drabevex.android.alimama;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import cn.drabevex.android.R;
import cn.drabevex.dailycoupon.partner.DaogouPartnerUtils;
import cn.drabevex.dailycoupon.ui.goods.Goods;
import cn.drabevex.dailycoupon.ui.goods.GoodsUtils;
import cn.drabevex.easyandroid.EasyTypeAction;
import cn.drabevex.easyandroid.util.ToastUtils;
import cn.drabevex.easyandroid.util.system.ClipboardUtils;

/**
 * Taobao actions on a goods: its token to the clipboard, its coupon page, sharing it. Each needs the
 * user's Taobao account linked (partner state 21 and above); otherwise AliMamaLoginActivity is started
 * for result (20011 copy, 20012 open, 20013 share) and the caller repeats the action on RESULT_OK.
 */
public class AliMamaUtils {
    /**
     * These are the request codes for AliMamaLoginActivity. They must differ from the calling
     * activity's other request codes, because its onActivityResult tells the three actions apart
     * by them.
     */
    public static final int REQUEST_COPY_TAO_TOKEN = 20011;
    public static final int REQUEST_OPEN_URL = 20012;
    public static final int REQUEST_SHARE_GOODS = 20013;

    public static void copyTaoToken(final Activity activity, Goods goods) {
        if (!isLinked(activity, REQUEST_COPY_TAO_TOKEN)) {
            return;
        }
        // The token text includes the price after the coupon.
        ClipboardUtils.copyToClipboard(activity, getTaoToken(activity, goods), new ClipboardUtils.ClipboardListener<CharSequence>() {
            @Override
            public void onClipboard(int mode, CharSequence clipboardText) {
                // The toast shows only after an actual copy with non-empty text. Other listener
                // modes stay silent.
                if (mode == ClipboardUtils.MODE_COPY && !TextUtils.isEmpty(clipboardText)) {
                    ToastUtils.show(activity, R.string.detail_tao_token_copied);
                }
            }
        });
    }

    /**
     * Opens the goods' click URL (with its coupon).
     */
    public static void openUrl(Activity activity, Goods goods) {
        if (isLinked(activity, REQUEST_OPEN_URL)) {
            EasyTypeAction.startAction(activity, goods.getGoodsName(), "url", goods.getCoupon_click_url(), "");
        }
    }

    /**
     * Shares the goods' token text through the apps that send text.
     */
    public static void shareGoods(Activity activity, Goods goods) {
        if (isLinked(activity, REQUEST_SHARE_GOODS)) {
            // The shared text is the same token text that copyTaoToken puts on the clipboard.
            Intent intent = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, getTaoToken(activity, goods));
            // The chooser lets the user pick the sending app each time.
            activity.startActivity(Intent.createChooser(intent, activity.getString(R.string.detail_share_goods)));
        }
    }

    /**
     * When the account is linked, this returns true. Otherwise it starts the link screen and
     * returns false, so callers do nothing now. The action runs only when it is called again after
     * the result.
     */
    private static boolean isLinked(Activity activity, int requestCode) {
        if (DaogouPartnerUtils.partnerState(activity) >= DaogouPartnerUtils.STATE_LINKED) {
            return true;
        }
        activity.startActivityForResult(new Intent(activity, AliMamaLoginActivity.class), requestCode);
        return false;
    }

    /**
     * The token text: name, price after the coupon and the goods' click URL.
     */
    private static String getTaoToken(Activity activity, Goods goods) {
        // getCouponedPrice is the same figure the goods list shows, so the copied and shared texts
        // quote the listed price.
        return activity.getString(R.string.detail_tao_token, goods.getGoodsName(), GoodsUtils.getCouponedPrice(goods), goods.getCoupon_click_url());
    }
}
