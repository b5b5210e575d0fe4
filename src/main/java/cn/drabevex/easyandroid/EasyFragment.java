package cn.drabevex.easyandroid;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

/**
 * Base fragment of the framework: arguments through {@link #put(String, String)}, the hosting
 * {@link EasyActivity} in {@code activity}, and {@link #onInitData()} once after the first resume.
 */
public class EasyFragment extends Fragment {
    public EasyActivity activity;
    /** The host's theme colour, "#AARRGGBB". */
    public String themeColor;
    /** Background colour of the screen, "#AARRGGBB". */
    public String activityBackground;
    protected boolean hasInit = false;

    /**
     * Stores a string argument and returns this fragment.
     */
    public EasyFragment put(String key, String value) {
        // Call this before the fragment is added. setArguments fails once the fragment's state is
        // saved. Later puts write into the same Bundle.
        Bundle arguments = getArguments();
        if (arguments == null) {
            arguments = new Bundle();
            setArguments(arguments);
        }
        arguments.putString(key, value);
        return this;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The host must be an EasyActivity, or attaching throws ClassCastException.
        activity = (EasyActivity) context;
        // This is copied at attach, so a later change to the activity's themeColor does not reach
        // the fragment.
        themeColor = activity.themeColor;
        TypedArray a = context.obtainStyledAttributes(new int[]{android.R.attr.colorBackground});
        // A theme without colorBackground gives white, "#FFFFFFFF".
        activityBackground = String.format("#%08X", a.getColor(0, Color.WHITE));
        a.recycle();
    }

    @Override
    public void onResume() {
        super.onResume();
        // hasInit survives view recreation, so onInitData runs once per fragment instance, not
        // once per view.
        if (!hasInit) {
            onInitData();
            hasInit = true;
        }
    }

    /**
     * Called once, after the first onResume, to load what the fragment shows.
     */
    public void onInitData() {
    }
}
