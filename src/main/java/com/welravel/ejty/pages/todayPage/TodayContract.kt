/*
 * Declares the contract for the today page: the view shows the step data it is given, and the
 * presenter manages a receiver and starts, pauses or stops a service.
 */
package com.welravel.ejty.pages.todayPage

import android.content.Context

import com.welravel.ejty.bean.StepsBean
import com.welravel.ejty.pages.mainPage.IBaseView

interface TodayContract {

    interface View : IBaseView<TodayPresenter> {

         fun updateUI(bean: StepsBean?)

    }

    interface Presenter {

        fun registerReceiver(context: Context)

        fun unRegisterReceiver(context: Context)

        fun startService(context: Context, isPauseToStart: Boolean)

        fun stopService(context: Context)

        fun pauseService(context: Context)

    }


}
