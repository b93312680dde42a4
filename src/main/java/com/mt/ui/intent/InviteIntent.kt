/*
 * Defines a closed set of IUiIntent actions: Transfer and Withdraw each carry a request object,
 * while Fetch, Details, New and UserConfig carry no data.
 */
package com.mt.ui.intent

import com.mt.base.IUiIntent
import com.mt.domain.request.TransferRequest
import com.mt.domain.request.WithdrawRequest

sealed class InviteIntent : IUiIntent {
    class Fetch() : InviteIntent()
    class Details() : InviteIntent()
    class New() : InviteIntent()
    class Transfer(val request: TransferRequest) : InviteIntent()
    class Withdraw(val request: WithdrawRequest) : InviteIntent()
    class UserConfig() : InviteIntent()
}
