/*
 * Launch screen that reports open events, shows an agreement dialog on first run, and then shows a
 * splash view before moving on to ProfileActivity. Once the user accepts, third-party SDKs are set
 * up and runtime permissions are requested; later launches skip straight to the splash. Each
 * splash callback, like the permission outcomes, ends in jumpWhenCanClick. Its mCanJump flag, set
 * in onResume and cleared in onPause, makes the jump wait until the screen is in the foreground.
 */
package com.welravel.ejty.pages;

import android.Manifest;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.FrameLayout;

import com.zenvivel.privacy.AgreementDialog;
import com.zenvivel.umlibrary.UMPostUtils;
import com.welravel.ejty.R;
import com.welravel.ejty.pages.mainPage.BaseActivity;
import com.welravel.ejty.pages.settingPage.ProfileActivity;
import com.welravel.ejty.utils.PreferencesUtil;
import com.welravel.ejty.utils.Utils;
import com.ido.news.splashlibrary.callback.SplashCallBack;
import com.ido.news.splashlibrary.view.SplashView;
import com.ido.news.splashlibrary.view.SplashViewBuilder;
import com.tools.permissions.library.DOPermissions;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SplashActivity extends BaseActivity implements DOPermissions.DOPermissionsCallbacks {
    private SplashView idoSplash;
    private FrameLayout mFrameLayout;
    /**
     * These permissions are requested together, and only on Android M and later.
     */
    private String[] pers = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE};
    private boolean mCanJump = false;
    private boolean isReportReminder = false;
    private boolean isStepNotifi = false;
    /**
     * Package-private, unlike the other fields.
     */
    boolean isSplashShown = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        mFrameLayout = findViewById(R.id.container);
        UMPostUtils.INSTANCE.onEvent(this, "show_splashactivity");
        // A missing extra reads as false, so a plain launch reports neither notification event.
        if (getIntent() != null) {
            isReportReminder = getIntent().getBooleanExtra("isReportReminder", false);
            isStepNotifi = getIntent().getBooleanExtra("isStepNotifi", false);
            if (isReportReminder) {
                UMPostUtils.INSTANCE.onEvent(this, "notifi_toapp_report");
            }
            if (isStepNotifi) {
                UMPostUtils.INSTANCE.onEvent(this, "notifi_toapp_step");
            }
        }
        // initUserDialog builds the splash view before deciding on the dialog, so idoSplash exists
        // by the time showSplash runs.
        initUserDialog();
        statisticalSplashType();
    }

    private void statisticalSplashType() {
        if (getIntent() != null) {
            String frontClassName = getIntent().getStringExtra("front_activity_name");
            // True when the extra is missing or empty, or names this activity. "isIcon" is
            // reported in those cases, and "noIcon" only when another activity's name was passed.
            boolean hasFrontActivity = TextUtils.isEmpty(frontClassName) || frontClassName.equals(getLocalClassName());

            Map<String, String> map = new HashMap<>();

            if (hasFrontActivity) {
                map.put("splash", "isIcon");
            } else {
                map.put("splash", "noIcon");
            }

            UMPostUtils.INSTANCE.onEventMap(this, "flash_show_in_app", map);
        }


    }

    /**
     * Below M, permissions are granted at install time, so the splash shows directly. The value 11
     * is the request code for this request.
     */
    private void checkPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!DOPermissions.getInstance().hasPermission(this, pers)) {
                DOPermissions.getInstance().getPermissions(this, "运行程序需要权限", 11, pers);
            } else {
                showSplash();
            }
        } else {
            showSplash();
        }
    }

    //展示协议框架
    private void initUserDialog() {
        // All four callbacks route to jumpWhenCanClick. onFailed sets mCanJump first, so a failure
        // jumps at once even while the screen is paused.
        idoSplash = new SplashViewBuilder(this)
                .setViewGroup(mFrameLayout)
                .setTxNativePosID("YOUR_TX_NATIVE_POS_ID")//腾讯广点参数
                .setTtAppId("YOUR_TT_APP_ID")
                .setTtNativePosID("YOUR_TT_NATIVE_POS_ID")
                .setIsFullShow(true)
                .setCallBack(new SplashCallBack() {
                    @Override
                    public void onSuccess() {
                        jumpWhenCanClick();
                    }

                    @Override
                    public void onFailed() {
                        mCanJump = true;
                        jumpWhenCanClick();
                    }

                    @Override
                    public void onSkip() {
                        jumpWhenCanClick();
                    }

                    @Override
                    public void onClick() {
                        jumpWhenCanClick();
                    }
                }).creat();

            // The key defaults to true, so the dialog shows until OK stores false. onUnOKClick
            // does nothing, which leaves the user on this screen.
            if (PreferencesUtil.INSTANCE.getBoolean("isFirstAgreement",true)) {
                AgreementDialog dialog = new AgreementDialog(this, "1.手机设备信息：我们的产品集成友盟+SDK，友盟+SDK需要收集您的设备Mac地址、唯一设备识别码（IMEI/android ID/IDFA/OPENUDID/GUID、SIM 卡 IMSI 信息）以提供统计分析服务，并通过安装列表以及地理位置校准报表数据准确性，提供基础反作弊能力。\n" +
                        "2.存储权限：为了计步数据功能可以正常使用，我们会申请存储权限，拒绝后将不在提醒。\n" +
                        "3.后台运行限制管理：为了保证计步数据的准确性，请开启后台运行限制管理权限。\n" +
                        "4.自启动权限：为了保证计步数据的准确性，请开启自启动权限。\n" +
                        "5.通知权限：为了通知栏可以展示计步信息，请开启通知权限，拒绝后将不在提醒。\n" +
                        "6.网络访问权限：用于获取当前网络状态。\n" +
                        "7.获取WiFi状态：用于获取WiFi状态判断网络质量。\n" +
                        "8.应用程序列表信息：穿山甲SDK和优汇量SDK需要该权限提升广告匹配精准率。\n");
                dialog.setOkClick(new AgreementDialog.OnBtnClickListener() {
                    @Override
                    public void onOkClick() {
                        PreferencesUtil.INSTANCE.saveValue("isFirstAgreement",false);
                        // SDK setup and the permission request happen only on this acceptance
                        // path. On later launches, showSplash is called without them.
                        Utils.initThirdSdk(SplashActivity.this); //初始化第三方SDK;
                        checkPermission();
                    }

                    @Override
                    public void onUnOKClick() {

                    }
                });
                dialog.show();
        } else {
            showSplash();
        }
    }

    //判断是否为主进程
    private Boolean isMainProcess(Context context) {
        String packageName = getPackageName();
        String processName = getCurrentProcessName(context);
        if (packageName.equals(processName)) {
            return true;
        } else {
            return false;
        }
    }

    //获取进程名称
    private String getCurrentProcessName(Context context) {
        int pid = android.os.Process.myPid();
        String processName = "";
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningAppProcessInfo process : manager.getRunningAppProcesses()) {
            if (process.pid == pid) {
                processName = process.processName;
            }
        }
        return processName;
    }

    //展示广告
    private void showSplash() {
        // isSplashShown stops the ad from showing twice when more than one path reaches here.
        // Without a splash view the screen moves straight on.
        if (idoSplash != null) {
            if (!isSplashShown) {
                idoSplash.show();
                isSplashShown = true;
            }
        } else {
            mCanJump = true;
            jumpWhenCanClick();
        }
    }

    /**
     * Two-step gate: a call made while mCanJump is false only sets it, and a call made while it is
     * true opens ProfileActivity (on to MainActivity) and finishes this screen. onResume sets the flag and onPause clears
     * it, so a callback that arrives while paused only arms the gate and the jump waits for the
     * next onResume.
     */
    private void jumpWhenCanClick() {
        if (mCanJump) {
            Intent intent = new Intent(this, ProfileActivity.class);
            startActivity(intent);
            finish();
        } else {
            mCanJump = true;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consumes the back key, so the user cannot leave the splash with it.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Trace: the first onResume finds mCanJump false and only sets it. An ad callback that arrives
     * while resumed then sees true and jumps. If the callback arrives while paused, it sees false
     * and sets true, and the next onResume jumps.
     */
    @Override
    protected void onResume() {
        super.onResume();
        UMPostUtils.INSTANCE.onActivityResume(this);

        if (mCanJump) {
            jumpWhenCanClick();
        }
        mCanJump = true;
    }

    @Override
    public void onPause() {
        super.onPause();
        UMPostUtils.INSTANCE.onActivityPause(this);
        mCanJump = false;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passes the system result on to DOPermissions. This screen reacts only in
        // onPermissionsGranted and onPermissionsDenied.
        DOPermissions.getInstance().setRequestPermission(this, requestCode, permissions, grantResults);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // Granting and denying both lead to the splash, so a refusal does not block the app.
        showSplash();
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        showSplash();
    }
}
