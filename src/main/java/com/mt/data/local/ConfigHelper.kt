/*
 * Stores app configuration and small UI state in the default MMKV store. Each value has a write
 * function and a same-named read-only property using one fixed key. Writes return MMKV's success
 * flag, and string reads turn a missing value into an empty string. The app and sub URLs fall back
 * to the stored base URL, and the chain proxies are stored inside a wrapper object.
 */
package com.mt.data.local

import com.mt.StringFog
import com.mt.domain.bean.ApiBean
import com.mt.domain.bean.ChainProxyBean
import com.mt.domain.bean.ChainProxyListBean
import com.mt.domain.bean.MtConfigBean
import com.tencent.mmkv.MMKV

object ConfigHelper {
    private val TAG = StringFog.decrypt(byteArrayOf(), byteArrayOf())

    /**
     * Taken once, when the object is first used, so MMKV must be initialized before any member
     * here is touched.
     */
    private val mmkv: MMKV = MMKV.defaultMMKV()

    /**
     * The Boolean is MMKV's encode result, so false means nothing was written; every setter below
     * returns it the same way.
     */
    fun mtConfig(value: MtConfigBean?): Boolean {
        return mmkv.encode(StringFog.decrypt(byteArrayOf(), byteArrayOf()), value)
    }

    val mtConfig: MtConfigBean?
        get() {
            return mmkv.OooO0O0(
                MtConfigBean::class.java,
                StringFog.decrypt(byteArrayOf(), byteArrayOf())
            )
        }

    fun apiData(value: ApiBean?): Boolean {
        return mmkv.encode(StringFog.decrypt(byteArrayOf(), byteArrayOf()), value)
    }

    val apiData: ApiBean?
        get() {
            return mmkv.OooO0O0(
                ApiBean::class.java,
                StringFog.decrypt(byteArrayOf(), byteArrayOf())
            )
        }

    fun appUrl(value: String?): Boolean {
        return mmkv.encode(StringFog.decrypt(byteArrayOf(), byteArrayOf()), value)
    }

    val appUrl: String
        get() {
            // Falls back to the current baseUrl when no app URL is stored. If baseUrl holds a URL
            // and this key was never written, that URL comes back; if both are unset, baseUrl
            // yields an empty string.
            return mmkv.decodeString(StringFog.decrypt(byteArrayOf(), byteArrayOf()), baseUrl) ?: ""
        }

    fun baseUrl(value: String?): Boolean {
        return mmkv.encode(StringFog.decrypt(byteArrayOf(), byteArrayOf()), value)
    }

    val baseUrl: String
        get() {
            return mmkv.decodeString(StringFog.decrypt(byteArrayOf(), byteArrayOf())).orEmpty()
        }

    fun subUrl(value: String?): Boolean {
        return mmkv.encode(StringFog.decrypt(byteArrayOf(), byteArrayOf()), value)
    }

    val subUrl: String
        get() {
            // Same fallback as appUrl: an unset sub URL reads as the base URL.
            return mmkv.decodeString(StringFog.decrypt(byteArrayOf(), byteArrayOf()), baseUrl) ?: ""
        }

    /**
     * The list is wrapped in ChainProxyListBean before encoding, so reads must ask for that
     * wrapper class, as chainProxies does.
     */
    fun chainProxies(value: List<ChainProxyBean>): Boolean {
        return mmkv.encode(
            StringFog.decrypt(byteArrayOf(), byteArrayOf()),
            ChainProxyListBean(value)
        )
    }

    /**
     * A missing entry or a null list both read as an empty list, never null.
     */
    val chainProxies: List<ChainProxyBean>
        get() = mmkv.OooO0O0(
            ChainProxyListBean::class.java,
            StringFog.decrypt(byteArrayOf(), byteArrayOf())
        )?.list ?: emptyList()

    fun chainSelectedId(value: String?): Boolean {
        return mmkv.encode(StringFog.decrypt(byteArrayOf(), byteArrayOf()), value)
    }

    val chainSelectedId: String
        get() = mmkv.decodeString(StringFog.decrypt(byteArrayOf(), byteArrayOf())).orEmpty()

    fun chainEnabled(value: Boolean): Boolean {
        return mmkv.encode(StringFog.decrypt(byteArrayOf(), byteArrayOf()), value)
    }

    /**
     * Chaining reads as off until true has been written.
     */
    val chainEnabled: Boolean
        get() = mmkv.decodeBool(
            StringFog.decrypt(byteArrayOf(), byteArrayOf()),
            false
        )


    fun slogan(value: String?): Boolean {
        return mmkv.encode(StringFog.decrypt(byteArrayOf(), byteArrayOf()), value)
    }

    val slogan: String
        get() {
            return mmkv.decodeString(StringFog.decrypt(byteArrayOf(), byteArrayOf())).orEmpty()
        }

    val firstLaunch: Boolean
        get() {
            // Defaults to true while its key holds nothing; firstLaunchDone takes no argument and
            // always writes false.
            return mmkv.decodeBool(StringFog.decrypt(byteArrayOf(), byteArrayOf()), true)
        }

    fun firstLaunchDone(): Boolean {
        return mmkv.encode(StringFog.decrypt(byteArrayOf(), byteArrayOf()), false)
    }

    fun lastLoggedEmail(value: String?): Boolean {
        return mmkv.encode(StringFog.decrypt(byteArrayOf(), byteArrayOf()), value)
    }

    val lastLoggedEmail: String
        get() = mmkv.decodeString(StringFog.decrypt(
            byteArrayOf(),
            byteArrayOf()
        )).orEmpty()

    fun lastSelectedProxyName(value: String?): Boolean {
        return mmkv.encode(StringFog.decrypt(
            byteArrayOf(),
            byteArrayOf()
        ), value)
    }

    val lastSelectedProxyName: String
        get() = mmkv.decodeString(StringFog.decrypt(
            byteArrayOf(),
            byteArrayOf()
        )).orEmpty()

    fun lastSelectedProxyGroup(value: String?): Boolean {
        return mmkv.encode(StringFog.decrypt(
            byteArrayOf(),
            byteArrayOf()
        ), value)
    }

    val lastSelectedProxyGroup: String
        get() = mmkv.decodeString(StringFog.decrypt(
            byteArrayOf(),
            byteArrayOf()
        )).orEmpty()
}
