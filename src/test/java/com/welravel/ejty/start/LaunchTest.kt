/*
 * Follows app start from the launcher intent. SplashActivity shows the agreement dialog; agreeing
 * leads through the permission request to the profile screen and MainActivity, declining closes
 * the splash, and the dialog's links open the agreement and privacy pages. launch builds the
 * splash and returns the dialog it shows; started takes the next activity one activity started,
 * checks its class and builds it from that same intent. Preferences are cleared after each test so
 * the stored agreement flag doesn't carry over.
 */
package com.welravel.ejty.start

import android.Manifest
import android.app.Activity
import android.content.pm.PackageManager
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.View
import android.webkit.WebView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import com.google.android.material.tabs.TabLayout
import com.welravel.ejty.R
import com.welravel.ejty.pages.SplashActivity
import com.welravel.ejty.pages.mainPage.MainActivity
import com.welravel.ejty.pages.settingPage.ProfileActivity
import com.welravel.ejty.utils.PreferencesUtil
import com.zenvivel.privacy.AgreementActivity
import com.zenvivel.privacy.AgreementDialog
import com.zenvivel.privacy.PrivacyPolicyActivity
import org.junit.After
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper

/** Job 1: the launcher intent, the agreement, permissions and splash, the profile screen, MainActivity. */
@RunWith(RobolectricTestRunner::class)
class LaunchTest {
    private val app = RuntimeEnvironment.getApplication()

    @After
    fun clear() = PreferencesUtil.clear()

    /** Starts what the launcher starts; returns it with the agreement dialog it shows. */
    private fun launch(): Pair<Activity, AgreementDialog> {
        // Asking the package manager makes the test follow the manifest's launcher entry rather
        // than naming the activity directly.
        val intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        assertEquals(SplashActivity::class.java.name, intent.component!!.className)
        val splash = Robolectric.buildActivity(SplashActivity::class.java, intent).setup().get()
        // The dialog appears only once the main looper runs; the cast fails if the latest dialog
        // is of another type.
        ShadowLooper.idleMainLooper()
        val dialog = ShadowDialog.getLatestDialog() as AgreementDialog
        assertTrue(dialog.isShowing)
        return splash to dialog
    }

    private inline fun <reified T : Activity> started(from: Activity): T {
        // Robolectric's nextStartedActivity takes the intent off its queue, so each call returns
        // the next start in order.
        val next = shadowOf(from).nextStartedActivity
        assertEquals(T::class.java.name, next.component!!.className)
        return Robolectric.buildActivity(T::class.java, next).setup().get()
    }

    @Test
    fun agreeLeadsThroughPermissionsAndSplashToProfileAndMain() {
        val (splash, dialog) = launch()
        dialog.findViewById<View>(R.id.btn_agree).performClick()
        // Agreeing writes false under isFirstAgreement, so the default of true passed here is not
        // what comes back.
        assertFalse(PreferencesUtil.getBoolean("isFirstAgreement", true))
        val asked = shadowOf(splash).lastRequestedPermission
        assertEquals(11, asked.requestCode)
        assertTrue(asked.requestedPermissions.contains(Manifest.permission.READ_PHONE_STATE))
        // Robolectric doesn't call back by itself, so the permissions are granted in the shadow
        // app and the result is delivered by hand, with request code 11 and every entry granted;
        // the splash must then finish.
        shadowOf(app).grantPermissions(*asked.requestedPermissions)
        splash.onRequestPermissionsResult(11, asked.requestedPermissions,
            IntArray(asked.requestedPermissions.size) { PackageManager.PERMISSION_GRANTED })
        assertTrue(splash.isFinishing)

        val profile = started<ProfileActivity>(splash)
        // The first button press, after a gender is chosen, shows the profile fields; the second
        // leaves for MainActivity, the same two-step flow ProfileTest checks.
        profile.findViewById<View>(R.id.iv_male).performClick()
        profile.findViewById<View>(R.id.button).performClick()
        profile.findViewById<View>(R.id.button).performClick()
        val main = started<MainActivity>(profile)
        val tabs = main.findViewById<TabLayout>(R.id.tab_layout)
        // Checks the exact tab labels in order; there are three tabs.
        assertEquals(listOf("今天", "报告", "更多"), (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text.toString() })
    }

    @Test
    fun declineClosesSplashAndAsksAgainNextLaunch() {
        val (splash, dialog) = launch()
        dialog.findViewById<View>(R.id.btn_disagree).performClick()
        assertFalse(dialog.isShowing)
        assertTrue(splash.isFinishing)
        // Declining starts no activity, and the flag stays true, so the second launch must show
        // the dialog again, which launch itself asserts.
        assertNull(shadowOf(splash).nextStartedActivity)
        assertTrue(PreferencesUtil.getBoolean("isFirstAgreement", true))
        launch()
    }

    /** Job 14 (part): the dialog's links open the user agreement and the privacy policy pages. */
    @Test
    fun agreementLinksOpenAgreementAndPrivacyPages() {
        val (splash, dialog) = launch()
        val link = dialog.findViewById<TextView>(R.id.tv_agreement_link)
        // The link text carries clickable spans: the first opens the user agreement and the second
        // the privacy policy, and each page loads a bundled asset file into its web view.
        val spans = (link.text as Spanned).getSpans(0, link.text.length, ClickableSpan::class.java)
        spans[0].onClick(link)
        val agreement = started<AgreementActivity>(splash)
        assertEquals("用户协议", agreement.findViewById<Toolbar>(R.id.toolbar).title)
        assertEquals("file:///android_asset/agreement.html",
            shadowOf(agreement.findViewById<WebView>(R.id.web_view)).lastLoadedUrl)
        spans[1].onClick(link)
        val privacy = started<PrivacyPolicyActivity>(splash)
        assertEquals("file:///android_asset/privacy.html",
            shadowOf(privacy.findViewById<WebView>(R.id.privacy_webview)).lastLoadedUrl)
    }
}
