/*
 * Shows a static privacy policy screen with a header title and a back button that closes it.
 * onCreate builds the views, restricts the WebView's settings, calls getPrivacyUrl, and then loads
 * a page bundled in the app's assets. getPrivacyUrl picks a policy address by matching the running
 * app's package name against a fixed list of packages. The activity keeps no state of its own
 * beyond its views.
 */
package com.zenvivel.privacy;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvivel.procommon.R;

/**
 * Every view is looked up by id in onCreate, so the inflated layout must contain all three ids; a
 * missing one gives null and the next call on it throws.
 */
public class PrivacyPolicyActivity extends Activity {

    /**
     * A single policy address is shared by every package listed in getPrivacyUrl.
     */
    private static final String PRIVACY_URL = "http://wordpress.privacy-site.example/\u9690\u79c1\u58f0\u660e-32";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The framework requires this superclass call, and an activity that skips it fails with an
        // exception.
        super.onCreate(savedInstanceState);
        // The layout has to be set before the lookups below, because findViewById searches the
        // current content view.
        setContentView(R.layout.activity_privacy);
        ImageView back = findViewById(R.id.ido_user_project_back);
        WebView web = findViewById(R.id.privacy_webview);
        TextView title = findViewById(R.id.title);
        title.setText(getString(R.string.activity_about_privacy_policy_title));
        // Finishing pops this screen and returns to whatever activity launched it.
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) { finish(); }
        });
        // The page needs no saved passwords, file-scheme access or scripts, so all three are
        // switched off; asset URLs under android_asset remain loadable even with file access
        // disabled.
        web.getSettings().setSavePassword(false);
        web.getSettings().setAllowFileAccess(false);
        web.getSettings().setJavaScriptEnabled(false);
        // The online policy URL is resolved, but the bundled asset page is what gets shown.
        getPrivacyUrl();
        web.loadUrl("file:///android_asset/privacy.html");
    }

    /**
     * A Java string switch matches the exact, case-sensitive package name. For example,
     * "com.zenvivel.note" hits one of the listed labels and falls through to the shared
     * assignment. Any package not in the list leaves the initial value, which is returned
     * unchanged.
     */
    private String getPrivacyUrl() {
        String url = "";
        // A null package name would throw here, because a string switch dereferences its argument.
        switch (getPackageName()) {
            case "com.ibox.calculators":
            case "com.ibox.calculators.split":
            case "com.pocket.calculators":
            case "com.zenvivel.weather":
            case "com.ltt.compass":
            case "com.syido.netradio":
            case "com.readily.calculators":
            case "com.qiongyou.compass":
            case "com.iboxltt.flashlight":
            case "com.zenvivel.note":
            case "com.zenvivel.clock":
            case "com.chacha.qrcode":
            case "com.oeiskd.easysoftkey":
            case "com.erciyuan.clock":
            case "com.quna.compass":
            case "com.syido.decibel":
            case "com.idoconstellation":
            case "com.sydo.perpetual.calendar":
            case "com.syido.idotask":
            case "com.syido.express":
            case "com.fk.decibel":
            case "com.syido.metaphysics":
            case "com.syido.maestro":
            case "com.ido.compass":
            case "com.one.click.ido.screenshot":
            case "com.ejnet.weathercamera":
            case "com.welravel.ejty":
            case "com.syd.stepcount":
            case "com.sydo.idphoto":
            case "com.almighty.calculators":
            case "com.iodkols.onekeylockscreen":
            case "com.orange.onekeylockscreen":
            case "com.idofinger.lockscreen":
            case "com.ido.oneclick.screenCutImg":
            case "com.ido.oneclick.screenshotHelper":
            case "com.sydo.longscreenshot":
            case "com.syido.elementcalculators":
            case "com.zenvivel.nightcamera":
            case "com.syido.voicerecorder":
            case "com.ido.screen.record":
            case "com.ido.screen.record.expert":
            case "com.ibox.flashlight":
            case "com.idotools.qrcode":
            case "com.master.onelockscreen":
            case "com.ido.projection":
            case "com.idostudy.mathematicss":
            case "com.ido.barrage":
            case "com.ido.ruler":
            case "com.sydo.re.watermark":
            case "com.idotools.rings":
            case "com.syido.timer":
            case "com.ido.eye.protection":
            case "com.sydo.puzzle":
            case "com.syido.marquee":
            case "com.sydo.onekeygif":
            case "com.idostudy.picturebook":
            case "com.syour.rubbish":
            case "com.syido.answer.wiki":
            case "com.syid.measure":
            case "com.parental.controler":
            case "com.ido.shadow":
            case "com.syido.fmod":
            case "com.syido.rhythm":
            case "com.idostudy.chengyu":
            case "com.idostudy.babyw":
            case "com.idostudy.shici":
            case "com.syido.extractword":
            case "com.ac.pbook":
            case "com.study.hanzi":
            case "com.syido.idoreplaceicon":
            case "com.qimeng.naoli":
            case "com.diantai.youer":
            case "com.rongyao.clock":
            case "com.ido.watermark.camera":
            case "com.bookstory.renge":
            case "com.qimeng.math":
            case "com.idostudy.enstory":
            case "com.idostudy.picture":
            case "com.syido.weightpad":
            case "com.syido.changeicon":
            case "com.idostudy.enword":
            case "com.syido.tips":
            case "com.idostudy.chinese":
            case "com.study.dizigui":
            case "com.study.privatestudy":
            case "com.sydo.privatedomain":
            case "com.idostudy.gushi":
            case "com.story.chengyu":
            case "com.idostudy.errorbook":
                // Every listed label falls through to this single assignment, so adding a package
                // only needs one more case line above it.
                url = PRIVACY_URL;
                break;
        }
        return url;
    }
}
