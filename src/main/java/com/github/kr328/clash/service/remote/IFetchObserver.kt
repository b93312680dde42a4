/*
 * Declares one callback that takes a FetchStatus on each status update.
 */
package com.github.kr328.clash.service.remote

import com.github.kr328.clash.core.model.FetchStatus

interface IFetchObserver {
    fun updateStatus(status: FetchStatus)
}
