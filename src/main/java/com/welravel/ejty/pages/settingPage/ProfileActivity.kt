/*
 * Runs the first-launch profile flow: a gender page, then a height and weight page, after which
 * the choices are saved through SettingModel and MainActivity opens. onCreate first decides
 * whether the flow is needed, and returning launches and first launches with an existing database
 * go straight on. The two pages are LinearLayouts in one layout. Which one is visible is the only
 * state telling the main button and onBackPressed which step the user is on.
 */
package com.welravel.ejty.pages.settingPage

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.zenvivel.umlibrary.UMPostUtils
import com.welravel.ejty.Global
import com.welravel.ejty.R
import com.welravel.ejty.dialog.HeightDialog
import com.welravel.ejty.dialog.WeightDialog
import com.welravel.ejty.pages.mainPage.BaseActivity
import com.welravel.ejty.pages.mainPage.MainActivity
import com.welravel.ejty.utils.DBUtils
import com.welravel.ejty.utils.Utils

/**
 * For a first enter app, set user profile such as gender, height, weight
 */
class ProfileActivity : BaseActivity() {
    var settingModel=SettingModel()
    /**
     * Start from the current Global values, which the labels show and an untouched save writes
     * back.
     */
    var weight:Float=Global.weight
    var height:Int=Global.height

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_profile)

        // The first-start flag is set before the database check, so every later launch takes the
        // else branch.
        if (Utils.isFirstStart()) {
            Log.e("ttyy", "第一次运行")
            Utils.setFirstStart()
            if (dbUtils.checkDBexist(this)) {
                Log.e("ttyy", "老用户第一次运行")
                // An existing database means the profile pages are skipped after
                // dbUtils.extendsDBandShare runs on it.
                dbUtils.extendsDBandShare(this)
                startActivity(Intent(this, MainActivity::class.java))
                finish()
            }
        }else{
            startActivity(Intent(this, MainActivity::class.java))
            finish()
        }

        // finish() does not end onCreate, so the views are still wired up even when this activity
        // is already closing.
        initView()
    }

    private fun initView(){
        //gender select
        findViewById<ImageView>(R.id.iv_female).setOnClickListener {
            findViewById<ImageView>(R.id.iv_female_check).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.iv_male_check).visibility = View.INVISIBLE
            // Either gender tap reveals the main button, which is how the gender page lets the
            // user move on.
            findViewById<Button>(R.id.button).visibility = View.VISIBLE
            UMPostUtils.onEvent(this,"click_woman")

        }
        findViewById<ImageView>(R.id.iv_male).setOnClickListener {
            findViewById<ImageView>(R.id.iv_female_check).visibility = View.INVISIBLE
            findViewById<ImageView>(R.id.iv_male_check).visibility = View.VISIBLE
            findViewById<Button>(R.id.button).visibility = View.VISIBLE
            UMPostUtils.onEvent(this,"click_man")
        }
        findViewById<Button>(R.id.button).setOnClickListener {
            // The button's meaning depends on the visible page: on the gender page it switches
            // pages, and on the profile page it saves and leaves.
            if (findViewById<LinearLayout>(R.id.gender_layout).visibility==View.VISIBLE){
                findViewById<LinearLayout>(R.id.profile_layout).visibility=View.VISIBLE
                findViewById<LinearLayout>(R.id.gender_layout).visibility=View.GONE
                findViewById<Button>(R.id.button).text=getString(R.string.start)
                UMPostUtils.onEvent(this,"click_next")
            }else if(findViewById<LinearLayout>(R.id.profile_layout).visibility==View.VISIBLE){
                //save config
                saveConfig()

                startActivity(Intent(this,MainActivity::class.java))
                finish()
                UMPostUtils.onEvent(this,"click_star")
            }
        }

        //weight select
        findViewById<TextView>(R.id.weight_value).text=weight.toString()
        findViewById<RelativeLayout>(R.id.weight_layout).setOnClickListener {

            WeightDialog(this,object :WeightDialog.OnClick{
                override fun SaveClick(value: Float) {
                    findViewById<TextView>(R.id.weight_value).text=value.toString()+" kg"
                    // Only the field changes; nothing is stored until the button calls saveConfig.
                    weight=value
                }

            }).show()
        }
        //height select
        findViewById<TextView>(R.id.height_value).text=height.toString()
        findViewById<RelativeLayout>(R.id.height_layout).setOnClickListener {
            HeightDialog(this,object :HeightDialog.OnClick{
                override fun SaveClick(value: Int) {
                    findViewById<TextView>(R.id.height_value).text=value.toString()+" cm"
                    height=value
                }

            }).show()
        }
    }

    /**
     * Property initialisers run at construction, before onCreate, so this is ready for the
     * first-start check despite being declared below initView.
     */
    private var dbUtils = DBUtils()

    fun saveConfig(){
        //save config
        var gender: String
        // A visible female check picks the first string, and anything else picks the second.
        gender = if (findViewById<ImageView>(R.id.iv_female_check).visibility == View.VISIBLE) {
            "女"
        } else {
            "男"
        }
        settingModel.updateGender(gender)
        settingModel.updateHeight(height)
        settingModel.updateWeight(weight)
    }

    override fun onBackPressed() {
        // super is never called, so back never closes this screen. On the profile page it returns
        // to the gender page and restores the button label.
        if (findViewById<LinearLayout>(R.id.gender_layout).visibility==View.GONE){
            findViewById<LinearLayout>(R.id.gender_layout).visibility=View.VISIBLE
            findViewById<LinearLayout>(R.id.profile_layout).visibility=View.GONE
            findViewById<Button>(R.id.button).text=getString(R.string.pg_next)
        }
    }

    override fun onResume() {
        super.onResume()
        UMPostUtils.onActivityResume(this)
    }

    override fun onPause() {
        super.onPause()
        UMPostUtils.onActivityPause(this)
    }
}
