package cn.drabevex.dailycoupon.ui.category;

/**
 * A goods category of the home feed (id, name, icon).
 */
public class Category {
    private String categoryId;
    private String categoryName;
    private String icon;

    public String getCategoryId() {
        return categoryId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public String getIcon() {
        return icon;
    }
}
