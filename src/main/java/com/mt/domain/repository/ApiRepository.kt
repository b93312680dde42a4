/*
 * Exposes the backend's HTTP endpoints as suspend functions for callers in coroutines, one
 * function per endpoint. Every function runs its ApiService call inside executeRequest from
 * BaseRepository, so all endpoints are handled the same way. Calls that send a request object
 * first turn it into a request body with the asRequestBody extension. The others pass their plain
 * arguments, such as IDs, trade numbers or a token, straight to the service. Every function uses
 * one ApiService instance, read once from RetrofitHelper.
 */
package com.mt.domain.repository

import com.mt.base.BaseRepository
import com.mt.domain.http.RetrofitHelper
import com.mt.domain.http.api.ApiService
import com.mt.domain.request.ChangePwdRequest
import com.mt.domain.request.OrderCancelRequest
import com.mt.domain.request.OrderCheckoutRequest
import com.mt.domain.request.OrderSaveRequest
import com.mt.domain.request.SignRequest
import com.mt.domain.request.TicketCloseRequest
import com.mt.domain.request.TicketNewRequest
import com.mt.domain.request.TicketReplyRequest
import com.mt.domain.request.TransferRequest
import com.mt.domain.request.UserUpdateRequest
import com.mt.domain.request.VerifyCouponsRequest
import com.mt.domain.request.WithdrawRequest
import com.mt.utils.asRequestBody

/**
 * Holds no state besides the service reference, so one instance can serve any number of concurrent
 * calls.
 */
class ApiRepository : BaseRepository() {

    /**
     * Read when the repository is constructed, so RetrofitHelper must be able to supply its
     * service by then.
     */
    private val api: ApiService = RetrofitHelper.apiService

    /**
     * No function declares a return type; each is inferred from what executeRequest returns for
     * its lambda, so changing an ApiService signature silently changes the matching function here.
     */
    suspend fun changePwd(request: ChangePwdRequest) = executeRequest {
        api.changePwd(request.asRequestBody)
    }

    suspend fun config() = executeRequest {
        api.config()
    }

    suspend fun getSubscribe() = executeRequest{
        api.getSubscribe()
    }

    suspend fun info() = executeRequest {
        api.info()
    }

    suspend fun inviteDetails() = executeRequest {
        // The argument 100 is fixed here, so callers of inviteDetails have no way to pass another
        // value.
        api.inviteDetails(100)
    }

    suspend fun inviteFetch() = executeRequest {
        api.inviteFetch()
    }

    suspend fun inviteNew() = executeRequest {
        api.inviteNew()
    }

    suspend fun mtConfig() = executeRequest {
        api.mtConfig()
    }

    suspend fun notice() = executeRequest {
        api.notice()
    }

    suspend fun orderCancel(request: OrderCancelRequest) = executeRequest {
        api.orderCancel(request.asRequestBody)
    }

    /**
     * The trade number goes to the service unchanged, unlike the body-based calls above.
     */
    suspend fun orderCheck(tradeNo: String) = executeRequest {
        api.orderCheck(tradeNo)
    }

    suspend fun orderCheckout(request: OrderCheckoutRequest) = executeRequest {
        api.orderCheckout(request.asRequestBody)
    }

    suspend fun orderDetails(tradeNo: String) = executeRequest {
        api.orderDetails(tradeNo)
    }

    suspend fun orderList() = executeRequest {
        api.orderList()
    }

    suspend fun orderSave(request: OrderSaveRequest) = executeRequest {
        api.orderSave(request.asRequestBody)
    }

    suspend fun paymentList() = executeRequest {
        api.paymentList()
    }

    suspend fun plan(id: Int) = executeRequest {
        api.plan(id)
    }

    suspend fun planList() = executeRequest {
        api.planList()
    }

    /**
     * resetPwd, sendEmailVerify, signIn and signUp all take a SignRequest, so one request type
     * serves several auth endpoints.
     */
    suspend fun resetPwd(request: SignRequest) = executeRequest {
        api.resetPwd(request.asRequestBody)
    }

    suspend fun sendEmailVerify(request: SignRequest) = executeRequest {
        api.sendEmailVerify(request.asRequestBody)
    }

    suspend fun signIn(request: SignRequest) = executeRequest {
        api.signIn(request.asRequestBody)
    }

    suspend fun signUp(request: SignRequest) = executeRequest {
        api.signUp(request.asRequestBody)
    }

    suspend fun stat() = executeRequest {
        api.stat()
    }

    suspend fun ticketClose(request: TicketCloseRequest) = executeRequest {
        api.ticketClose(request.asRequestBody)
    }

    suspend fun ticketList() = executeRequest {
        api.ticketList()
    }

    /**
     * The ticket ID is passed unchanged as a plain argument, not wrapped in a body.
     */
    suspend fun ticketMsg(id: Int) = executeRequest {
        api.ticketMsg(id)
    }

    suspend fun ticketNew(request: TicketNewRequest) = executeRequest {
        api.ticketNew(request.asRequestBody)
    }

    suspend fun ticketReply(request: TicketReplyRequest) = executeRequest {
        api.ticketReply(request.asRequestBody)
    }

    suspend fun trafficLog() = executeRequest {
        api.trafficLog()
    }

    suspend fun transfer(request: TransferRequest) = executeRequest {
        api.transfer(request.asRequestBody)
    }

    suspend fun userConfig() = executeRequest {
        api.userConfig()
    }

    suspend fun userUpdate(request: UserUpdateRequest) = executeRequest {
        api.userUpdate(request.asRequestBody)
    }

    suspend fun verifyCoupons(request: VerifyCouponsRequest) = executeRequest {
        api.verifyCoupons(request.asRequestBody)
    }

    /**
     * The token is supplied by the caller rather than taken from any stored session.
     */
    suspend fun version(token: String) = executeRequest {
        api.version(token)
    }

    /**
     * Like every body-based call, the withdraw request is converted only inside the executeRequest
     * block.
     */
    suspend fun withdraw(request: WithdrawRequest) = executeRequest {
        api.withdraw(request.asRequestBody)
    }

}
