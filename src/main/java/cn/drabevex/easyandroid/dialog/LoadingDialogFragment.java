/*
 * Creates a waiting dialog that cannot be cancelled, with its text given by resource id. show
 * passes the activity to the inherited showExisting, and dismissCurrent passes it to
 * dismissExisting.
 */
package cn.drabevex.easyandroid.dialog;

import cn.drabevex.easyandroid.EasyActivity;

/**
 * Waiting dialog that cannot be cancelled, built on {@link AppDialogFragment}.
 */
public class LoadingDialogFragment extends AppDialogFragment {

    public static LoadingDialogFragment newInstance() {
        LoadingDialogFragment fragment = new LoadingDialogFragment();
        fragment.setCancelable2(false);
        return fragment;
    }

    public LoadingDialogFragment text(int textId) {
        setMessageId(textId);
        return this;
    }

    public void show(EasyActivity activity) {
        showExisting(activity);
    }

    public static void dismissCurrent(EasyActivity activity) {
        dismissExisting(activity);
    }
}
