/*
 * Shows a settings screen: a toolbar whose back arrow closes the activity, and a vertical list
 * with dividers filled by SettingAdapter. Each resume reports to UMPostUtils and has every row
 * rebind.
 */
package com.welravel.ejty.pages.settingPage

import android.os.Bundle

import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager

import com.zenvivel.umlibrary.UMPostUtils
import com.welravel.ejty.R
import com.welravel.ejty.pages.mainPage.BaseActivity
import kotlinx.android.synthetic.main.activity_setting_list.*

class SettingListActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_setting_list)
        initView()
    }

    private fun initView() {
        setSupportActionBar(toolbar)
        // The up arrow turned on here is given its own icon and a click handler below. That
        // handler calls finish() directly instead of relying on parent-activity navigation.
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.title = getString(R.string.more_settings)
        toolbar.setNavigationIcon(R.drawable.md_nav_back)
        toolbar.setNavigationOnClickListener {
            finish()
        }

        val layoutManager = LinearLayoutManager(this)
        rv_list.layoutManager = layoutManager
        layoutManager.orientation = LinearLayoutManager.VERTICAL
        rv_list.addItemDecoration(DividerItemDecoration(this, LinearLayoutManager.VERTICAL))
        // A new SettingAdapter is created once per onCreate, and onResume reuses it.
        rv_list.adapter = SettingAdapter()
    }

    override fun onPause() {
        super.onPause()
        UMPostUtils.onActivityPause(this)
    }

    override fun onResume() {
        super.onResume()
        UMPostUtils.onActivityResume(this)
        // The adapter is set in initView from onCreate, which runs before onResume, so the null
        // check normally passes.
        if (rv_list.adapter != null) {
            // Rebinding all rows on resume lets them show whatever their data source holds after a
            // child settings screen closes.
            rv_list.adapter!!.notifyDataSetChanged()
        }
    }
}
