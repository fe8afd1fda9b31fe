/*
 * Holds app-wide flags in static fields, with getters and setters. Only the hide timestamp and the
 * hide duration are written to SharedPreferenceUtil and outlive the process; the other flags start
 * false in each new process.
 */
package com.welravel.ejty.manager;

import com.welravel.ejty.utils.SharedPreferenceUtil;

public class AppConfig {
    private static boolean isSplashOpen = false;
    private static boolean isHide;
    private static boolean isHasShowRateInProcess;
    private static boolean showWindow;


    public static boolean isIsHasShowRateInProcess() {
        return isHasShowRateInProcess;
    }

    public static void setIsHasShowRateInProcess(boolean isHasShowRateInProcess) {
        AppConfig.isHasShowRateInProcess = isHasShowRateInProcess;
    }

    public static boolean isIsHide() {
        return isHide;
    }

    /**
     * Only a true value records the current time, so setting false leaves the last stored hide
     * time in place.
     */
    public static void setIsHide(boolean isHide) {
        AppConfig.isHide = isHide;
        if(isHide){
            SharedPreferenceUtil.setParam("sp_hide_time", System.currentTimeMillis());
        }
    }
    /**
     * If no hide time was ever stored, the current time is returned, so the elapsed time since
     * hiding works out to about 0.
     */
    public static long getHideTime(){
        return (long)SharedPreferenceUtil.getParam("sp_hide_time", System.currentTimeMillis());
    }

    public static boolean isShowWindow() {
        return showWindow;
    }

    public static void setShowWindow(boolean showWindow) {
        AppConfig.showWindow = showWindow;
    }

    public static boolean isSplashAdOpen() {
        return isSplashOpen;
    }

    public static void setIsSplashOpen(boolean isSplashOpen) {
        AppConfig.isSplashOpen = isSplashOpen;
    }

    public static String sp_hide_duration = "sp_hide_duration";

    /**
     * 时长
     * @param duration
     */
    public static void setHideDuration(long duration){
        SharedPreferenceUtil.setParam(sp_hide_duration,duration);
    }
    public static long getHideDuration(){
        // The default is 3*60*1000 = 180000 ms, which is three minutes, used until setHideDuration
        // stores a value.
        return (long) SharedPreferenceUtil.getParam(sp_hide_duration,3*60*1000L);
    }
}
