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
    var listener: CountDownListener? = null

    private val binder = CountDownBinder()

    inner class CountDownBinder : Binder() {

    }

    interface CountDownListener {
        fun onTick()
    }

    fun startTimer() {
        timerTask = object : TimerTask() {
            override fun run() {
                // onTick runs on the Timer's background thread, not the main thread.
                if (listener != null) {
                    listener?.onTick()
                }
            }
        }
        //每秒执行一次
        Timer(true).schedule(timerTask, 1000, 1000)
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

        // Only the task is cancelled. Ticks stop, but the Timer object itself is not cancelled
        // here.
        timerTask?.cancel() //关闭定时器
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        return super.onStartCommand(intent, flags, startId)
    }

}
