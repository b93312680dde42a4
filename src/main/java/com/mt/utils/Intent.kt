/*
 * Stores and reads typed values as Intent extras through extension properties, each keyed by the
 * result of a StringFog.OooO00o call. The setters are private to this file, so callers can write
 * values only through the chaining functions further down. Each of those sets one property and
 * returns the same Intent, so several calls can be strung together before the Intent is used.
 * Readers get defaults instead of missing extras, and ifOk unwraps an ActivityResult only in the
 * success case.
 */
package com.mt.utils

import android.app.Activity
import android.content.Intent
import androidx.activity.result.ActivityResult
import com.mt.StringFog

/**
 * Although the type is Int?, the getter never yields null: an absent extra reads as 0, so a stored
 * 0 and no extra at all look the same to callers.
 */
var Intent.admin: Int?
    get() = getIntExtra(StringFog.OooO00o(byteArrayOf(), byteArrayOf()), 0)
    /**
     * Assigning null does nothing, so any earlier value stays in place; the extra is never
     * removed.
     */
    private set(value) {
        value?.let { putExtra(StringFog.OooO00o(byteArrayOf(), byteArrayOf()), it) }
    }

var Intent.moneyCode: String?
    get() = getStringExtra(StringFog.OooO00o(byteArrayOf(), byteArrayOf())) ?: ""
    private set(value) {
        value?.let { putExtra(StringFog.OooO00o(byteArrayOf(), byteArrayOf()), it) }
    }

var Intent.auth: String?
    get() = getStringExtra(StringFog.OooO00o(byteArrayOf(), byteArrayOf())) ?: ""
    private set(value) {
        value?.let { putExtra(StringFog.OooO00o(byteArrayOf(), byteArrayOf()), it) }
    }

var Intent.time: Long?
    get() = getLongExtra(StringFog.OooO00o(byteArrayOf(), byteArrayOf()), 0L)
    private set(value) {
        value?.let { putExtra(StringFog.OooO00o(byteArrayOf(), byteArrayOf()), it) }
    }

var Intent.tradeNo: String?
    get() = getStringExtra(StringFog.OooO00o(byteArrayOf(), byteArrayOf())) ?: ""
    private set(value) {
        value?.let { putExtra(StringFog.OooO00o(byteArrayOf(), byteArrayOf()), it) }
    }

var Intent.traffic: Long?
    get() = getLongExtra(StringFog.OooO00o(byteArrayOf(), byteArrayOf()), 0L)
    private set(value) {
        value?.let { putExtra(StringFog.OooO00o(byteArrayOf(), byteArrayOf()), it) }
    }

var Intent.tg: String?
    get() = getStringExtra(StringFog.OooO00o(byteArrayOf(), byteArrayOf())) ?: ""
    private set(value) {
        value?.let { putExtra(StringFog.OooO00o(byteArrayOf(), byteArrayOf()), it) }
    }

var Intent.email: String?
    get() = getStringExtra(StringFog.OooO00o(byteArrayOf(), byteArrayOf())) ?: ""
    private set(value) {
        value?.let { putExtra(StringFog.OooO00o(byteArrayOf(), byteArrayOf()), it) }
    }

var Intent.remindExpire: Int?
    get() = getIntExtra(StringFog.OooO00o(byteArrayOf(), byteArrayOf()), 0)
    private set(value) {
        value?.let { putExtra(StringFog.OooO00o(byteArrayOf(), byteArrayOf()), it) }
    }

var Intent.remindTraffic: Int?
    get() = getIntExtra(StringFog.OooO00o(byteArrayOf(), byteArrayOf()), 0)
    private set(value) {
        value?.let { putExtra(StringFog.OooO00o(byteArrayOf(), byteArrayOf()), it) }
    }

var Intent.title: String?
    get() = getStringExtra(StringFog.OooO00o(byteArrayOf(), byteArrayOf())) ?: ""
    private set(value) {
        value?.let { putExtra(StringFog.OooO00o(byteArrayOf(), byteArrayOf()), it) }
    }

var Intent.content: String?
    get() = getStringExtra(StringFog.OooO00o(byteArrayOf(), byteArrayOf())) ?: ""
    private set(value) {
        value?.let { putExtra(StringFog.OooO00o(byteArrayOf(), byteArrayOf()), it) }
    }

var Intent.balance: Int?
    get() = getIntExtra(StringFog.OooO00o(byteArrayOf(), byteArrayOf()), 0)
    private set(value) {
        value?.let { putExtra(StringFog.OooO00o(byteArrayOf(), byteArrayOf()), it) }
    }

var Intent.token: String?
    get() = getStringExtra(StringFog.OooO00o(byteArrayOf(), byteArrayOf())) ?: ""
    private set(value) {
        value?.let { putExtra(StringFog.OooO00o(byteArrayOf(), byteArrayOf()), it) }
    }

var Intent.id: Int?
    get() = getIntExtra(StringFog.OooO00o(byteArrayOf(), byteArrayOf()), 0)
    private set(value) {
        value?.let { putExtra(StringFog.OooO00o(byteArrayOf(), byteArrayOf()), it) }
    }

var Intent.name: String?
    get() = getStringExtra(StringFog.OooO00o(byteArrayOf(), byteArrayOf())) ?: ""
    private set(value) {
        value?.let { putExtra(StringFog.OooO00o(byteArrayOf(), byteArrayOf()), it) }
    }

/**
 * Each builder changes the receiver in place through apply and returns it, so Intent(ctx,
 * X::class.java).id(3).name("a") leaves both extras on that one Intent.
 */
fun Intent.admin(admin: Int) = apply { this.admin = admin }
fun Intent.moneyCode(moneyCode: String) = apply { this.moneyCode = moneyCode }
fun Intent.auth(auth: String) = apply { this.auth = auth }
fun Intent.time(time: Long) = apply { this.time = time }
fun Intent.tradeNo(tradeNo: String) = apply { this.tradeNo = tradeNo }
fun Intent.traffic(traffic: Long) = apply { this.traffic = traffic }
fun Intent.tg(tg: String) = apply { this.tg = tg }
/**
 * Only email takes a nullable argument; passing null leaves the Intent unchanged because the
 * setter skips null.
 */
fun Intent.email(email: String?) = apply { this.email = email }
fun Intent.remindExpire(remindExpire: Int) = apply { this.remindExpire = remindExpire }
fun Intent.remindTraffic(remindTraffic: Int) = apply { this.remindTraffic = remindTraffic }
fun Intent.title(title: String) = apply { this.title = title }
fun Intent.content(content: String) = apply { this.content = content }
fun Intent.balance(balance: Int) = apply { this.balance = balance }
fun Intent.token(token: String) = apply { this.token = token }
fun Intent.id(id: Int) = apply { this.id = id }
fun Intent.name(name: String) = apply { this.name = name }

/**
 * Calls block with the returned data only when resultCode equals RESULT_OK; a cancelled result or
 * any other code does nothing. The data passed in may still be null when the finishing activity
 * set no result Intent.
 */
fun ActivityResult.ifOk(block: (intent: Intent?) -> Unit) {
    if (resultCode == Activity.RESULT_OK) {
        block(data)
    }
}
