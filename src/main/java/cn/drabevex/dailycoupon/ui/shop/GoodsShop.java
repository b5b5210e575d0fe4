package cn.drabevex.dailycoupon.ui.shop;

/**
 * The shop that sells a goods: name, logo, type ("tmall" or "taobao") and its three ratings out of 5
 * (description, service, shipping).
 */
public class GoodsShop {
    private String shopId;
    private String shopName;
    private String shopLogo;
    private String shopType;
    /**
     * Ratings out of 5. The shop card shows them rounded half up to one decimal, so 4.85 reads 4.9
     * and 4.84 reads 4.8.
     */
    private double dsrScore;
    private double serviceScore;
    private double shipScore;

    public String getShopId() {
        return shopId;
    }

    public String getShopName() {
        return shopName;
    }

    public String getShopLogo() {
        return shopLogo;
    }

    public String getShopType() {
        return shopType;
    }

    public double getDsrScore() {
        return dsrScore;
    }

    public double getServiceScore() {
        return serviceScore;
    }

    public double getShipScore() {
        return shipScore;
    }
}
