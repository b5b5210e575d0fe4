/*
 * Builds the rating text of a shop card: it picks one of a GoodsShop's three scores by kind,
 * rounds it to one decimal place and colours only the number.
 */
package cn.drabevex.dailycoupon.ui.shop;

import android.content.Context;
import android.text.style.ForegroundColorSpan;

import androidx.core.content.ContextCompat;

import java.math.BigDecimal;
import java.math.RoundingMode;

import cn.drabevex.android.R;
import cn.drabevex.easyandroid.util.character.Spanny;

/**
 * Texts of a shop card.
 */
public class GoodsShopUtils {

    /**
     * One of the shop's ratings with its label, "Description 4.9": kind 1 description, 2 service, 3 shipping.
     */
    public static CharSequence getShopScoreDesc(Context context, GoodsShop shop, int kind) {
        int label;
        double score;
        if (kind == 1) {
            label = R.string.detail_shop_score_dsr;
            score = shop.getDsrScore();
        } else if (kind == 2) {
            label = R.string.detail_shop_score_service;
            score = shop.getServiceScore();
        } else {
            // Any kind other than 1 or 2, such as 0 or 4, falls through to the shipping score.
            label = R.string.detail_shop_score_ship;
            score = shop.getShipScore();
        }
        // BigDecimal.valueOf goes through the double's shortest decimal text, so 4.85 rounds
        // HALF_UP to "4.9" rather than 4.8. toPlainString keeps the trailing zero, giving "5.0"
        // rather than "5". The label and the space stay uncoloured.
        return new Spanny(context.getString(label)).append(" ")
                .append(BigDecimal.valueOf(score).setScale(1, RoundingMode.HALF_UP).toPlainString(),
                        new ForegroundColorSpan(ContextCompat.getColor(context, R.color.goods_list_item_coupon_background)));
    }
}
