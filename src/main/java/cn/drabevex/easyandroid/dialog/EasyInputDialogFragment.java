/*
 * Builds a one-field text dialog on AppDialogFragment. content stores the starting text in the
 * arguments under "inputText". onCreateDialog later creates a single-line EditText from that text
 * and sets it as the dialog's view. The positive button's listener receives that EditText when
 * clicked, so it depends on onCreateDialog having already run.
 */
package cn.drabevex.easyandroid.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

import cn.drabevex.easyandroid.EasyActivity;
import cn.drabevex.easyandroid.util.BundleUtils;

/**
 * Dialog with one text field, built on {@link AppDialogFragment}; the positive button hands the field
 * to its listener.
 */
public class EasyInputDialogFragment extends AppDialogFragment {
    protected EditText editText;

    public static EasyInputDialogFragment newInstance() {
        return new EasyInputDialogFragment();
    }

    public EasyInputDialogFragment title(int titleId) {
        setTitleId(titleId);
        return this;
    }

    /**
     * Text the field starts with.
     */
    public EasyInputDialogFragment content(String content) {
        // The key must match the one read in onCreateDialog.
        arguments.putCharSequence("inputText", content);
        return this;
    }

    public EasyInputDialogFragment positiveButton(int textId, OnClickListener listener) {
        setPositiveButtonId(textId, listener == null ? null : (dialogFragment, which) -> listener.onClick(this, editText));
        return this;
    }

    public void show(EasyActivity activity) {
        showExisting(activity);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog dialog = (AlertDialog) super.onCreateDialog(savedInstanceState);
        editText = new EditText(getContext());
        editText.setSingleLine();
        // Reads the text stored by content. With no arguments, no "inputText" entry or a null
        // value, the field starts empty.
        editText.setText(BundleUtils.getCharSequence(getArguments(), "inputText", ""));
        dialog.setView(editText);
        return dialog;
    }

    public interface OnClickListener {
        void onClick(EasyInputDialogFragment dialog, EditText editText);
    }
}
