/*
 * Renders today's step count, goal, distance, calories, walking time and a wave progress view from
 * StepsBean data pushed in by TodayPresenter. setPresenter must run before onCreateView, because
 * initUI only fills the views if a presenter is already set. The start/pause area toggles two
 * buttons whose visibility doubles as the running state, and it forwards the change to the
 * presenter. Each updateUI call can replay a scale animation on the wave view, gated by
 * lastAnimSteps and isAnimating. Pause and start state is read from the shared
 * Global.isStepServicePause, and the shown steps and calories are written back to Global.
 */
package com.welravel.ejty.pages.todayPage

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.fragment.app.Fragment

import com.zenvivel.umlibrary.UMPostUtils
import com.welravel.ejty.Global
import com.welravel.ejty.R
import com.welravel.ejty.bean.StepsBean
import com.welravel.ejty.pages.settingPage.InstructionActivity
import com.welravel.ejty.utils.TimeUtils

import me.itangqi.waveloadingview.WaveLoadingView

class TodayFrag : Fragment(), TodayContract.View {
    /**
     * Also registers this fragment with the presenter, so the presenter can later push data
     * through updateUI.
     */
    override fun setPresenter(presenter: TodayPresenter) {
        mPresenter = presenter
        mPresenter?.setTodayCallBack(this)
    }

    /**
     * The step count the scale animation last ran for. It stops the same count from replaying the
     * animation on repeated updates.
     */
    var lastAnimSteps = 0

    var mPresenter: TodayPresenter? = null

    var step_count: TextView? = null
    var step_goal: TextView? = null

    var waveLoadingView: WaveLoadingView? = null

    var data_distance: TextView? = null
    var data_calorie: TextView? = null
    var data_walking_time: TextView? = null

    var btn_pause: LinearLayout? = null
    var btn_start: LinearLayout? = null
    var btn_pause_text_icon: ImageView? = null


    /**
     * Holds the last bean passed to updateUI. It starts as an empty StepsBean until the first
     * update.
     */
    var mStepBean = StepsBean()

    var start_layout: RelativeLayout? = null

    var mAnimation: Animation? = null

    /**
     * Set and cleared by the animation listener in startStepLoadingAnimation. While it is true,
     * step changes start no new animation.
     */
    var isAnimating = false

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.frag_today, container, false)
        step_count = view.findViewById(R.id.step_count)
        step_goal = view.findViewById(R.id.step_goal)
        waveLoadingView = view.findViewById(R.id.waveLoadingView)

        data_distance = view.findViewById(R.id.data_distance)
        data_calorie = view.findViewById(R.id.data_calorie)
        data_walking_time = view.findViewById(R.id.data_walking_time)

        btn_pause_text_icon = view.findViewById(R.id.btn_pause_text_icon)

        btn_start = view.findViewById(R.id.btn_start)
        btn_pause = view.findViewById(R.id.btn_pause)
        //点击开始或暂停
        start_layout = view.findViewById(R.id.start_layout)
        start_layout!!.setOnClickListener(object : View.OnClickListener {

            override fun onClick(view: View?) {
                // A visible start button means the counter is paused, so this click resumes it
                // (isPauseToStart = true). Otherwise the click pauses it.
                if (btn_start!!.visibility == View.VISIBLE) {
                    updateStepStatus(true)
                    mPresenter!!.startService(requireContext(), true)
                } else {
                    updateStepStatus(false)
                    mPresenter!!.pauseService(requireActivity())
                }
            }
        })


        waveLoadingView!!.setOnClickListener(object : View.OnClickListener {

            override fun onClick(view: View?) {
                startActivity(Intent(activity, InstructionActivity::class.java))
            }
        })

        //更新UI
        this.initUI()

        return view
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // Syncs the buttons with the shared pause flag when the view is created. Because
        // updateStepStatus also posts the click_open or click_pause event, that event is sent here
        // without any click.
        updateStepStatus(!Global.isStepServicePause)

    }

    /**
     * Shows one of the two buttons and runs or pauses the wave animation. It uses view!!, so it
     * may only run after onCreateView has returned a view.
     */
    private fun updateStepStatus(isStart: Boolean) {


        if (isStart) {
            //开始
            btn_pause!!.visibility = View.VISIBLE
            btn_start!!.visibility = View.GONE

            val pause_text = view!!.findViewById<TextView>(R.id.pause_text)
            pause_text.visibility = View.INVISIBLE

            waveLoadingView!!.startAnimation()
            UMPostUtils.onEvent(requireActivity(), "click_open")
        } else if (!isStart) {
            //暂停
            btn_pause!!.visibility = View.GONE
            btn_start!!.visibility = View.VISIBLE

            val pause_text = view!!.findViewById<TextView>(R.id.pause_text)
            pause_text.visibility = View.VISIBLE

            waveLoadingView!!.pauseAnimation()

            UMPostUtils.onEvent(requireActivity(), "click_pause")
        }


    }

    fun initUI() {
        if (mPresenter != null) {
            // Pulls today's data from the presenter directly, instead of waiting for a pushed
            // update.
            val bean = mPresenter?.initTodayData()
            updateUI(bean!!)
        }
    }

    override fun updateUI(bean: StepsBean?) {
        // A null bean is ignored, and the views keep their previous values.
        if (bean == null) {
            return
        }

        this.mStepBean = bean

        val step = mStepBean.steps

        Global.sShowCurSteps = step


        if (step_count != null) {
            step_count!!.text = step.toString()
        }

        if (step_goal != null) {
            step_goal!!.text = "目标:" + Global.goal
        }

        // Distance is divided by 1000 and shown with two decimals, so 1234 becomes "1.23".
        if (data_distance != null) {
            var distance = String.format("%.2f", mStepBean.distance.div(1000))
            data_distance!!.text = distance
        }

        // Global.sShowCurCalories is updated even when the calorie view is missing, so the
        // formatted value is shared outside this fragment.
        Global.sShowCurCalories = String.format("%.2f", mStepBean.calories.div(1000))

        if (data_calorie != null) {
            data_calorie!!.text = Global.sShowCurCalories
        }

        if (data_walking_time != null) {
            data_walking_time!!.text = TimeUtils.getHHMMbyMS(mStepBean.cost_ms)
        }

        if (waveLoadingView != null) {
            // Progress is the percentage of the goal, truncated: 3000 steps with a goal of 10000
            // gives 30.
            waveLoadingView!!.progressValue = (step.toFloat() / Global.goal * 100).toInt()
        }



        //播放步数变化动画
        if (lastAnimSteps != step && !isAnimating) {
            // lastAnimSteps is updated before the pause check in startStepLoadingAnimation. A
            // change that arrives while paused is marked as seen and does not animate later. A
            // change that arrives during an animation is not recorded, so the next update after
            // the animation ends can still trigger one.
            lastAnimSteps = step
            startStepLoadingAnimation()
        }


    }

    private fun startStepLoadingAnimation() {
        // No animation is played while the step service is paused.
        if (Global.isStepServicePause) {
            return
        }

        mAnimation = AnimationUtils.loadAnimation(activity, R.anim.waveload_scale)


        if (mAnimation != null) {
            mAnimation!!.setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationStart(animation: Animation) {
                    isAnimating = true
                }

                override fun onAnimationEnd(animation: Animation) {
                    isAnimating = false
                }

                override fun onAnimationRepeat(animation: Animation) {

                }
            })
        }

        waveLoadingView!!.setAnimation(mAnimation)

        if (mAnimation != null) {
            mAnimation!!.start()
        }


    }

    /**
     * Refreshes only the goal label, without touching the other values.
     */
    fun updateGoal() {
        if (this.step_goal != null) {
            step_goal!!.text = "目标:" + Global.goal
        }
    }

    override fun onResume() {
        super.onResume()
        // Pairs with onPageEnd in onPause, so page time for "Today" is tracked between resume and
        // pause.
        UMPostUtils.onPageStart("Today")
    }

    override fun onPause() {
        super.onPause()
        UMPostUtils.onPageEnd("Today")
    }


}
