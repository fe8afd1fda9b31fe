package com.zenvivel.privacy;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import androidx.appcompat.widget.Toolbar;

import com.zenvivel.procommon.R;

/**
 * Shows the user agreement page bundled in the assets, under a toolbar whose back arrow closes
 * the screen.
 */
public class AgreementActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_agreement);
        Toolbar toolbar = findViewById(R.id.toolbar);
        WebView web = findViewById(R.id.web_view);
        toolbar.setTitle("用户协议");
        toolbar.setNavigationIcon(R.drawable.md_nav_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) { finish(); }
        });
        web.getSettings().setSavePassword(false);
        // Asset pages still load with file access off.
        web.getSettings().setAllowFileAccess(false);
        web.getSettings().setJavaScriptEnabled(false);
        web.loadUrl("file:///android_asset/agreement.html");
    }
}
