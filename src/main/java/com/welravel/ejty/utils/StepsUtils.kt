/*
 * Converts a step count into a distance using Global.step_stride, then feeds that distance into
 * the calorie formula.
 */
package com.welravel.ejty.utils

import com.welravel.ejty.Global

class StepsUtils {

    companion object {
        /**
         * 计算卡路里
         * 公式
         *     卡路里＝体重×距离×0.8214
         */
        fun countCalories(weight: Float, steps: Int): Float {
            return (weight * countDistance(steps) * 0.8214).toFloat()
        }

        /**
         * 计算距离
         * 公式
         *     距离＝步数×步幅/100
         */
        fun countDistance(steps: Int): Float {
            // Stride is divided by 100, so with a stride of 70, 1000 steps give 700.
            return (steps * Global.step_stride / 100f)
        }

    }


}
