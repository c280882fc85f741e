/*
 * Shows a non-cancelable dialog whose text holds two tappable links, opening PrivacyActivity with
 * type 0 and with type 1. Agreeing stores a flag in the private "privacy" preferences before
 * notifying the listener, so later calls to showPrivacy return false without a dialog. Disagreeing
 * only dismisses and notifies.
 */
package com.evvitia.printing.paper.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.evvitia.printing.paper.R;
import com.evvitia.printing.paper.activity.PrivacyActivity;

/**
 * Privacy dialog of the first start, linking the privacy policy and the user agreement. Agreeing
 * is kept, so later starts skip the dialog; declining is not.
 */
public class PrivacyDialog {
    private static final String PREFS = "privacy";
    private static final String KEY_AGREED = "agreed";

    public interface OnClickBottomListener {
        void onPositiveClick();

        void onNegtiveClick();
    }

    /**
     * Shows the dialog unless the user agreed before; returns whether it was shown.
     */
    public static boolean showPrivacy(final Activity activity, final OnClickBottomListener listener) {
        // When the user agreed before, neither listener method runs, so a caller given false must
        // carry on by itself.
        if (activity.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getBoolean(KEY_AGREED, false)) {
            return false;
        }
        final Dialog dialog = new Dialog(activity);
        dialog.setContentView(R.layout.dialog_privacy);
        // Back presses and outside taps cannot close it, so one of the two buttons must answer.
        dialog.setCancelable(false);
        SpannableStringBuilder text = new SpannableStringBuilder("欢迎使用" + activity.getString(R.string.app_name)
                + "！请您仔细阅读");
        appendLink(text, activity, "《隐私政策》", 0);
        text.append("和");
        appendLink(text, activity, "《用户协议》", 1);
        text.append("，同意后开始使用。");
        TextView content = dialog.findViewById(R.id.tv_privacy_content);
        content.setText(text);
        // LinkMovementMethod makes the ClickableSpans react to taps.
        content.setMovementMethod(LinkMovementMethod.getInstance());
        dialog.findViewById(R.id.btn_privacy_agree).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Written with apply before the listener runs. The preferences object returns the
                // new value at once, so an immediate second call already skips the dialog.
                activity.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putBoolean(KEY_AGREED, true).apply();
                dialog.dismiss();
                listener.onPositiveClick();
            }
        });
        dialog.findViewById(R.id.btn_privacy_disagree).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                listener.onNegtiveClick();
            }
        });
        dialog.show();
        return true;
    }

    // Appends title as a link that opens PrivacyActivity of the given type.
    private static void appendLink(SpannableStringBuilder text, final Activity activity, String title, final int type) {
        // start is taken before appending, so the span covers exactly the title.
        // EXCLUSIVE_EXCLUSIVE keeps the text appended next out of the link.
        int start = text.length();
        text.append(title);
        text.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                PrivacyActivity.start(activity, type);
            }
        }, start, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }
}
