/*
 * Declares the Retrofit endpoints for the account, plan, order, invite, ticket and config API as
 * suspend functions, each returning its payload wrapped in ApiResponse. Every method carries the
 * same interceptor_tag:dynamic_url header, so an OkHttp interceptor that matches on that tag sees
 * every call made through this interface. Paths begin with a slash, so Retrofit resolves them
 * against the host of its base URL and drops any path the base URL has. POST methods take a
 * RequestBody that the caller builds and encodes, while GET methods pass their arguments as query
 * parameters.
 */
package com.mt.domain.http.api

import com.mt.domain.bean.CommissionBean
import com.mt.domain.bean.ConfigBean
import com.mt.domain.bean.CouponsBean
import com.mt.domain.bean.InfoBean
import com.mt.domain.bean.InviteBean
import com.mt.domain.bean.MtConfigBean
import com.mt.domain.bean.NoticeBean
import com.mt.domain.bean.OrderBean
import com.mt.domain.bean.PaymentBean
import com.mt.domain.bean.PlanBean
import com.mt.domain.bean.SignBean
import com.mt.domain.bean.SubBean
import com.mt.domain.bean.TicketBean
import com.mt.domain.bean.TicketMsgBean
import com.mt.domain.bean.TrafficLogBean
import com.mt.domain.bean.UserConfigBean
import com.mt.domain.bean.VersionBean
import com.mt.domain.http.utils.ApiResponse
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Query

interface ApiService {

    /**
     * Registration and login both resolve to a SignBean, and the caller supplies the credentials
     * already serialized in the body.
     */
    @Headers("interceptor_tag:dynamic_url")
    @POST("/api/v1/passport/auth/register")
    suspend fun signUp(
        @Body body: RequestBody
    ): ApiResponse<SignBean>

    @Headers("interceptor_tag:dynamic_url")
    @POST("/api/v1/passport/auth/login")
    suspend fun signIn(
        @Body body: RequestBody
    ): ApiResponse<SignBean>

    @Headers("interceptor_tag:dynamic_url")
    @POST("/api/v1/passport/comm/sendEmailVerify")
    suspend fun sendEmailVerify(
        @Body body: RequestBody
    ): ApiResponse<Boolean>

    @Headers("interceptor_tag:dynamic_url")
    @POST("/api/v1/passport/auth/forget")
    suspend fun resetPwd(
        @Body body: RequestBody
    ): ApiResponse<Boolean>

    @Headers("interceptor_tag:dynamic_url")
    @POST("/api/v1/user/changePassword")
    suspend fun changePwd(
        @Body body: RequestBody
    ): ApiResponse<Boolean>

    @GET("/api/v1/user/info")
    @Headers("interceptor_tag:dynamic_url")
    suspend fun info(): ApiResponse<InfoBean>

    @GET("/api/v1/user/getSubscribe")
    @Headers("interceptor_tag:dynamic_url")
    suspend fun getSubscribe(): ApiResponse<SubBean>

    /**
     * Shares its path with planList: passing id asks for a single PlanBean, and omitting it yields
     * the whole list, so the two differ only in the query and the declared result type.
     */
    @GET("/api/v1/user/plan/fetch")
    @Headers("interceptor_tag:dynamic_url")
    suspend fun plan(@Query("id") id: Int): ApiResponse<PlanBean>

    @GET("/api/v1/user/plan/fetch")
    @Headers("interceptor_tag:dynamic_url")
    suspend fun planList(): ApiResponse<List<PlanBean>>

    @GET("/api/v1/user/order/fetch")
    @Headers("interceptor_tag:dynamic_url")
    suspend fun orderList(): ApiResponse<List<OrderBean>>

    @GET("/api/v1/user/order/getPaymentMethod")
    @Headers("interceptor_tag:dynamic_url")
    suspend fun paymentList(): ApiResponse<List<PaymentBean>>

    /**
     * Looks up an order by trade number. The status comes back as a bare Int whose meaning the
     * server decides.
     */
    @GET("/api/v1/user/order/check")
    @Headers("interceptor_tag:dynamic_url")
    suspend fun orderCheck(@Query("trade_no") tradNo: String): ApiResponse<Int>

    @GET("/api/v1/user/order/detail")
    @Headers("interceptor_tag:dynamic_url")
    suspend fun orderDetails(
        @Query("trade_no") tradNo: String
    ): ApiResponse<OrderBean>

    @Headers("interceptor_tag:dynamic_url")
    @POST("/api/v1/user/order/cancel")
    suspend fun orderCancel(@Body body: RequestBody): ApiResponse<Boolean>

    /**
     * Returns a String payload, while orderCheck and orderDetails both identify an order by a
     * trade number of type String.
     */
    @Headers("interceptor_tag:dynamic_url")
    @POST("/api/v1/user/order/save")
    suspend fun orderSave(@Body body: RequestBody): ApiResponse<String>

    /**
     * Declared as ApiResponse<Any> because the payload shape is not fixed here, so callers must
     * inspect its runtime type before using it.
     */
    @Headers("interceptor_tag:dynamic_url")
    @POST("/api/v1/user/order/checkout")
    suspend fun orderCheckout(@Body body: RequestBody): ApiResponse<Any>

    /**
     * Only page_size is sent, and no page index is passed from here.
     */
    @GET("/api/v1/user/invite/details")
    @Headers("interceptor_tag:dynamic_url")
    suspend fun inviteDetails(@Query("page_size") size: Int): ApiResponse<List<CommissionBean>>

    /**
     * Uses GET even though the path ends in save, so no body is sent and the Boolean only reports
     * the outcome.
     */
    @GET("/api/v1/user/invite/save")
    @Headers("interceptor_tag:dynamic_url")
    suspend fun inviteNew(): ApiResponse<Boolean>

    @GET("/api/v1/user/invite/fetch")
    @Headers("interceptor_tag:dynamic_url")
    suspend fun inviteFetch(): ApiResponse<InviteBean>

    /**
     * The statistics arrive as an untyped List<Int>, so callers read each value by its position.
     */
    @GET("/api/v1/user/getStat")
    @Headers("interceptor_tag:dynamic_url")
    suspend fun stat(): ApiResponse<List<Int>>

    /**
     * The two config calls differ in path prefix (guest versus user) and in result type.
     */
    @GET("/api/v1/guest/comm/config")
    @Headers("interceptor_tag:dynamic_url")
    suspend fun config(): ApiResponse<ConfigBean>

    @GET("/api/v1/user/comm/config")
    @Headers("interceptor_tag:dynamic_url")
    suspend fun userConfig(): ApiResponse<UserConfigBean>

    @GET("/api/v1/user/notice/fetch")
    @Headers("interceptor_tag:dynamic_url")
    suspend fun notice(): ApiResponse<List<NoticeBean>>

    @GET("/api/v1/user/ticket/fetch")
    @Headers("interceptor_tag:dynamic_url")
    suspend fun ticketList(): ApiResponse<List<TicketBean>>

    /**
     * Same path as ticketList: the id query switches the result from the ticket list to one
     * ticket's messages.
     */
    @GET("/api/v1/user/ticket/fetch")
    @Headers("interceptor_tag:dynamic_url")
    suspend fun ticketMsg(@Query("id") id: Int): ApiResponse<TicketMsgBean>

    @Headers("interceptor_tag:dynamic_url")
    @POST("/api/v1/user/ticket/close")
    suspend fun ticketClose(@Body body: RequestBody): ApiResponse<Boolean>

    @Headers("interceptor_tag:dynamic_url")
    @POST("/api/v1/user/ticket/save")
    suspend fun ticketNew(@Body body: RequestBody): ApiResponse<Boolean>

    @Headers("interceptor_tag:dynamic_url")
    @POST("/api/v1/user/ticket/reply")
    suspend fun ticketReply(@Body body: RequestBody): ApiResponse<Boolean>

    @Headers("interceptor_tag:dynamic_url")
    @POST("/api/v1/user/ticket/withdraw")
    suspend fun withdraw(@Body body: RequestBody): ApiResponse<Boolean>

    @Headers("interceptor_tag:dynamic_url")
    @POST("/api/v1/user/update")
    suspend fun userUpdate(@Body body: RequestBody): ApiResponse<Boolean>

    @Headers("interceptor_tag:dynamic_url")
    @POST("/api/v1/user/transfer")
    suspend fun transfer(@Body body: RequestBody): ApiResponse<Boolean>

    @GET("/api/v1/user/stat/getTrafficLog")
    @Headers("interceptor_tag:dynamic_url")
    suspend fun trafficLog(): ApiResponse<List<TrafficLogBean>>

    @Headers("interceptor_tag:dynamic_url")
    @POST("/api/v1/user/coupon/check")
    suspend fun verifyCoupons(
        @Body body: RequestBody
    ): ApiResponse<CouponsBean>

    /**
     * The token travels in the query string, not in a header or the body.
     */
    @GET("/api/v1/client/app/getVersion")
    @Headers("interceptor_tag:dynamic_url")
    suspend fun version(@Query("token") token: String): ApiResponse<VersionBean>

    @GET("/api/v1/moetor/config")
    @Headers("interceptor_tag:dynamic_url")
    suspend fun mtConfig(): ApiResponse<MtConfigBean>
}
