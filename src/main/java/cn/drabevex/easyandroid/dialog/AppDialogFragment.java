/*
 * Builds a configurable AlertDialog inside a DialogFragment, then shows it on or dismisses it from
 * an activity's fragment manager. The chained setters write titles, message, button texts, item
 * lists and flags into the arguments bundle, and keep click listeners in fields. showDialog turns
 * every resource-id key into its text, attaches the bundle and adds the fragment under a fresh
 * tag. onCreateDialog then reads the bundle back to build the dialog. The static tag is shared by
 * all instances, so dismissDialog only finds the dialog added by the latest showDialog call.
 */
package cn.drabevex.easyandroid.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.ArrayRes;
import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDialogFragment;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import cn.drabevex.easyandroid.EasyActivity;
import cn.drabevex.easyandroid.util.BundleUtils;
import cn.drabevex.easyandroid.util.Logs;
import cn.drabevex.easyandroid.util.app.ActivityUtils;
import cn.drabevex.easyandroid.util.text.EmptyText;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * DialogFragment代理，提供默认消息框
 * @see DialogFragment
 */
public class AppDialogFragment extends AppCompatDialogFragment {

    /**
     * Tag of the most recently added dialog. showDialog replaces it on every show with the current
     * time in milliseconds as a string, and dismissDialog looks up only that tag.
     */
    public static String fragmentTag = "AppDialogFragment";

    /**
     * 关闭已经显示的DialogFragment
     */
    public static void dismissExisting(EasyActivity easyActivity) {
        // A null activity is ignored. Otherwise the dialog is looked for either in one fragment's
        // child manager or in the activity's own manager.
        if (easyActivity == null) {
            return;
        }

        // Like showExisting, this counts the fragments that are NOT AppCompatDialogFragment, so both
        // pick the same manager.
        if (easyActivity.getSupportFragmentManager().getFragments() != null && easyActivity.getSupportFragmentManager().getFragments().size() > 0) {
            int fragmentNumber = 0;
            for (int i = 0; i < easyActivity.getSupportFragmentManager().getFragments().size(); i++) {
                if (!(easyActivity.getSupportFragmentManager().getFragments().get(i) instanceof AppCompatDialogFragment)) {
                    fragmentNumber++;
                }
            }
            // With exactly one non-dialog fragment, the lookup uses the child manager of whatever
            // fragment sits at index 0 of the list, which matches where showExisting put the
            // dialog.
            if (fragmentNumber == 1) {
                dismissDialog(easyActivity, easyActivity.getSupportFragmentManager().getFragments().get(0).getChildFragmentManager());
                return;
            }
        }
        dismissDialog(easyActivity, easyActivity.getSupportFragmentManager());
    }

    public static void dismissDialog(EasyActivity easyActivity, FragmentManager fragmentManager) {
        if (easyActivity == null) {
            return;
        }
        // The lookup uses the current static tag, so a dialog added under an earlier tag is not
        // found. A fragment under this tag that is not an AppDialogFragment is left alone.
        Fragment fragment = fragmentManager.findFragmentByTag(fragmentTag);
        if (fragment != null && fragment instanceof AppDialogFragment) {
            AppDialogFragment dialogFragment = (AppDialogFragment) fragment;
            // A dialog hidden while its activity is stopped is dismissed too, or it would show
            // again on return; dismissAllowingStateLoss keeps this from throwing after state has
            // been saved.
            if (dialogFragment.getDialog() != null) {
                dialogFragment.dismissAllowingStateLoss();
            }
        }
    }

    public static AppDialogFragment newInstance() {
        return new AppDialogFragment();
    }

    /**
     * Listeners are held only on this instance, not in the arguments bundle. Each one is optional
     * and is checked for null before use.
     */
    protected ButtonListener cancelListener;
    protected ButtonListener positiveListener;
    protected ButtonListener negativeListener;
    protected ButtonListener neutralListener;
    protected ButtonListener itemsListener;
    protected MultiChoiceListener multiChoiceListener;
    /**
     * Setter values pile up here and reach getArguments() only when showDialog calls setArguments.
     * Keys ending in Id hold resource ids, which showDialog turns into texts under the same key
     * without that suffix.
     */
    protected Bundle arguments = new Bundle();

    /**
     * 设置标题
     */
    public AppDialogFragment setTitle(CharSequence title) {
        arguments.putCharSequence("title", title);
        return this;
    }

    /**
     * 设置标题
     */
    public AppDialogFragment setTitleId(@StringRes int titleId) {
        // If both setTitle and setTitleId are used, the title from the id wins, because showDialog
        // writes it over the title key at show time.
        arguments.putInt("titleId", titleId);
        return this;
    }

    /**
     * 设置消息文字
     */
    public AppDialogFragment setContentId(@StringRes int contentId) {
        arguments.putInt("contentId", contentId);
        return this;
    }

    /**
     * 设置消息内容
     */
    public AppDialogFragment setContent(CharSequence content) {
        arguments.putCharSequence("content", content);
        return this;
    }

    /**
     * Items from an array resource are loaded into the items key in showDialog. The listener gets
     * the tapped index, and the dialog closes after it.
     */
    public AppDialogFragment setItemsId(@ArrayRes int itemsId, ButtonListener itemsListener) {
        arguments.putInt("itemsId", itemsId);
        this.itemsListener = itemsListener;
        return this;
    }

    public AppDialogFragment setItemsList(List<CharSequence> items, ButtonListener itemsListener) {
        // A null list throws NullPointerException here. The list is copied into an array of its
        // own size.
        arguments.putCharSequenceArray("items", items.toArray(new CharSequence[items.size()]));
        this.itemsListener = itemsListener;
        return this;
    }

    public AppDialogFragment setItemsArray(CharSequence[] items, ButtonListener itemsListener) {
        arguments.putCharSequenceArray("items", items);
        this.itemsListener = itemsListener;
        return this;
    }

    /**
     * 设置Listview内容
     */
    public AppDialogFragment setSingleChoiceItemsId(@ArrayRes int itemsId, int checkedItem, ButtonListener itemsListener) {
        // The checkedItem key is shared with setSingleChoiceItems. If it is never set,
        // onCreateDialog uses -1, which leaves no row checked.
        arguments.putInt("singleChoiceItemsId", itemsId);
        arguments.putInt("checkedItem", checkedItem);
        this.itemsListener = itemsListener;
        return this;
    }

    public AppDialogFragment setSingleChoiceItems(CharSequence[] items, int checkedItem, ButtonListener itemsListener) {
        arguments.putCharSequenceArray("singleChoiceItems", items);
        arguments.putInt("checkedItem", checkedItem);
        this.itemsListener = itemsListener;
        return this;
    }


    /**
     * This uses the same key as setContentId, so whichever of the two runs last is kept. The same
     * holds for setMessage and setContent.
     */
    public AppDialogFragment setMessageId(@StringRes int messageId) {
        arguments.putInt("contentId", messageId);
        return this;
    }

    public AppDialogFragment setMessage(CharSequence message) {
        arguments.putCharSequence("content", message);
        return this;
    }

    /**
     * The listener is told of every tick without the dialog closing. The checkedItems key is
     * shared with setMultiChoiceItems.
     */
    public AppDialogFragment setMultiChoiceItemsId(@ArrayRes int itemsId, boolean[] checkedItems, MultiChoiceListener itemsListener) {
        arguments.putInt("multiChoiceItemsId", itemsId);
        arguments.putBooleanArray("checkedItems", checkedItems);
        this.multiChoiceListener = itemsListener;
        return this;
    }

    public AppDialogFragment setMultiChoiceItems(CharSequence[] items, boolean[] checkedItems, MultiChoiceListener itemsListener) {
        arguments.putCharSequenceArray("multiChoiceItems", items);
        arguments.putBooleanArray("checkedItems", checkedItems);
        this.multiChoiceListener = itemsListener;
        return this;
    }

    /**
     * 设置按钮文字
     */
    public AppDialogFragment setNegativeButtonId(@StringRes int negativeTextId, ButtonListener negativeListener) {
        arguments.putInt("negativeTextId", negativeTextId);
        this.negativeListener = negativeListener;
        return this;
    }

    /**
     * 设置按钮文字
     */
    public AppDialogFragment setNegativeButton(CharSequence negativeText, ButtonListener negativeListener) {
        arguments.putCharSequence("negativeText", negativeText);
        this.negativeListener = negativeListener;
        return this;
    }


    /**
     * 设置按钮文字
     */
    public AppDialogFragment setNeutralButtonId(@StringRes int neutralTextId, ButtonListener neutralListener) {
        arguments.putInt("neutralTextId", neutralTextId);
        this.neutralListener = neutralListener;
        return this;
    }

    /**
     * 设置按钮文字
     */
    public AppDialogFragment setNeutralButton(CharSequence neutralText, ButtonListener neutralListener) {
        arguments.putCharSequence("neutralText", neutralText);
        this.neutralListener = neutralListener;
        return this;
    }


    /**
     * 设置按钮文字
     */
    public AppDialogFragment setPositiveButtonId(@StringRes int positiveTextId, ButtonListener positiveListener) {
        arguments.putInt("positiveTextId", positiveTextId);
        this.positiveListener = positiveListener;
        return this;
    }

    /**
     * 设置按钮文字
     */
    public AppDialogFragment setPositiveButton(CharSequence positiveText, ButtonListener positiveListener) {
        arguments.putCharSequence("positiveText", positiveText);
        this.positiveListener = positiveListener;
        return this;
    }

    /**
     * 设回调是否可取消，默认true
     */
    public AppDialogFragment setCancelable2(boolean cancelable) {
        // Only writes the flag; the fragment's own setCancelable is called from this flag in
        // onCreateDialog.
        arguments.putBoolean("cancelable", cancelable);
        return this;
    }

    /**
     * 设回调是否可取消，默认true
     */
    public AppDialogFragment setCancelListener(ButtonListener cancelListener) {
        // Setting a cancel listener forces the flag to true, and onCreateDialog also treats any
        // non-null cancelListener as cancelable. A later setCancelable2(false) therefore still
        // lets the back key close the dialog, but it stops the listener call in onCancel.
        this.cancelListener = cancelListener;
        arguments.putBoolean("cancelable", true);
        return this;
    }

    @Override
    public void onCancel(@NonNull DialogInterface dialog) {
        super.onCancel(dialog);
        // The listener gets which 0, and only while the cancelable flag, which defaults to true,
        // is still set.
        if (cancelListener != null && BundleUtils.getBoolean(getArguments(), "cancelable", true)) {
            cancelListener.onButtonClick(this, 0);
        }
    }

    @Override
    public @NonNull
    Dialog onCreateDialog(Bundle savedInstanceState) {
        // Every part is optional: a title, message or button is added only when its text is
        // non-empty. EmptyText is the default when the key is missing.
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getContext());
        CharSequence title = BundleUtils.getCharSequence(getArguments(), "title", new EmptyText());
        if (!TextUtils.isEmpty(title)) {
            alertDialogBuilder.setTitle(title);
        }
        CharSequence message = BundleUtils.getCharSequence(getArguments(), "content", new EmptyText());
        if (!TextUtils.isEmpty(message)) {
            alertDialogBuilder.setMessage(message);
        }
        CharSequence positiveText = BundleUtils.getCharSequence(getArguments(), "positiveText", new EmptyText());
        if (!TextUtils.isEmpty(positiveText)) {
            alertDialogBuilder.setPositiveButton(positiveText, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (positiveListener != null) {
                        positiveListener.onButtonClick(AppDialogFragment.this, which);
                    }
                    // The listener runs before the dismiss, so it can still use this fragment.
                    // State loss is allowed so that a click after onSaveInstanceState does not
                    // throw.
                    AppDialogFragment.this.dismissAllowingStateLoss();
                }
            });
        }
        CharSequence negativeText = BundleUtils.getCharSequence(getArguments(), "negativeText", new EmptyText());
        if (!TextUtils.isEmpty(negativeText)) {
            alertDialogBuilder.setNegativeButton(negativeText, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (negativeListener != null) {
                        negativeListener.onButtonClick(AppDialogFragment.this, which);
                    }
                    AppDialogFragment.this.dismissAllowingStateLoss();
                }
            });
        }
        CharSequence neutralText = BundleUtils.getCharSequence(getArguments(), "neutralText", new EmptyText());
        if (!TextUtils.isEmpty(neutralText)) {
            alertDialogBuilder.setNeutralButton(neutralText, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (neutralListener != null) {
                        neutralListener.onButtonClick(AppDialogFragment.this, which);
                    }
                    AppDialogFragment.this.dismissAllowingStateLoss();
                }
            });
        }
        // Plain items, single-choice items and multi-choice items are read from separate keys. An
        // empty or missing array adds nothing.
        CharSequence[] items = BundleUtils.getCharSequenceArray(getArguments(), "items", new CharSequence[0]);
        if (items != null && items.length > 0) {
            alertDialogBuilder.setItems(items, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (itemsListener != null) {
                        itemsListener.onButtonClick(AppDialogFragment.this, which);
                    }
                    AppDialogFragment.this.dismissAllowingStateLoss();
                }
            });
        }
        items = BundleUtils.getCharSequenceArray(getArguments(), "singleChoiceItems", new CharSequence[0]);
        if (items != null && items.length > 0) {
            int checkedItem = BundleUtils.getInt(getArguments(), "checkedItem", -1);
            // A tap on a single-choice row reports the index and closes the dialog at once, so no
            // button is needed to confirm.
            alertDialogBuilder.setSingleChoiceItems(items, checkedItem, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (itemsListener != null) {
                        itemsListener.onButtonClick(AppDialogFragment.this, which);
                    }
                    AppDialogFragment.this.dismissAllowingStateLoss();
                }
            });
        }
        items = BundleUtils.getCharSequenceArray(getArguments(), "multiChoiceItems", new CharSequence[0]);
        if (items != null && items.length > 0) {
            boolean[] checkedItems = BundleUtils.getBooleanArray(getArguments(), "checkedItems", null);
            // Multi-choice ticks only notify the listener; the dialog stays open until a button or
            // a cancel closes it.
            alertDialogBuilder.setMultiChoiceItems(items, checkedItems, new DialogInterface.OnMultiChoiceClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which, boolean isChecked) {
                    if (multiChoiceListener != null) {
                        multiChoiceListener.onItemChecked(AppDialogFragment.this, which, isChecked);
                    }
                }
            });
        }
        // The dialog is cancelable when a cancel listener exists or the flag is not false. For
        // example, no listener plus setCancelable2(false) gives false, so back does not close it.
        setCancelable(cancelListener != null || BundleUtils.getBoolean(getArguments(), "cancelable", true));
        AlertDialog dialog = alertDialogBuilder.create();
        // Touches outside never cancel, even when the dialog is cancelable.
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }


    public void showDialog(EasyActivity easyActivity, FragmentManager fragmentManager) {
        if (ActivityUtils.isFinishing(easyActivity)) {
            return;
        }
        // Closes the dialog under the previous tag in this manager before this one takes a new
        // tag, so a dialog shown earlier there is replaced.
        dismissDialog(easyActivity, fragmentManager);
        fragmentTag = System.currentTimeMillis() + "";

        // 将资源ID参数转换为对应的文字或文字数组
        Set<String> keys = new HashSet<>(arguments.keySet());
        for (String key : keys) {
            if (!TextUtils.isEmpty(key) && key.endsWith("sId")) {
                String contentKey = key.substring(0, key.length() - 2);
                arguments.putCharSequenceArray(contentKey, easyActivity.getResources().getStringArray(arguments.getInt(key, 0)));
            } else if (!TextUtils.isEmpty(key) && key.endsWith("Id")) {
                String contentKey = key.substring(0, key.length() - 2);
                arguments.putCharSequence(contentKey, easyActivity.getString(arguments.getInt(key, 0)));
            }
        }
        setArguments(arguments);

        try {
            FragmentTransaction ft = fragmentManager.beginTransaction();
            // commitNowAllowingStateLoss adds the fragment synchronously and does not throw once
            // state has been saved. Any exception is logged, and the dialog then does not appear.
            ft.add(this, fragmentTag);
            ft.commitNowAllowingStateLoss();
        } catch (Exception e) {
            Logs.error(e, e.getMessage());
        }
    }

    public void showExisting(EasyActivity easyActivity) {
        // Ignores a null activity. Otherwise it hands off to showDialog, which first replaces any
        // dialog already shown in the chosen manager.
        if (easyActivity == null) {
            return;
        }

        if (easyActivity.getSupportFragmentManager().getFragments() != null && easyActivity.getSupportFragmentManager().getFragments().size() > 0) {
            int fragmentNumber = 0;
            for (int i = 0; i < easyActivity.getSupportFragmentManager().getFragments().size(); i++) {
                // With exactly one fragment that is not a dialog present, the new dialog goes into
                // the child manager of fragment 0.
                if (!(easyActivity.getSupportFragmentManager().getFragments().get(i) instanceof AppCompatDialogFragment)) {
                    fragmentNumber++;
                }
            }
            if (fragmentNumber == 1) {
                showDialog(easyActivity, easyActivity.getSupportFragmentManager().getFragments().get(0).getChildFragmentManager());
                return;
            }
        }
        showDialog(easyActivity, easyActivity.getSupportFragmentManager());
    }

    /**
     * which is the AlertDialog button constant for a button tap, the row index for an item tap,
     * and 0 for a cancel.
     */
    public interface ButtonListener {
        void onButtonClick(AppDialogFragment dialogFragment, int which);
    }

    /**
     * Called for every tick or untick with the row index and the row's new state.
     */
    public interface MultiChoiceListener {
        void onItemChecked(AppDialogFragment dialogFragment, int which, boolean isChecked);
    }
}
