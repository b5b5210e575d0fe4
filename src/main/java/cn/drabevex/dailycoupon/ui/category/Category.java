package cn.drabevex.dailycoupon.ui.category;

/**
 * A goods category of the home feed (name, icon).
 */
public class Category {
    /**
     * Both fields are filled from the categories JSON by name, so they must match the server's
     * keys.
     */
    private String categoryName;
    private String icon;

    public String getCategoryName() {
        return categoryName;
    }

    public String getIcon() {
        return icon;
    }
}
