/*
 * Runs under Robolectric and checks two things. CommonFunction.getConfig must pass a local
 * server's status and body to onSuccess, and must report a refused connection through onFail. A
 * FeedbackActivity that comes back to the front must start SplashActivity only once AppConfig's
 * hide duration has passed since it went to the back. The fetch helper waits for the asynchronous
 * callback by polling a local variable while it idles the main looper. The second test relies on
 * AppConfig.setHideDuration applying to the next stop and restart.
 */
package com.welravel.ejty.manager

import android.content.Intent
import com.google.gson.Gson
import com.sun.net.httpserver.HttpServer
import com.welravel.ejty.pages.FeedbackActivity
import com.welravel.ejty.pages.SplashActivity
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import java.net.InetSocketAddress
import java.net.ServerSocket

/** Job 15: the remote config fetch, and the splash again on coming back after the hide interval. */
@RunWith(RobolectricTestRunner::class)
class RemoteConfigTest {

    /** Calls getConfig and runs the main looper until it answers: "ok <code> <body>" or "fail <error>". */
    private fun fetch(url: String): String {
        // Stays null until one of the two callbacks writes it, and the loop below polls it.
        var answer: String? = null
        CommonFunction.getConfig(url, object : CommonFunction.onResult {
            override fun onSuccess(code: Int, response: String?) { answer = "ok $code $response" }
            override fun onFail(error: String) { answer = "fail $error" }
        })
        // If neither callback runs within 15 seconds, the loop ends with answer still null, and
        // answer!! then fails the test with a NullPointerException instead of hanging.
        val end = System.currentTimeMillis() + 15000
        while (answer == null && System.currentTimeMillis() < end) {
            Thread.sleep(10)
            // Idling each pass lets a callback posted to the main thread run, since the test
            // runner does not run posted work on its own.
            ShadowLooper.idleMainLooper()
        }
        return answer!!
    }

    @Test
    fun getConfigHandsBackTheServersAnswerOrFails() {
        val json = """{"code":200,"msg":"ok","data":{"idostepcount":30}}"""
        // Port 0 lets the system pick a free port, which is read back through server.address.port.
        val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        server.createContext("/conf.json") { ex ->
            val body = json.toByteArray()
            ex.sendResponseHeaders(200, body.size.toLong())
            ex.responseBody.use { it.write(body) }
        }
        server.start()
        try {
            val answer = fetch("http://127.0.0.1:${server.address.port}/conf.json")
            assertEquals("ok 200 $json", answer)
            // substring(7) drops the 7 characters of "ok 200 " and leaves the JSON body for Gson.
            assertEquals(30, Gson().fromJson(answer.substring(7), ConfigBean::class.java).data.idostepcount)
        } finally {
            server.stop(0)
        }
        // Binding a socket and closing it at once gives a port with nothing listening, so this
        // fetch must reach onFail.
        val closed = ServerSocket(0, 1, java.net.InetAddress.getByName("127.0.0.1")).use { it.localPort }
        assertTrue(fetch("http://127.0.0.1:$closed/conf.json").startsWith("fail "))
    }

    @Test
    fun splashShowsOnComingBackAfterTheHideInterval() {
        val app = RuntimeEnvironment.getApplication()
        val screen = Robolectric.buildActivity(FeedbackActivity::class.java, Intent(app, FeedbackActivity::class.java)).setup()
        // Back and front again at once: the default interval (3 minutes) has not passed.
        screen.pause().stop()
        assertTrue(AppConfig.isIsHide())
        screen.restart().resume()
        assertFalse(AppConfig.isIsHide())
        assertNull(shadowOf(app).nextStartedActivity)

        // With a 100 ms duration, the 150 ms sleep between stop and restart passes the interval,
        // so coming back starts the splash.
        AppConfig.setHideDuration(100)
        screen.pause().stop()
        Thread.sleep(150)
        screen.restart().resume()
        val splash = shadowOf(app).nextStartedActivity
        assertEquals(SplashActivity::class.java.name, splash.component!!.className)
        assertEquals(FeedbackActivity::class.java.name, splash.getStringExtra("front_activity_name"))
    }
}
