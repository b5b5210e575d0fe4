package cn.drabevex.easyandroid.util.character;

import android.text.SpannableStringBuilder;
import android.text.Spanned;

/**
 * A SpannableStringBuilder that appends text with spans over it.
 */
public class Spanny extends SpannableStringBuilder {

    public Spanny() {
        super("");
    }

    public Spanny(CharSequence text) {
        super(text);
    }

    /**
     * Overridden only so chained calls keep the Spanny type.
     */
    @Override
    public Spanny append(CharSequence text) {
        super.append(text);
        return this;
    }

    /**
     * Appends text and sets each span over it.
     */
    public Spanny append(CharSequence text, Object... spans) {
        // Taken before appending so spans cover only the new text. Empty text with spans throws,
        // as exclusive spans cannot be zero length.
        int start = length();
        super.append(text);
        for (Object span : spans) {
            // A span object already set is moved here, so reusing one instance leaves it only on
            // the last text.
            setSpan(span, start, length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return this;
    }
}
