/*
 * Extension functions that collect flows only while a lifecycle owner is at least a given state.
 * Each one first swaps a Fragment for its view lifecycle owner, launches in that owner's
 * lifecycleScope and wraps collection in repeatOnLifecycle, so collection stops below the state
 * and restarts on re-entry. collectUiStateFlow also calls startInitialLoad after subscribing.
 */
package com.mt.utils

import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.mt.base.BaseViewModel
import com.mt.base.IUiIntent
import com.mt.base.IUiState
import com.mt.base.LoadUiIntent
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch

fun <S : IUiState, I : IUiIntent> BaseViewModel<S, I>.collectLoadIntentFlow(
    lifecycleOwner: LifecycleOwner,
    minActiveState: Lifecycle.State = Lifecycle.State.CREATED,
    collector: suspend (LoadUiIntent) -> Unit
) {
    // For a Fragment, call this once its view exists, since reading viewLifecycleOwner without a
    // view throws.
    val owner = getViewAwareOwner(lifecycleOwner)
    owner.lifecycleScope.launch {
        // With the default CREATED state, collection runs from creation until destruction and is
        // cancelled when the owner is destroyed.
        owner.lifecycle.repeatOnLifecycle(minActiveState) {
            loadUiIntentFlow.collect {
                collector(it)
            }
        }
    }
}

fun <T> Flow<T>.collectOnLifecycle(
    lifecycleOwner: LifecycleOwner,
    minActiveState: Lifecycle.State = Lifecycle.State.CREATED,
    collector: suspend (T) -> Unit
) {
    val owner = getViewAwareOwner(lifecycleOwner)
    owner.lifecycleScope.launch {
        owner.lifecycle.repeatOnLifecycle(minActiveState) {
            collect {
                collector(it)
            }
        }
    }
}

/**
 * 添加对uiStateFlow的订阅，并在指定lifecycle进行发射，并触发初次加载
 */
fun <T, S : IUiState, I : IUiIntent> BaseViewModel<S, I>.collectUiStateFlow(
    lifecycleOwner: LifecycleOwner,
    map: (S) -> T,
    minActiveState: Lifecycle.State = Lifecycle.State.CREATED,
    collector: suspend (T) -> Unit
) {
    val owner = getViewAwareOwner(lifecycleOwner)
    owner.lifecycleScope.launch {
        owner.lifecycle.repeatOnLifecycle(minActiveState) {
            collectUiStateBlock(collector, map)
        }
    }
    // This runs right after launch returns, so collection may not have started yet.
    startInitialLoad()
}


// Fragments are observed through their view lifecycle rather than their own.
private fun getViewAwareOwner(owner: LifecycleOwner): LifecycleOwner {
    return if (owner is Fragment) {
        owner.viewLifecycleOwner
    } else {
        owner
    }

}
