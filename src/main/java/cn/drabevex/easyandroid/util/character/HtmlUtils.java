package cn.drabevex.easyandroid.util.character;

import androidx.core.text.HtmlCompat;

/**
 * HTML text for text views.
 */
public class HtmlUtils {

    /**
     * The styled text of an HTML fragment (tags such as b, i, br, p and font).
     */
    public static CharSequence fromHtml(String html) {
        // Legacy mode puts two newlines between block elements such as p.
        return HtmlCompat.fromHtml(html, HtmlCompat.FROM_HTML_MODE_LEGACY);
    }
}
