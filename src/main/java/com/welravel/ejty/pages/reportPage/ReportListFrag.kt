/*
 * Shows a vertical list, with dividers between rows, whose rows come from a ReportAdapter built
 * over this fragment's single ReportPresenter. The list, its layout manager and the first adapter
 * are set up in onCreateView. updateUI later swaps in a fresh adapter over the same presenter.
 * onResume and onPause bracket each visible span with paired page-start and page-end calls under
 * one page name.
 */
package com.welravel.ejty.pages.reportPage

import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zenvivel.umlibrary.UMPostUtils
import com.welravel.ejty.R

class ReportListFrag : Fragment() {
    var mListView: RecyclerView? = null
    var mReportAdapter: ReportAdapter? = null
    /**
     * Created with the fragment and reused by every adapter, so each rebuilt adapter reads the
     * same presenter.
     */
    var mReportPresenter = ReportPresenter()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val v = inflater.inflate(R.layout.frag_report_list, container, false)
        mListView = v.findViewById(R.id.chart_list)
        val layoutManager = LinearLayoutManager(context)
        mListView!!.layoutManager = layoutManager
        layoutManager.orientation = RecyclerView.VERTICAL
        mListView!!.addItemDecoration(DividerItemDecoration(context, RecyclerView.VERTICAL))
        mReportAdapter = ReportAdapter(mReportPresenter)
        mListView!!.adapter = mReportAdapter
        return v
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        if (newConfig.fontScale != 1f) {
            resources
        }
        super.onConfigurationChanged(newConfig)
    }

    fun updateUI() {
        // Replaces the adapter instead of notifying it. If onCreateView has not run, mListView is
        // null and the new adapter is stored but not attached.
        mReportAdapter = ReportAdapter(mReportPresenter)
        mListView?.adapter = mReportAdapter
    }

    override fun onResume() {
        super.onResume()
        UMPostUtils.onPageStart("ReportList")
    }

    override fun onPause() {
        super.onPause()
        UMPostUtils.onPageEnd("ReportList")
    }
}
