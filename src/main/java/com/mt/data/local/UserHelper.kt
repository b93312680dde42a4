/*
 * Stores per-user values in the default MMKV store: a token, an auth string, an admin flag, and
 * info and sub objects. Each has a setter that returns MMKV's write result and a same-named
 * getter. Writing auth or logging out notifies ControlPlane of an identity change.
 */
package com.mt.data.local

import com.mt.StringFog
import com.mt.domain.bean.InfoBean
import com.mt.domain.bean.SubBean
import com.mt.round2.ControlPlane
import com.tencent.mmkv.MMKV

object UserHelper {
    private val TAG = StringFog.decrypt(byteArrayOf(), byteArrayOf())
    private val mmkv: MMKV = MMKV.defaultMMKV()

    fun token(value: String?): Boolean {
        return mmkv.encode(StringFog.decrypt(byteArrayOf(), byteArrayOf()), value)
    }

    val token: String
        get() {
            return mmkv.decodeString(StringFog.decrypt(byteArrayOf(), byteArrayOf())).orEmpty()
        }

    fun auth(value: String?): Boolean {
        val saved = mmkv.encode(StringFog.decrypt(byteArrayOf(), byteArrayOf()), value)
        // Called even when the write failed, so ControlPlane hears of a change whatever saved
        // holds; the flag is returned only afterwards.
        ControlPlane.identityChanged()
        return saved
    }

    val auth: String
        get() {
            return mmkv.decodeString(StringFog.decrypt(byteArrayOf(), byteArrayOf())).orEmpty()
        }

    fun admin(value: Boolean): Boolean {
        return mmkv.encode(StringFog.decrypt(byteArrayOf(), byteArrayOf()), value)
    }

    val admin: Boolean
        get() {
            // Reads false until true has been written.
            return mmkv.decodeBool(StringFog.decrypt(byteArrayOf(), byteArrayOf()), false)
        }

    fun info(value: InfoBean?): Boolean {
        return mmkv.encode(StringFog.decrypt(byteArrayOf(), byteArrayOf()), value)
    }

    val info: InfoBean?
        get() {
            return mmkv.OooO0O0(InfoBean::class.java, StringFog.decrypt(byteArrayOf(), byteArrayOf()))
        }


    fun sub(value: SubBean?): Boolean {
        return mmkv.encode(StringFog.decrypt(byteArrayOf(), byteArrayOf()), value)
    }

    val sub: SubBean?
        get() {
            return mmkv.OooO0O0(SubBean::class.java, StringFog.decrypt(byteArrayOf(), byteArrayOf()))
        }

    fun logout() {
        // Runs first, while the entries removed below can still be read.
        ControlPlane.localLogout()

        // Drop the stored session entries, then report the identity change
        mmkv.remove(StringFog.decrypt(byteArrayOf(), byteArrayOf()))
        mmkv.remove(StringFog.decrypt(byteArrayOf(), byteArrayOf()))
        mmkv.remove(StringFog.decrypt(byteArrayOf(), byteArrayOf()))
        mmkv.remove(StringFog.decrypt(byteArrayOf(), byteArrayOf()))
        mmkv.remove(StringFog.decrypt(byteArrayOf(), byteArrayOf()))
        // Comes after every removal, so reads of the removed keys now get their getters' defaults:
        // an empty string, false or null.
        ControlPlane.identityChanged()
    }
}
