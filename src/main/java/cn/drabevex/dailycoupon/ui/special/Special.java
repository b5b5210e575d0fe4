package cn.drabevex.dailycoupon.ui.special;

/**
 * A server-driven entry (banner, button, holiday tile, news line, label): picture, title and the action it
 * starts (EasyTypeAction type, action and "k=v&…" args).
 */
public class Special {
    private String title;
    private String banner;
    private String type;
    private String action;
    /**
     * For type "url" these args become the page's query. For "class" they are parsed into string
     * extras.
     */
    private String args;

    public String getTitle() {
        return title;
    }

    public String getBanner() {
        return banner;
    }

    /**
     * This is the only setter, so the banner is the one field that can be replaced after the item
     * is built.
     */
    public void setBanner(String banner) {
        this.banner = banner;
    }

    public String getType() {
        return type;
    }

    public String getAction() {
        return action;
    }

    public String getArgs() {
        return args;
    }
}
