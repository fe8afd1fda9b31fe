/*
 * Builds a Dialog whose listener comes from the constructor and is called without a null check by
 * the checkbox and all three buttons, so it must not be null. In onCreate the layout is set, the
 * title is composed from the app_name string, and four handlers are attached. Thumbs up dismisses
 * the dialog, reports, and then tries a market: link built from the package name.
 */
package com.zenvivel.privacy;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.zenvivel.procommon.R;

/**
 * Rate-the-app dialog. Thumbs up opens the app's page in the market, complain and close just
 * close; each button also reports to the listener, as does the "don't show again" box.
 */
public class PraiseDialog extends Dialog {
    private final PraiseBtnClickListener listener;

    public interface PraiseBtnClickListener {
        void onCheckedClick(boolean isChecked);

        void onThumbUpClick();

        void onComplainClick();

        void onCloseClick();
    }

    public PraiseDialog(Context context, PraiseBtnClickListener listener) {
        super(context);
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_praise);
        ((TextView) findViewById(R.id.tv_praise_title)).setText(
                "喜欢" + getContext().getString(R.string.app_name) + "吗？给个好评吧");
        ((CheckBox) findViewById(R.id.cb_no_more)).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Fires on every change of the box, on both ticking and unticking, with the new
                // state.
                listener.onCheckedClick(isChecked);
            }
        });
        findViewById(R.id.btn_thumb_up).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismiss and report come before the launch, so the listener is told even when no
                // app can handle the link.
                dismiss();
                listener.onThumbUpClick();
                try {
                    getContext().startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("market://details?id=" + getContext().getPackageName())));
                } catch (ActivityNotFoundException e) {
                    // No market app on this device.
                }
            }
        });
        findViewById(R.id.btn_complain).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // Complain and close differ only in which listener method they call.
                listener.onComplainClick();
            }
        });
        findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                listener.onCloseClick();
            }
        });
    }
}
