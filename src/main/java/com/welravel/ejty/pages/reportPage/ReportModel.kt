/*
 * Loads all stored StepsInfo records with the "date asc" order clause and copies them into a new
 * mutable ArrayList for the caller.
 */
package com.welravel.ejty.pages.reportPage

import com.welravel.ejty.bean.StepsInfo

class ReportModel {

    fun getAllData(): ArrayList<StepsInfo> {
        val reports: ArrayList<StepsInfo> = ArrayList()
        val temp: List<StepsInfo> = StepsInfo.listAll(StepsInfo::class.java, "date asc")
        for (i in temp.indices) {
            reports.add(temp[i])
        }
        return reports
    }
}
