package cn.drabevex.easyandroid.bind;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

/**
 * Static view helpers. An id of -1 acts on the passed view itself; a view that is not found is left alone.
 */
public class ViewFindUtils {

    @SuppressWarnings("unchecked")
    public static <T extends View> T findView(View root, int id) {
        if (root == null) {
            return null;
        }
        return id == -1 ? (T) root : (T) root.findViewById(id);
    }

    @SuppressWarnings("unchecked")
    public static <T extends View> T getView(Activity activity, int id) {
        return (T) activity.findViewById(id);
    }

    public static void setOnClickListener(View root, int id, View.OnClickListener listener) {
        View v = findView(root, id);
        if (v != null) {
            v.setOnClickListener(listener);
        }
    }

    public static void setOnClickListener(Activity activity, int id, View.OnClickListener listener) {
        View v = getView(activity, id);
        if (v != null) {
            v.setOnClickListener(listener);
        }
    }

    public static void setOnLongClickListener(View root, int id, View.OnLongClickListener listener) {
        View v = findView(root, id);
        if (v != null) {
            v.setOnLongClickListener(listener);
        }
    }

    public static void setText(View root, int id, CharSequence text) {
        TextView v = findView(root, id);
        if (v != null) {
            v.setText(text);
        }
    }

    public static void setText(View root, int id, int stringRes) {
        TextView v = findView(root, id);
        if (v != null) {
            v.setText(stringRes);
        }
    }

    public static void setText(Activity activity, int id, String text) {
        TextView v = getView(activity, id);
        if (v != null) {
            v.setText(text);
        }
    }

    /**
     * Same as setText (the suffix is kept as the callers write it).
     */
    public static void setTextFt(View root, int id, CharSequence text) {
        setText(root, id, text);
    }

    public static void append(View root, int id, CharSequence text) {
        TextView v = findView(root, id);
        if (v != null && text != null) {
            v.append(text);
        }
    }

    /**
     * Same as append (the suffix is kept as the callers write it).
     */
    public static void appendFt(View root, int id, CharSequence text) {
        append(root, id, text);
    }

    public static void setVisible(View root, int id, boolean visible) {
        setVisibility(root, id, visible ? View.VISIBLE : View.GONE);
    }

    public static void setVisibility(View root, int id, int visibility) {
        View v = findView(root, id);
        if (v != null) {
            v.setVisibility(visibility);
        }
    }

    public static void setImageResource(View root, int id, int drawableRes) {
        ImageView v = findView(root, id);
        if (v != null) {
            v.setImageResource(drawableRes);
        }
    }

    public static void setSelected(View root, int id, boolean selected) {
        View v = findView(root, id);
        if (v != null) {
            v.setSelected(selected);
        }
    }

    public static void setTextColor(View root, int id, int color) {
        TextView v = findView(root, id);
        if (v != null) {
            v.setTextColor(color);
        }
    }

    public static void setTextColorRes(View root, int id, int colorRes) {
        TextView v = findView(root, id);
        if (v != null) {
            v.setTextColor(ContextCompat.getColor(v.getContext(), colorRes));
        }
    }
}
