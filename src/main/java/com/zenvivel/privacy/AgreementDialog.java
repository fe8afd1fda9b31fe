/*
 * Builds a Dialog from a layout in onCreate: the given text fills one TextView, and a second shows
 * a fixed line whose two bracketed titles become PageSpan links, each starting its own activity.
 * The listener set with setOkClick is read only when a button is pressed, so it may be set at any
 * point before that; while it is null, nothing is reported. The constructor's Context is kept so
 * that disagree can finish it.
 */
package com.zenvivel.privacy;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.zenvivel.procommon.R;

/**
 * First-run consent dialog: shows the given text and links to the user agreement and the privacy
 * policy. It cannot be cancelled; agree and disagree both close it and report to the listener.
 * Disagree also closes the screen it was shown on, which has nothing else to offer.
 */
public class AgreementDialog extends Dialog {
    /**
     * The span offsets below are looked up in this string, so both bracketed titles must stay in
     * it; each title, brackets included, is 6 characters.
     */
    private static final String LINK_TEXT = "请阅读《用户协议》和《隐私政策》";
    private final Context owner;
    private final String text;
    private OnBtnClickListener listener;

    public interface OnBtnClickListener {
        void onOkClick();

        void onUnOKClick();
    }

    public AgreementDialog(Context context, String text) {
        super(context);
        this.owner = context;
        this.text = text;
    }

    public void setOkClick(OnBtnClickListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_agreement);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        ((TextView) findViewById(R.id.tv_agreement_content)).setText(text);

        SpannableString link = new SpannableString(LINK_TEXT);
        // The first link runs from the start of 《用户协议》 to that index plus 6, with the end
        // exclusive.
        link.setSpan(new PageSpan(AgreementActivity.class), LINK_TEXT.indexOf("《用户协议》"),
                LINK_TEXT.indexOf("《用户协议》") + 6, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The second link runs to the end of the string, which covers exactly 《隐私政策》 only because
        // that title closes the text.
        link.setSpan(new PageSpan(PrivacyPolicyActivity.class), LINK_TEXT.indexOf("《隐私政策》"),
                LINK_TEXT.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        TextView linkView = findViewById(R.id.tv_agreement_link);
        linkView.setText(link);
        // LinkMovementMethod routes taps on the text to the spans' onClick; without it the links
        // would be drawn but would not react.
        linkView.setMovementMethod(LinkMovementMethod.getInstance());

        findViewById(R.id.btn_agree).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is already dismissed when the listener runs.
                dismiss();
                if (listener != null) {
                    listener.onOkClick();
                }
            }
        });
        findViewById(R.id.btn_disagree).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (listener != null) {
                    listener.onUnOKClick();
                }
                // Only an Activity can be finished; with any other Context the dialog just closes.
                if (owner instanceof Activity) {
                    ((Activity) owner).finish();
                }
            }
        });
    }

    /** Opens one of the two pages. */
    private class PageSpan extends ClickableSpan {
        private final Class<?> page;

        PageSpan(Class<?> page) {
            this.page = page;
        }

        @Override
        public void onClick(@NonNull View widget) {
            // Started with an explicit class from the dialog's own Context, so each page must be
            // an activity declared in the manifest.
            getContext().startActivity(new Intent(getContext(), page));
        }
    }
}
