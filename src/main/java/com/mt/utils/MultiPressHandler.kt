/*
 * Counts taps in bursts. recordPress emits into a shared flow, and the coroutine launched by start
 * reads from it as a channel. Each first tap opens a timed window, and onTrigger fires if the
 * remaining taps arrive before timeoutMs. Taps recorded before start are dropped because the flow
 * keeps no replay.
 */
package com.mt.utils

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.buffer
import kotlinx.coroutines.flow.produceIn

/**
 * 通用连击处理类
 * @property lifecycleOwner 生命周期所有者（如Fragment、Activity）
 * @property requiredPressCount 触发操作所需的连击次数（如5次）
 * @property timeoutMs 首次点击后等待剩余连击的最大时间（毫秒）
 */
class MultiPressHandler(
    private val lifecycleOwner: LifecycleOwner,
    private val requiredPressCount: Int = 2,
    private val timeoutMs: Long = 2000 // 默认超时2秒
) {
    // 用于接收用户点击事件的流
    private val pressFlow = MutableSharedFlow<Unit>(
        extraBufferCapacity = requiredPressCount // 缓存最近N次事件
    )

    private var job: Job? = null

    /**
     * 在按钮的 onClick 回调中调用此方法
     */
    fun recordPress() {
        lifecycleOwner.lifecycleScope.launch {
            pressFlow.emit(Unit)
        }
    }

    /**
     * 启动连击监听。只需调用一次。
     * @param onPress 用户每点击一次后的回调，参数为剩余所需次数
     * @param onTrigger 达成条件后触发业务逻辑
     */
    fun start(
        onPress: (Int) -> Unit = {},
        onTrigger: () -> Unit
    ) {
        job = lifecycleOwner.lifecycleScope.launch {
            // Turning the flow into a channel lets the outer loop and the timed inner wait take
            // from one stream, so each tap is consumed once.
            val presses = pressFlow.buffer().produceIn(this)
            for (press in presses) {
                val pressEvents = mutableListOf<Unit>()
                pressEvents.add(Unit) // 第一次点击

                onPress(requiredPressCount - pressEvents.size)

                // 在超时范围内等待剩余点击
                withTimeoutOrNull(timeoutMs) {
                    // With five required taps, up to four more are awaited. If only two come in
                    // time, the list holds three, nothing fires, and the next tap opens a fresh
                    // window.
                    repeat(requiredPressCount - 1) {
                        pressEvents.add(presses.receive())
                        onPress(requiredPressCount - pressEvents.size)
                    }
                }

                // 检查是否达标
                if (pressEvents.size >= requiredPressCount) {
                    onTrigger()
                }
            }
        }
    }

    /**
     * 停止监听（可选）
     */
    fun stop() {
        // Does nothing if start was never called.
        job?.cancel()
    }
}
