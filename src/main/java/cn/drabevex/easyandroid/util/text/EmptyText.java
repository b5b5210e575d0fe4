/*
 * A CharSequence with no characters that renders as an empty string.
 */
package cn.drabevex.easyandroid.util.text;

import androidx.annotation.NonNull;

/**
 * An empty CharSequence, used as a default.
 */
public class EmptyText implements CharSequence {

    @Override
    public int length() {
        return 0;
    }

    @Override
    public char charAt(int index) {
        throw new IndexOutOfBoundsException("EmptyText has no characters");
    }

    @NonNull
    @Override
    public CharSequence subSequence(int start, int end) {
        // Only the range (0, 0) is valid; any other range throws, as it would on an empty String.
        return "".subSequence(start, end);
    }

    @NonNull
    @Override
    public String toString() {
        return "";
    }
}
