/*
 * Shows the settings list. onCreateView sets up a vertical RecyclerView with a SettingFragAdapter
 * and gives that adapter a header inflated from item_pref_step_info_report, keeping the header's
 * calorie, distance and step TextViews in fields. updateUI later fills those views from the Global
 * goals and asks the adapter to rebind. onResume only rebinds the list and starts a "Setting" page
 * report that onPause ends.
 */
package com.welravel.ejty.pages.settingPage

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zenvivel.umlibrary.UMPostUtils
import com.welravel.ejty.Global
import com.welravel.ejty.R

class SettingFrag : Fragment() {

        var mAdapter: SettingFragAdapter? = null
        var data_kcal : TextView? = null
        var data_distance : TextView? = null
        var data_step : TextView? = null

        override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
        ): View? {
            // Inflate the layout for this fragment
            val view = inflater.inflate(R.layout.frag_setting, container, false)

            // RecyclerView Settings
            val mRecyclerView : RecyclerView = view.findViewById(R.id.setting_list)
            val mLayoutManager = LinearLayoutManager(context)
            mLayoutManager.orientation = RecyclerView.VERTICAL
            mRecyclerView.setLayoutManager(mLayoutManager)
            // The adapter must exist before setHeader runs, because setHeader dereferences
            // mAdapter with !!.
            mAdapter = SettingFragAdapter(context)
            setHeader(mRecyclerView)
            mRecyclerView.adapter = mAdapter
            return view
        }

        // set Header
        fun setHeader(mRecyclerView: RecyclerView ){

            // set Inflate
            val v: View = LayoutInflater.from(this.context)
                .inflate(R.layout.item_pref_step_info_report, mRecyclerView, false)

            // set components
            data_kcal = v.findViewById(R.id.data_kcal)
            data_distance = v.findViewById(R.id.data_distance)
            data_step = v.findViewById(R.id.data_step)

            // add header
            mAdapter!!.setHeaderView(v)
        }

        // set Adapter Data Now
        fun updateUI(){
            // mAdapter and the three header views are all set in onCreateView, so this check also
            // guards the !! uses below against a call made before the view exists.
            if (mAdapter == null) return
            // Divides by 1000 and keeps two decimals, so 2500 shows as "2.50". String.format uses
            // the default locale, which may print a comma instead of a point.
            data_kcal!!.text = String.format("%.2f", Global.goal_Calories/1000f)
            data_distance!!.text = String.format("%.2f", Global.goal_Distance/1000f)
            data_step!!.text = Global.goal_Step.toString()
            mAdapter!!.notifyDataSetChanged()
        }

        override fun onResume() {
            super.onResume()
            UMPostUtils.onPageStart("Setting")
            if (mAdapter != null) {
                // Only the list rows are rebound here; the header values change only through
                // updateUI.
                mAdapter!!.notifyDataSetChanged()
            }
        }

        override fun onPause() {
            super.onPause()
            UMPostUtils.onPageEnd("Setting")
        }


}
