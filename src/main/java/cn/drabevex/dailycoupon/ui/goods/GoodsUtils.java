package cn.drabevex.dailycoupon.ui.goods;

import android.content.Context;
import android.text.TextUtils;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;

import androidx.core.content.ContextCompat;

import java.math.BigDecimal;
import java.math.RoundingMode;

import cn.drabevex.android.R;
import cn.drabevex.dailycoupon.ui.shop.GoodsShop;
import cn.drabevex.easyandroid.util.character.Spanny;

/**
 * Texts of a goods item shared by the goods screens: state tip, the marks before the name
 * (market, presale, activity), the presale and activity lines, prices, coupon and sales count.
 */
public class GoodsUtils {

    /** "" while the goods is on sale (state 1), else what keeps it from sale. */
    public static String getGoodsStateTipsString(Context context, Goods goods) {
        if (goods.getState() == 1) {
            return "";
        }
        // Every state other than 1 and 2 reads as off the shelf.
        return context.getString(goods.getState() == 2 ? R.string.goods_state_tips_sold_out : R.string.goods_state_tips_off_shelf);
    }

    /** An affiliate goods ("alimama") carries the mark of its market; the server's own goods none. */
    public static Spanny getItemMarketTypeSpanny(Context context, Goods goods) {
        if (TextUtils.equals(goods.getItemFrom(), "alimama")) {
            // Each mark ends in a space so the next mark or the name does not run into it.
            return mark(context, R.string.goods_market_type_alimama, R.color.feed_mark_market).append(" ");
        }
        return new Spanny();
    }

    public static Spanny getPreSaleSpanny(Context context, Goods goods) {
        return isPreSale(goods) ? mark(context, R.string.goods_mark_presale, R.color.feed_mark_presale).append(" ") : new Spanny();
    }

    public static Spanny getActivitySpanny(Context context, Goods goods) {
        return isActivity(goods) ? mark(context, R.string.goods_mark_activity, R.color.feed_mark_activity).append(" ") : new Spanny();
    }

    public static Spanny getPreSaleDescSpanny(Context context, Goods goods) {
        if (!isPreSale(goods)) {
            return new Spanny();
        }
        return new Spanny().append(String.format(context.getString(R.string.goods_presale_desc), formatPrice(goods.getPresale_deposit()), formatPrice(goods.getPresale_discount_fee())),
                new ForegroundColorSpan(ContextCompat.getColor(context, R.color.feed_mark_presale)));
    }

    public static Spanny getActivityDescSpanny(Context context, Goods goods) {
        if (!isActivity(goods)) {
            return new Spanny();
        }
        Spanny spanny = new Spanny().append(goods.getActivityDesc(), new ForegroundColorSpan(ContextCompat.getColor(context, R.color.feed_mark_activity)));
        // The end time is added only when present, and is shown as the server sent it.
        if (!TextUtils.isEmpty(goods.getActivityEndTime())) {
            spanny.append(" ").append(String.format(context.getString(R.string.goods_activity_end_time), goods.getActivityEndTime()));
        }
        return spanny;
    }

    /** The label before the price: the price after the coupon when there is one. */
    public static String getPriceTips(Context context, Goods goods) {
        // This checks only couponValue > 0. getCouponedPrice also needs the coupon to be below the
        // sale price.
        return context.getString(goods.getCouponValue() > 0 ? R.string.goods_price_tips_coupon : R.string.goods_price_tips);
    }

    /** The sale price less the coupon, when the coupon is below the price. */
    public static String getCouponedPrice(Goods goods) {
        // With the coupon equal to or above the price, the full sale price is shown. BigDecimal
        // keeps the subtraction exact: 0.3 less 0.1 gives 0.2, not 0.19999999999999998.
        if (goods.getCouponValue() > 0 && goods.getCouponValue() < goods.getSalePrice()) {
            return formatPrice(BigDecimal.valueOf(goods.getSalePrice()).subtract(BigDecimal.valueOf(goods.getCouponValue())).doubleValue());
        }
        return formatPrice(goods.getSalePrice());
    }

    public static String getCouponValue(Goods goods) {
        return formatPrice(goods.getCouponValue());
    }

    public static String getSalePrice(Goods goods) {
        return formatPrice(goods.getSalePrice());
    }

    /** A count as it is below 10000, else in thousands with one decimal ("12.3k"). */
    public static String formatQty(Context context, double qty) {
        // Below 10000 the count is cut, not rounded, so 9999.9 shows 9999. At 10000 and above,
        // 12345 gives 12.345, rounded to 12.3 for the thousand text.
        if (qty < 10000) {
            return String.valueOf((long) qty);
        }
        return String.format(context.getString(R.string.goods_qty_thousand), formatNumber(qty / 1000, 1));
    }

    /** A price with at most two decimals and no trailing zeros ("12.5", "12"). */
    public static String formatPrice(double price) {
        // Rounds half up at two decimals: 12.345 gives 12.35, 12.50 gives 12.5 and 12.00 gives 12.
        return formatNumber(price, 2);
    }

    /** The shop's type ("tmall" or "taobao") as a coloured mark. */
    public static Spanny getShopTypeSpanny(Context context, GoodsShop shop) {
        if (TextUtils.equals(shop.getShopType(), "tmall")) {
            return mark(context, R.string.goods_market_type_tmall, R.color.feed_mark_market);
        }
        // Any other type, null included, gets the same mark as affiliate goods.
        return mark(context, R.string.goods_market_type_alimama, R.color.feed_mark_market);
    }

    private static String formatNumber(double number, int scale) {
        // toPlainString keeps the result out of exponent form, so 100 stays "100" after
        // stripTrailingZeros and not "1E+2".
        return BigDecimal.valueOf(number).setScale(scale, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString();
    }

    private static boolean isPreSale(Goods goods) {
        // A deposit alone does not make a goods presale.
        return goods.getPresale_deposit() > 0 && goods.getPresale_discount_fee() > 0;
    }

    private static boolean isActivity(Goods goods) {
        return goods.getActivityType() > 0 && !TextUtils.isEmpty(goods.getActivityDesc());
    }

    private static Spanny mark(Context context, int textRes, int colorRes) {
        // White text on the given background colour. Each call builds a new Spanny, so callers may
        // append to it.
        return new Spanny().append(context.getString(textRes), new BackgroundColorSpan(ContextCompat.getColor(context, colorRes)),
                new ForegroundColorSpan(ContextCompat.getColor(context, R.color.white)));
    }
}
