package com.mt.utils

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.launch

/**
 * 启动一个周期性的任务，每隔 intervalMillis（默认 1000ms）触发一次 onTick 回调。
 * onTick 的参数是 System.currentTimeMillis() 的结果，即Java中的Date距离1970年1月1日 00:00:00 GMT 的毫秒数，
 * 你可以在 onTick 里将参数转换为 Date 或 Java8 的 LocalDate 或 LocalDateTime 等等。
 * 该方法必须要在 LifecycleOwner 的作用域中调用（如 Activity 或 Fragment）。
 * 该回调只会在 Lifecycle 处于 Started 及以上状态时生效，楼下 repeatOnLifecycle API 有详细解释。
 */
fun LifecycleOwner.launchPeriodicTimer(
    intervalMillis: Long = 1000L,
    onTick: suspend (Long) -> Unit
): Job {
    return lifecycleScope.launch {
        repeatOnLifecycle(Lifecycle.State.STARTED) {
            tickerFlow(intervalMillis).collect { time -> onTick(time) }
        }
    }
}

/**
 * 创建一个每隔 intervalMillis（默认 1000ms）触发一次的无限 Flow。
 * Flow 的泛型是 System.currentTimeMillis() 的结果，即Java中的Date距离1970年1月1日 00:00:00 GMT 的毫秒数，
 * 你可以在 collect 的时候将参数转换为 Date 或 Java8 的 LocalDate 或 LocalDateTime 等等。
 */
fun tickerFlow(intervalMillis: Long = 1000L): Flow<Long> = flow {
    var beginTime = System.currentTimeMillis()
    while (true) {
        // 经过上一次 emit() 到此处的时间
        val timeElapsed = System.currentTimeMillis() - beginTime
        // 计算下一次 emit() 前的 delay 时间，保证每次 emit 间隔始终为 intervalMillis。
        val timeToDelay = intervalMillis - timeElapsed % intervalMillis
        // 剩余时间小于 1ms 时不再 delay。
        if (timeToDelay in 1..intervalMillis) {
            delay(timeToDelay)
        }
        beginTime = System.currentTimeMillis()
        emit(beginTime)
    }
}
