/*
 * Plain data holder for one goods, filled from the server's JSON and read by the list, price,
 * token and history code. Every method only gets or sets its own field.
 */
package cn.drabevex.dailycoupon.ui.goods;

import java.util.List;

/**
 * A goods as the shopping-guide server sends it. itemFrom is "alimama" for goods of the affiliate
 * network; state 1 is on sale; prices and coupon values are in yuan; times are "yyyy-MM-dd HH:mm:ss";
 * activityType above 0 marks a sales activity described by activityDesc.
 */
public class Goods {
    /**
     * Identifies the goods: the browsing history drops an older entry with an equal itemId, and
     * the list sends it as "itemId=" to the detail screen.
     */
    private String itemId;
    private String itemFrom;
    private String goodsName;
    /**
     * Image URLs. The list shows only the first one, and passes an empty string when this list is
     * null or empty.
     */
    private List<String> img;
    /**
     * GoodsUtils reads 1 as on sale, 2 as sold out and every other value as off the shelf.
     */
    private int state;
    /**
     * The couponed price is salePrice less couponValue only while the coupon is above 0 and below
     * this price. Example: 59.9 and 10 give "49.9", while a coupon of 60 leaves "59.9".
     */
    private double salePrice;
    /**
     * Shown through GoodsUtils.formatQty: 9999 stays "9999", while 12345 becomes 12.3 in the
     * thousand format.
     */
    private int saleQty;
    private double commissionMoney;
    /**
     * The goods counts as presale only when both presale fields are above 0. It then gets the
     * presale mark and the line with both amounts.
     */
    private double presale_deposit;
    private double presale_discount_fee;
    /**
     * An activity needs both a type above 0 and a non-empty activityDesc. The end time, when set,
     * is appended to the description line.
     */
    private int activityType;
    private String activityDesc;
    private String activityStartTime;
    private String activityEndTime;
    private String description;
    private String videoUrl;
    /**
     * Above 0, it shows the coupon badge and the couponed price label, even when the coupon is too
     * large to be subtracted.
     */
    private double couponValue;
    private double couponCondition;
    private String couponStartTime;
    private String couponEndTime;
    private String couponActivityId;
    private int couponRemainedQty;
    private int couponReceiveQty;
    private String couponUrl;
    /**
     * The URL carried in the token text and opened by openUrl or by a list tap with openClickUrl
     * 1. An empty value makes the tap open the detail screen instead.
     */
    private String coupon_click_url;

    public String getItemId() {
        return itemId;
    }

    public String getItemFrom() {
        return itemFrom;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public List<String> getImg() {
        return img;
    }

    public int getState() {
        return state;
    }

    public double getSalePrice() {
        return salePrice;
    }

    public int getSaleQty() {
        return saleQty;
    }

    public double getCommissionMoney() {
        return commissionMoney;
    }

    public double getPresale_deposit() {
        return presale_deposit;
    }

    public double getPresale_discount_fee() {
        return presale_discount_fee;
    }

    public int getActivityType() {
        return activityType;
    }

    public void setActivityType(int activityType) {
        this.activityType = activityType;
    }

    public String getActivityDesc() {
        return activityDesc;
    }

    public void setActivityDesc(String activityDesc) {
        this.activityDesc = activityDesc;
    }

    public String getActivityStartTime() {
        return activityStartTime;
    }

    public void setActivityStartTime(String activityStartTime) {
        this.activityStartTime = activityStartTime;
    }

    public String getActivityEndTime() {
        return activityEndTime;
    }

    public void setActivityEndTime(String activityEndTime) {
        this.activityEndTime = activityEndTime;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public double getCouponValue() {
        return couponValue;
    }

    public void setCouponValue(double couponValue) {
        this.couponValue = couponValue;
    }

    public double getCouponCondition() {
        return couponCondition;
    }

    public void setCouponCondition(double couponCondition) {
        this.couponCondition = couponCondition;
    }

    public String getCouponStartTime() {
        return couponStartTime;
    }

    public void setCouponStartTime(String couponStartTime) {
        this.couponStartTime = couponStartTime;
    }

    public String getCouponEndTime() {
        return couponEndTime;
    }

    public void setCouponEndTime(String couponEndTime) {
        this.couponEndTime = couponEndTime;
    }

    public String getCouponActivityId() {
        return couponActivityId;
    }

    public void setCouponActivityId(String couponActivityId) {
        this.couponActivityId = couponActivityId;
    }

    public int getCouponRemainedQty() {
        return couponRemainedQty;
    }

    public void setCouponRemainedQty(int couponRemainedQty) {
        this.couponRemainedQty = couponRemainedQty;
    }

    public int getCouponReceiveQty() {
        return couponReceiveQty;
    }

    public void setCouponReceiveQty(int couponReceiveQty) {
        this.couponReceiveQty = couponReceiveQty;
    }

    public String getCouponUrl() {
        return couponUrl;
    }

    public void setCouponUrl(String couponUrl) {
        this.couponUrl = couponUrl;
    }

    public String getCoupon_click_url() {
        return coupon_click_url;
    }

    public void setCoupon_click_url(String coupon_click_url) {
        this.coupon_click_url = coupon_click_url;
    }
}
