package com.welravel.ejty.report

import com.welravel.ejty.bean.StepsInfo

/**
 * Saves a day (yyyyMMdd) as the app stores it: one hourly entry per count, from 09:00 on, with
 * calories = steps * 40, distance = steps * 7 / 10 and time = steps * 600 ms.
 */
fun saveDay(date: String, vararg steps: Int) {
    val row = StepsInfo()
    row.date = date.toInt()
    row.info = steps.mapIndexed { i, s ->
        """{"steps":$s,"hour":${9 + i},"calories":${s * 40},"distance":${s * 7 / 10},"cost_ms":${s * 600}}"""
    }.joinToString(",", "[", "]")
    row.save()
}
