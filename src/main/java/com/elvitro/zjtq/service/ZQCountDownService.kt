/*
 * Runs a one-second repeating tick for as long as the service exists: onCreate starts a
 * java.util.Timer and onDestroy cancels it. Each tick calls the current listener, if one is set,
 * on the timer's background thread rather than the main thread.
 */
package com.elvitro.zjtq.service

import android.app.Service
import android.content.Intent
import android.os.Binder
import android.os.IBinder
import java.util.Timer
import java.util.TimerTask

/**
 * 倒计时的服务
 */
class ZQCountDownService : Service() {
    private var timerTask: TimerTask? = null
    private var timer: Timer? = null
    var listener: CountDownListener? = null

    private val binder = CountDownBinder()

    inner class CountDownBinder : Binder() {

    }

    interface CountDownListener {
        fun onTick()
    }

    /**
     * Timer(true) runs on a daemon thread; the first onTick comes one second after start, then
     * once every second.
     */
    fun startTimer() {
        timerTask = object : TimerTask() {
            override fun run() {
                if (listener != null) {
                    listener?.onTick()
                }
            }
        }
        //每秒执行一次
        timer = Timer(true).apply { schedule(timerTask, 1000, 1000) }
    }

    override fun onBind(intent: Intent): IBinder {
        return binder
    }

    override fun onCreate() {
        super.onCreate()
        startTimer() //启动计时
    }

    override fun onDestroy() {
        super.onDestroy()

        // The task and the Timer's thread both end here.
        timerTask?.cancel() //关闭定时器
        timer?.cancel()
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        return super.onStartCommand(intent, flags, startId)
    }

}
