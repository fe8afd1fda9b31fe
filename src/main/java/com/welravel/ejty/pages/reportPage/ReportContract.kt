/*
 * Defines the report page's view and presenter roles: the view redraws from a StepsBean, and the
 * presenter loads all data and returns week, month and day lists.
 */
package com.welravel.ejty.pages.reportPage

import com.welravel.ejty.bean.ReportBean
import com.welravel.ejty.bean.StepsBean
import com.welravel.ejty.pages.mainPage.IBaseView

interface ReportContract {
    interface View : IBaseView<ReportPresenter> {
        fun updateUI(bean: StepsBean)
    }

    interface Presenter {
        fun changeType(type: Int)
        fun sumAllData()
        fun initAllData()
        /**
         * Nullable, but ReportAdapter.initData asserts each of these three results with !!.
         */
        fun initWeekData(): java.util.ArrayList<ReportBean>?
        fun initMonthData(): java.util.ArrayList<ReportBean>?
        fun initDayData(): java.util.ArrayList<ReportBean>?
    }
}
