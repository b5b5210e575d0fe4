package cn.drabevex.easyandroid.util.system;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

/**
 * The system clipboard.
 */
public class ClipboardUtils {
    /** Mode given to the listener when the text was put on the clipboard. */
    public static final int MODE_COPY = 1;

    /**
     * Told what the clipboard holds after an operation of the given mode.
     */
    public interface ClipboardListener<T> {
        void onClipboard(int mode, T clipboardText);
    }

    /**
     * Puts the text on the clipboard, then tells the listener the text the clipboard now holds.
     */
    public static void copyToClipboard(Context context, String text, ClipboardListener<CharSequence> listener) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText(null, text));
        // Reads the clip back instead of echoing text, so the listener gets what the clipboard
        // actually holds.
        ClipData clip = clipboard.getPrimaryClip();
        // A missing clip, or one with no items, is reported as an empty string.
        listener.onClipboard(MODE_COPY, clip == null || clip.getItemCount() <= 0 ? "" : clip.getItemAt(0).getText());
    }
}
