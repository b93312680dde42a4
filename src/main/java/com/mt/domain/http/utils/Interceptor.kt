/*
 * Installs an OkHttp interceptor that reads a marker request header and decides how each call is
 * sent. One marker value replaces a header and adds a user agent plus two fixed headers before
 * proceeding. A second marker value sends the request through rewriteApiRequest, which moves it
 * onto a base URL, may swap a path segment, strips HEADER_TAG and attaches URL, auth and client
 * headers. For that second marker, requests of one method go to ApiRace.race with the rewrite
 * function, and others use ConfigHelper.getBaseUrl(). Every branch ends in Telemetry.proceed or
 * ApiRace.race.
 */
package com.mt.domain.http.utils

import com.mt.StringFog
import com.mt.data.local.ConfigHelper
import com.mt.data.local.UserHelper
import com.mt.domain.bean.ApiBean
import com.mt.round2.Telemetry
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response

/**
 * These header constants are decoded once, when the file's class loads; rewriteApiRequest removes
 * HEADER_TAG and adds HEADER_URL and HEADER_AUTH.
 */
@JvmField
val HEADER_TAG: String = StringFog.xorDecode(byteArrayOf(), byteArrayOf())
@JvmField
val HEADER_VALUE_URL: String = StringFog.xorDecode(byteArrayOf(), byteArrayOf())
@JvmField
val HEADER_VALUE_AUTH: String = StringFog.xorDecode(byteArrayOf(), byteArrayOf())
@JvmField
val HEADER_URL: String = StringFog.xorDecode(byteArrayOf(), byteArrayOf())
@JvmField
val HEADER_AUTH: String = StringFog.xorDecode(byteArrayOf(), byteArrayOf())

/**
 * 根据请求头中的标记动态改写请求，必要时交给ApiRace并发请求
 */
fun OkHttpClient.Builder.dynamicBaseUrl() {
    // Decoded once per dynamicBaseUrl call and captured by the interceptor and the rewrite lambda,
    // so every request gets the same value.
    val ua = StringFog.xorDecode(byteArrayOf(), byteArrayOf())
    addInterceptor { chain ->
        val request = chain.request()
        val builder = request.newBuilder()
        // Only the first value of the marker header counts; with no such header the request goes
        // on unchanged at the final proceed.
        val list = request.headers(StringFog.xorDecode(byteArrayOf(), byteArrayOf()))
        if (list.isNotEmpty()) {
            val tag = list[0]
            if (tag == StringFog.xorDecode(byteArrayOf(), byteArrayOf())) {
                builder.removeHeader(StringFog.xorDecode(byteArrayOf(), byteArrayOf()))
                builder.addHeader(StringFog.xorDecode(byteArrayOf(), byteArrayOf()), ua)
                builder.addHeader(StringFog.xorDecode(byteArrayOf(), byteArrayOf()), StringFog.xorDecode(byteArrayOf(), byteArrayOf()))
                builder.addHeader(StringFog.xorDecode(byteArrayOf(), byteArrayOf()), StringFog.xorDecode(byteArrayOf(), byteArrayOf()))
                return@addInterceptor Telemetry.proceed(chain, builder.build()) as Response
            }
            if (tag == StringFog.xorDecode(byteArrayOf(), byteArrayOf())) {
                // Binding ua here means ApiRace.race only has to supply a request and a base URL
                // string.
                val rewrite: (Request, String) -> Request = { req, baseUrl -> rewriteApiRequest(req, baseUrl, ua) }
                // The method is matched ignoring case; only this method is raced, and all others
                // are rewritten once against the configured base URL.
                if (request.method.equals(StringFog.xorDecode(byteArrayOf(), byteArrayOf()), ignoreCase = true)) {
                    return@addInterceptor ApiRace.race(chain, request, rewrite)
                }
                return@addInterceptor Telemetry.proceed(chain, rewrite(request, ConfigHelper.getBaseUrl())) as Response
            }
        }
        Telemetry.proceed(chain, request) as Response
    }
}

/**
 * 将请求改写到指定的baseUrl，并补充所需的请求头
 */
internal fun rewriteApiRequest(request: Request, baseUrlStr: String?, ua: String): Request {
    if (baseUrlStr == null ||
        ((!baseUrlStr.trim().lowercase().startsWith("http://")  &&
                !baseUrlStr.trim().lowercase().startsWith("https://")))){
        return request
    }else{
        val newBaseUrl = baseUrlStr.toHttpUrl()//处理newPath
        var newPath = request.url.encodedPath
        // String.replace swaps every occurrence of the segment, using the stored ApiBean path or a
        // decoded fallback when none is stored.
        if (newPath.contains( StringFog.xorDecode(byteArrayOf(), byteArrayOf()))){
            val oldSegment = StringFog.xorDecode(byteArrayOf(), byteArrayOf())
            val apiData: ApiBean? = ConfigHelper.getApiData()
            newPath = newPath.replace(oldSegment, apiData?.path ?: StringFog.xorDecode(byteArrayOf(), byteArrayOf()))
        }
        return request.newBuilder()
            .removeHeader(HEADER_TAG)
            .url(
                request.url.newBuilder()
                    .scheme(newBaseUrl.scheme)
                    .host(newBaseUrl.host)
                    .port(newBaseUrl.port)
                    .encodedPath(newPath).build()
            ).addHeader(HEADER_URL, baseUrlStr)
            .addHeader(HEADER_AUTH, UserHelper.getAuth())
            .addHeader(StringFog.xorDecode(byteArrayOf(), byteArrayOf()),ua)
            .addHeader(StringFog.xorDecode(byteArrayOf(), byteArrayOf()), StringFog.xorDecode(byteArrayOf(), byteArrayOf()))
            .addHeader(StringFog.xorDecode(byteArrayOf(), byteArrayOf()), StringFog.xorDecode(byteArrayOf(), byteArrayOf()))
            .build()
    }
}
