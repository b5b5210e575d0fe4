/*
 * Wraps AppDialogFragment in chained setters, each returning this same fragment, so a caller can
 * build the dialog in one expression and finish with show. Button listeners of this class's own
 * OnClickListener type are adapted by toButtonListener into the parent's ButtonListener type.
 */
package cn.drabevex.easyandroid.dialog;

import cn.drabevex.easyandroid.EasyActivity;

/**
 * Message dialog with the short builder names, mapped onto {@link AppDialogFragment}.
 */
public class EasyAlertDialogFragment extends AppDialogFragment {

    public static EasyAlertDialogFragment newInstance() {
        return new EasyAlertDialogFragment();
    }

    public EasyAlertDialogFragment title(int titleId) {
        setTitleId(titleId);
        return this;
    }

    public EasyAlertDialogFragment message(CharSequence message) {
        setMessage(message);
        return this;
    }

    public EasyAlertDialogFragment positiveButton(CharSequence text, OnClickListener listener) {
        setPositiveButton(text, toButtonListener(listener));
        return this;
    }

    public EasyAlertDialogFragment positiveButton(int textId, OnClickListener listener) {
        setPositiveButtonId(textId, toButtonListener(listener));
        return this;
    }

    public EasyAlertDialogFragment negativeButton(int textId, OnClickListener listener) {
        setNegativeButtonId(textId, toButtonListener(listener));
        return this;
    }

    public void show(EasyActivity activity) {
        showExisting(activity);
    }

    private ButtonListener toButtonListener(OnClickListener listener) {
        // A null listener stays null. Otherwise the lambda ignores the fragment it is given and
        // passes this typed instance, together with the button code which, to the caller's
        // listener.
        return listener == null ? null : (dialogFragment, which) -> listener.onClick(this, which);
    }

    public interface OnClickListener {
        void onClick(EasyAlertDialogFragment dialogFragment, int which);
    }
}
