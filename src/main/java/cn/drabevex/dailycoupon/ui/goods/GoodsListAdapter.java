/*
 * Fills each row from one Goods: first image, state tip, optional rank, the name behind its
 * market, presale and activity marks, the couponed price, coupon badge and sales count. It also
 * sets the row's tap handler. rankingNum is read when a row is bound, so a change affects rows
 * bound afterwards. openClickUrl is read inside the tap handler, so a change affects taps on any
 * row.
 */
package cn.drabevex.dailycoupon.ui.goods;

import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.View;

import androidx.core.content.ContextCompat;

import cn.drabevex.android.R;
import cn.drabevex.easyandroid.EasyActivity;
import cn.drabevex.easyandroid.EasyTypeAction;
import cn.drabevex.easyandroid.util.ClickUtils;
import cn.drabevex.easyandroid.util.character.Spanny;
import cn.drabevex.easyandroid.view.recyclerview.baseadapter.ViewHolder;
import cn.drabevex.easyandroid.view.recyclerview.baseadapter.wrapper.CommonHeaderFooterAdapter;

/**
 * Goods list: two to a row in grid mode ("1"), one row each otherwise. A tap opens the goods
 * detail, or the goods' click URL when the server asks for that (openClickUrl 1); the first
 * rankingNum goods carry their rank.
 */
public class GoodsListAdapter extends CommonHeaderFooterAdapter<Goods> {

    protected EasyActivity activity;
    /**
     * -1, or any value other than 1, keeps taps on the detail screen.
     */
    protected int openClickUrl = -1;
    /**
     * With -1, no position passes position < rankingNum, so no rank shows. With 3, the first three
     * rows show 1, 2 and 3.
     */
    protected int rankingNum = -1;

    public GoodsListAdapter(EasyActivity activity, String goodsGridMode) {
        super(activity, TextUtils.equals(goodsGridMode, "1") ? R.layout.goods_list_grid_item : R.layout.goods_list_item);
        this.activity = activity;
    }

    public void setOpenClickUrl(int openClickUrl) {
        this.openClickUrl = openClickUrl;
    }

    public void setRankingNum(int rankingNum) {
        this.rankingNum = rankingNum;
    }

    @Override
    public void convert(ViewHolder holder, final Goods item, int position) {
        if (item == null) {
            return;
        }
        int couponColor = ContextCompat.getColor(activity, R.color.goods_list_item_coupon_background);
        // With no image, the empty URL goes to setImageUrl together with the default image.
        holder.setImageUrl(R.id.goods_list_item_image, activity, item.getImg() != null && item.getImg().size() > 0 ? item.getImg().get(0) : "", R.drawable.image_default);
        String tips = GoodsUtils.getGoodsStateTipsString(activity, item);
        // The tip text is non-empty, and so visible, only for goods not on sale.
        holder.setVisible(R.id.goods_list_item_tips, !TextUtils.isEmpty(tips));
        holder.setText(R.id.goods_list_item_tips, tips);
        holder.setVisible(R.id.goods_list_item_ranking, position < rankingNum);
        holder.setText(R.id.goods_list_item_ranking, String.valueOf(position + 1));
        // setText followed by three appends builds the name in this order: market mark, presale
        // mark, activity mark, then the plain name. Each mark is an empty Spanny when it does not
        // apply. Calling setText after an append would wipe the marks.
        holder.setText(R.id.goods_list_item_name, GoodsUtils.getItemMarketTypeSpanny(activity, item));
        holder.append(R.id.goods_list_item_name, GoodsUtils.getPreSaleSpanny(activity, item));
        holder.append(R.id.goods_list_item_name, GoodsUtils.getActivitySpanny(activity, item));
        holder.append(R.id.goods_list_item_name, item.getGoodsName());
        // Price label, then the yen sign and the couponed price, both in the coupon colour, with
        // the price at 1.3 times the size.
        holder.setText(R.id.goods_list_item_price, new Spanny(GoodsUtils.getPriceTips(activity, item))
                .append("￥", new ForegroundColorSpan(couponColor))
                .append(GoodsUtils.getCouponedPrice(item), new RelativeSizeSpan(1.3f), new ForegroundColorSpan(couponColor)));
        // The coupon text below is set even while the badge is hidden for a zero coupon.
        holder.setVisible(R.id.goods_list_item_coupon, item.getCouponValue() > 0);
        holder.setText(R.id.goods_list_item_coupon, String.format(activity.getString(R.string.goods_list_item_tips_coupon_info), GoodsUtils.getCouponValue(item)));
        holder.setText(R.id.goods_list_item_qty, String.format(activity.getString(R.string.goods_list_item_sale_qty), GoodsUtils.formatQty(activity, item.getSaleQty())));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps that ClickUtils judges too quick after the previous one are dropped, so a
                // double tap does not start the screen twice.
                if (ClickUtils.isFastClick()) {
                    return;
                }
                // openClickUrl is read at tap time, so setOpenClickUrl also affects rows already
                // bound.
                if (openClickUrl == 1 && !TextUtils.isEmpty(item.getCoupon_click_url())) {
                    EasyTypeAction.startAction(activity, item.getGoodsName(), "url", item.getCoupon_click_url(), "");
                } else {
                    // The detail screen is started by class name, with itemId as its parameter
                    // string.
                    EasyTypeAction.startAction(activity, "", "class", "cn.drabevex.dailycoupon.ui.goods.GoodsDetailActivity", "itemId=" + item.getItemId());
                }
            }
        });
    }
}
