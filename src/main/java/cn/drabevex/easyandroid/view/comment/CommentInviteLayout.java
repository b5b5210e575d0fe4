package cn.drabevex.easyandroid.view.comment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * Invitation to comment on the app in the store (a tap opens its store page), shown on every
 * INVITE_EVERY-th time a screen asks {@link #showByTimes()}.
 */
public class CommentInviteLayout extends LinearLayout {
    public static final int INVITE_EVERY = 5;

    public CommentInviteLayout(Context context) {
        this(context, null);
    }

    public CommentInviteLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens this app's own page in a store app.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getContext().getPackageName()));
                if (!(getContext() instanceof Activity)) {
                    // Starting an activity from a non-Activity context requires a new task.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                // Skipped when no app handles market links, so startActivity cannot throw
                // ActivityNotFoundException.
                if (intent.resolveActivity(getContext().getPackageManager()) != null) {
                    getContext().startActivity(intent);
                }
            }
        });
    }

    /**
     * Counts this ask in the preferences; 1 when the invite should show this time, else 0.
     */
    public int showByTimes() {
        SharedPreferences preferences = getContext().getSharedPreferences("easy_comment_invite", Context.MODE_PRIVATE);
        // Counting from 1, asks 5, 10, 15 and so on return 1.
        int times = preferences.getInt("times", 0) + 1;
        // apply writes in the background; later reads already see the new value.
        preferences.edit().putInt("times", times).apply();
        return times % INVITE_EVERY == 0 ? 1 : 0;
    }
}
