/*
 * Hosts the main three-tab screen: a ViewPager holding the today, report and settings fragments,
 * bound to a TabLayout, plus a floating action menu that is visible only on the first tab.
 * onCreate creates one TodayPresenter and shares it with the today fragment. That presenter
 * handles the first-run permission prompt, the broadcast receiver, data reset and the step
 * service. onStart starts the service unless Global.isStepServicePause is set, and quitting stops
 * it and then finishes the activity. On each create the activity also counts runs for a rating
 * prompt and fetches a remote config that sets AppConfig's hide duration.
 */
package com.welravel.ejty.pages.mainPage

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.view.View
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.afollestad.materialdialogs.MaterialDialog
import com.zenvivel.umlibrary.UMPostUtils
import com.welravel.ejty.Global
import com.welravel.ejty.R
import com.welravel.ejty.dialog.FirstPermissionDialog
import com.welravel.ejty.dialog.QuitDialog
import com.welravel.ejty.dialog.ReportDialog
import com.welravel.ejty.manager.AppConfig
import com.welravel.ejty.manager.CommonFunction
import com.welravel.ejty.manager.ConfigBean
import com.welravel.ejty.pages.achievementsPage.AchievementsActivity
import com.welravel.ejty.pages.historyPage.HistoryActivity
import com.welravel.ejty.pages.reportPage.ReportListFrag
import com.welravel.ejty.pages.settingPage.SettingFrag
import com.welravel.ejty.pages.todayPage.TodayFrag
import com.welravel.ejty.pages.todayPage.TodayPresenter
import com.welravel.ejty.utils.DialogUtils
import com.welravel.ejty.utils.PreferencesUtil
import com.google.android.material.tabs.TabLayout
import com.google.gson.Gson
import kotlinx.android.synthetic.main.activity_main.*

class MainActivity : BaseActivity(), TabLayout.OnTabSelectedListener {
    // Set in onCreate before initView runs, because initView hands it to TodayFrag with !! and
    // would throw if that order changed.
    private var mTodayPresenter: TodayPresenter? = null
    // Indexes match fragList in initView: 0 is today, 1 is report and 2 is settings, and
    // onPageSelected uses the same positions.
    private val mTitles = arrayOf("今天", "报告", "更多")
    private var mAdapter: MainPagerAdapter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        // No saved state is handed on, so the fragment manager restores no old fragments and the
        // pager shows the ones initView builds and wires.
        super.onCreate(null)
        setContentView(R.layout.activity_main)
        mTodayPresenter = TodayPresenter()
        initView()
        initData()
        // The presenter reports false until setShowPermissionDialog records the prompt, so the
        // dialog appears only on the first run.
        if (!mTodayPresenter!!.isShowPermissionDialog()) {
            //App首次进入，提示设置授权
            FirstPermissionDialog(this).show()
            mTodayPresenter!!.setShowPermissionDialog()
        }
        // Paired with unRegisterReceiver in onDestroy.
        mTodayPresenter?.registerReceiver(this)

        //延迟1秒弹出评分窗口
        Handler().postDelayed({
            // The counter rises once per delayed run. The first run stores 1 and shows nothing.
            // The second stores 2 and shows the market dialog, and because the check is >= 2,
            // every later run shows it too.
            var runTime = PreferencesUtil.getInt("run_time", 0)
            runTime++
            PreferencesUtil.saveValue("run_time", runTime)
            if (PreferencesUtil.getInt("run_time", 0) >= 2) {
                DialogUtils.showAppMarketDialog(this@MainActivity)
            }
        }, 1000)
        // The request is asynchronous, and its result is handled only in the callback below.
        getConfig()
    }

    private fun initData() {
        mTodayPresenter?.initTodayTimeData()
    }

    private fun initView() {
        val fragList = mutableListOf<Fragment>()
        for (i in mTitles.indices) {
            tab_layout.addTab(tab_layout.newTab())
            val tabItem: TabLayout.Tab = tab_layout.getTabAt(i)!!
            tabItem.text = mTitles[i]
        }

        val todayFrag = TodayFrag()
        val reportListFrag = ReportListFrag()
        val settingFrag = SettingFrag()
        fragList.add(todayFrag)
        fragList.add(reportListFrag)
        fragList.add(settingFrag)

        todayFrag.setPresenter(mTodayPresenter!!)

        mAdapter = MainPagerAdapter(fragList, supportFragmentManager)
        mAdapter!!.setTitle(mTitles)
        // With three pages, a limit of 2 keeps every page created whichever page is current, so
        // the fragments referenced in onPageSelected stay in the pager.
        view_pager.offscreenPageLimit = 2
        view_pager.adapter = mAdapter
        view_pager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {

            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            // Refreshes each page as it is selected. Selecting the report page also sends an
            // analytics event.
            override fun onPageSelected(position: Int) {
                when (position) {
                    0 -> {
                        todayFrag.updateGoal()
                    }
                    1 -> {
                        reportListFrag.updateUI()
                        UMPostUtils.onEvent(this@MainActivity,"click_report")
                    }
                    2 -> {
                        settingFrag.updateUI()
                    }
                }
            }

        })
        // The floating menu serves only the today page; onTabSelected hides it on the other tabs.
        fam_menu.setClosedOnTouchOutside(true)
        // setupWithViewPager rebuilds the tabs from the adapter, so their text comes from
        // MainPagerAdapter.getPageTitle, which returns the same mTitles.
        tab_layout.setupWithViewPager(view_pager, true)
        tab_layout.addOnTabSelectedListener(this)

        fab_badges.setOnClickListener {
            startActivity(Intent(this, AchievementsActivity::class.java))
        }
        fab_historys.setOnClickListener {
            startActivity(Intent(this, HistoryActivity::class.java))
        }
        fab_reset.setOnClickListener {

            // The reset runs only on the positive button. The click_reset event below fires
            // whenever the dialog opens, even if the user cancels.
            MaterialDialog.Builder(this)
                    .content(getString(R.string.reset_step_confirm_content))
                    .positiveText(R.string.reset)
                    .negativeText(R.string.btn_cancel)
                    .onPositive { _, _ ->
                        mTodayPresenter?.dataReset(this)
                        // Re-initialises the today page after the presenter's reset, then
                        // collapses the menu.
                        todayFrag.initUI()
                        fam_menu.close(true)
                    }
                    .show()
            UMPostUtils.onEvent(this,"click_reset")
        }
        fab_quit.setOnClickListener {
            // The first tap shows QuitDialog, which quits only through OkClick. The flag is saved
            // right after showing it, so every later tap quits straight away.
            if (PreferencesUtil.getBoolean("isFirstQuitDialog", true)) {
                QuitDialog(this, object : QuitDialog.OnClick {
                    override fun OkClick() {
                        quitFun()
                    }
                }).show()
                PreferencesUtil.saveValue("isFirstQuitDialog", false)
            } else {
                quitFun()
            }
        }
    }

    // Stops the step service before finishing.
    fun quitFun(){
        UMPostUtils.onEvent(this,"click_close")
        mTodayPresenter?.stopService(this)
        finish()
    }

    // Runs each time the activity returns to the foreground, so the service is started again every
    // time unless it is globally paused.
    override fun onStart() {
        super.onStart()
        if (!Global.isStepServicePause) {
            mTodayPresenter?.startService(this, true)
        }
    }


    override fun onDestroy() {
        super.onDestroy()
        mTodayPresenter?.unRegisterReceiver(this)
    }

    override fun onTabReselected(tab: TabLayout.Tab?) {
    }

    override fun onTabUnselected(tab: TabLayout.Tab?) {
    }

    // Shows the floating menu only on the first tab.
    override fun onTabSelected(tab: TabLayout.Tab?) {
        if (tab!!.position != 0) {
            fam_menu.visibility = View.GONE
        } else {
            fam_menu.visibility = View.VISIBLE
        }
    }
    override fun onBackPressed() {
        // Back first returns to the first page; only from page 0 does it close the activity.
        if(view_pager.currentItem!=0){
            view_pager.currentItem=0
        }else{
            super.onBackPressed()
        }
    }

    // Checks only intents delivered to an instance that already exists. An intent flagged
    // isReportReminder opens ReportDialog.
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        intent?.let {
            if (it.getBooleanExtra("isReportReminder", false)) {
                ReportDialog(this).show()
            }
        }
    }

    //友盟
    override fun onResume() {
        super.onResume()
        // Resume and pause are paired for the analytics session.
        UMPostUtils.onActivityResume(this)
    }

    override fun onPause() {
        super.onPause()
        UMPostUtils.onActivityPause(this)
    }

    // Asks CommonFunction for the JSON at this url and parses it with Gson.
    private  fun getConfig(){
        val url = "http://appconfig.example/json/conf.json"
        CommonFunction.getConfig(url,object : CommonFunction.onResult{
            override fun onSuccess(code: Int, response: String?) {
                try{
                    val gson = Gson()
                    val configBean: ConfigBean = gson.fromJson(response, ConfigBean::class.java)
                    // Applies the config only when code is 200 and data is present. idostepcount
                    // is in seconds and becomes milliseconds, so 30 becomes 30000L.
                    if(configBean.code ==200&&configBean.data!=null){
                        val time =configBean.data.idostepcount
                        AppConfig.setHideDuration(time*1000L)
                        Log.i("getConfig","=========================time:${time}==========================")
                        Log.i("getConfig","=========================获取配置结束==========================")
                    }

                }catch (e : Exception){

                }
            }

            // On failure the code only logs the error, so the hide duration is left unchanged.
            override fun onFail(error: String) {
                Log.i("getConfig","=========================error:${error}==========================")
                Log.i("getConfig","=========================获取配置结束==========================")
                Log.i("getConfig","=========================获取配置结束==========================")
            }
        })
    }

}
