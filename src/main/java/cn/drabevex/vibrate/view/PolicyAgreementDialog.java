/*
 * Shows a consent dialog with tappable agreement and policy links, and reports the user's choice
 * through PolicyCallBack. If consent is already stored as 1, the caller is told at once and no
 * dialog appears. Agreeing stores the flag, starts the analytics and social SDKs and, when the
 * config enables it, registers push agents and creates two notification channels before onAgreed
 * runs. Cancelling only dismisses the dialog and calls onUnAgreed, so the dialog appears again on
 * the next call.
 */
package cn.drabevex.vibrate.view;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import cn.drabevex.easyandroid.EasyTypeAction;
import cn.drabevex.easyandroid.bind.ViewFindUtils;
import cn.drabevex.easyandroid.huawei.HuaweiPushUtils;
import cn.drabevex.easyandroid.oppo.OppoPushUtils;
import cn.drabevex.easyandroid.util.ConfigUtils;
import cn.drabevex.easyandroid.util.PolicyAgreementUtils;
import cn.drabevex.easyandroid.util.character.Spanny;
import cn.drabevex.easyandroid.util.system.PushNotificationUtils;
import cn.drabevex.easyandroid.util.umeng.AppAgentUtils;
import cn.drabevex.easyandroid.util.umeng.PushAgentUtils;
import cn.drabevex.easyandroid.util.umeng.SocialUtils;
import cn.drabevex.vibrate.R;

public class PolicyAgreementDialog {

    /**
     * This method does not block. For a user who has not yet agreed, it returns right after
     * show(), and the callback fires later from a button tap. Back dismisses the dialog, since a
     * Dialog is cancelable by default, and in that case neither callback method runs.
     */
    public static void showPolicyDialog(Context context, PolicyCallBack callBack) {
        if (PolicyAgreementUtils.getPolicyAgreementAllow(context) == 1) {
            callBack.onAgreed();
            return;
        }
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_policy, null);
        // The message is assembled in order: intro text, agreement link, the "and" text, policy
        // link, closing text. Each link gets the action colour and its own ClickableSpan.
        Spanny content = new Spanny();
        content.append(context.getString(R.string.policy_dialog_content_1));
        content.append(context.getString(R.string.policy_dialog_content_2), new ForegroundColorSpan(ContextCompat.getColor(context, R.color.easy_action_color)), new ClickableSpan() {
            @Override
            public void onClick(@NonNull View view) {
                // Passes EasyTypeAction the about_agreement title, the action type "url", the
                // url_agreement config value and "pkgname=" followed by the app's package name.
                EasyTypeAction.startAction(context, context.getString(cn.drabevex.android.R.string.about_agreement), "url", ConfigUtils.getConfig(context, "url_agreement"), "pkgname=" + context.getPackageName());
            }
        });
        content.append(context.getString(R.string.policy_dialog_content_and));
        content.append(context.getString(R.string.policy_dialog_content_3), new ForegroundColorSpan(ContextCompat.getColor(context, R.color.easy_action_color)), new ClickableSpan() {
            @Override
            public void onClick(@NonNull View view) {
                // Works the same as the agreement link, but uses the about_policy title and the
                // url_policy config value.
                EasyTypeAction.startAction(context, context.getString(cn.drabevex.android.R.string.about_policy), "url", ConfigUtils.getConfig(context, "url_policy"), "pkgname=" + context.getPackageName());
            }
        });
        content.append(context.getString(R.string.policy_dialog_content_end));
        Dialog dialog = new Dialog(context, R.style.BottomSheetDialogStyle);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.CENTER);
        window.setContentView(view);
        // The window attributes are read, changed and written back so the dialog is full width, as
        // tall as its content and centred on screen.
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        // LinkMovementMethod, set on the next line, is what lets the ClickableSpans receive taps.
        // Without it the links are coloured but do nothing.
        ViewFindUtils.setText(view, R.id.content, content);
        ((TextView) ViewFindUtils.findView(view, R.id.content)).setMovementMethod(LinkMovementMethod.getInstance());
        ViewFindUtils.setOnClickListener(view, R.id.btn_agree, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Consent is saved and the SDKs started before the caller is told. Code in
                // onAgreed can therefore assume they are initialised.
                setPolicyAgreementAllow(context);
                dialog.dismiss();
                callBack.onAgreed();
            }
        });
        ViewFindUtils.setOnClickListener(view, R.id.btn_cancel, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                callBack.onUnAgreed();
            }
        });
        dialog.show();
    }

    /**
     * Stores the flag as 1 so later showPolicyDialog calls skip the dialog, then initialises the
     * SDKs with the application context.
     */
    private static void setPolicyAgreementAllow(Context context) {
        PolicyAgreementUtils.setPolicyAgreementAllow(context, 1);
        AppAgentUtils.initAppAgent(context.getApplicationContext());
        SocialUtils.initSocial(context.getApplicationContext());
        // Push registration and channel creation happen only when register_push_agent is exactly
        // "1". TextUtils.equals returns false for a null config value rather than throwing.
        if (TextUtils.equals(ConfigUtils.getConfig(context, "register_push_agent"), "1")) {
            PushAgentUtils.registerPushAgent(context.getApplicationContext(), null);
            HuaweiPushUtils.registerPushAgent(context.getApplicationContext());
            OppoPushUtils.registerPushAgent(context.getApplicationContext());
            
            // Creates two channels: one whose ID is the package name, for default notifications,
            // and one whose ID is the package name plus ".update", for updates. Both channel names
            // come from string resources.
            PushNotificationUtils.createNotificationChannel(context.getApplicationContext(), context.getPackageName(), context.getString(cn.drabevex.android.R.string.notification_channel_default));
            PushNotificationUtils.createNotificationChannel(context.getApplicationContext(), context.getPackageName() + ".update", context.getString(cn.drabevex.android.R.string.notification_channel_update));
        }
    }

    /**
     * Both methods have empty defaults, so a caller overrides only the outcome it needs.
     */
    public interface PolicyCallBack {
        default void onAgreed() {
        }

        default void onUnAgreed() {
        }
    }

}
