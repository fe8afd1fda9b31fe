// Stand-in for the maker's analytics wrapper library (not served by any registry).
// Here it only writes each event with its parameters to the log; nothing is sent anywhere.
package com.zenvivel.umlibrary

import android.content.Context
import android.util.Log

object UMPostUtils {
    private const val TAG = "UMPostUtils"

    fun preInit(context: Context, appKey: String, channel: String) {
        Log.d(TAG, "preInit appKey=$appKey channel=$channel")
    }

    fun init(context: Context) {
        Log.d(TAG, "init ${context.packageName}")
    }

    fun onEvent(context: Context, id: String) {
        Log.d(TAG, "onEvent $id")
    }

    fun onEventMap(context: Context, id: String, map: Map<String, String>) {
        Log.d(TAG, "onEventMap $id $map")
    }

    fun onActivityResume(context: Context) {
        Log.d(TAG, "onActivityResume ${context.javaClass.simpleName}")
    }

    fun onActivityPause(context: Context) {
        Log.d(TAG, "onActivityPause ${context.javaClass.simpleName}")
    }

    fun onPageStart(name: String) {
        Log.d(TAG, "onPageStart $name")
    }

    fun onPageEnd(name: String) {
        Log.d(TAG, "onPageEnd $name")
    }
}
