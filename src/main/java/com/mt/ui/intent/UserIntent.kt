/*
 * Defines a sealed family of user intents implementing IUiIntent, so a `when` over them can be
 * exhaustive; each subclass carries only the data its action needs.
 */
package com.mt.ui.intent

import android.widget.CompoundButton
import com.mt.base.IUiIntent
import com.mt.domain.request.ChangePwdRequest
import com.mt.domain.request.UserUpdateRequest

sealed class UserIntent: IUiIntent {

    /**
     * Carries the toggled button and its checked state before the change, alongside the update
     * request.
     */
    class UserUpdate(val cb : CompoundButton, val oldChecked : Boolean, val request : UserUpdateRequest) : UserIntent()
    class GetSubscribe(val startNow : Boolean=false) : UserIntent()
    class ChangePwd(val request : ChangePwdRequest) : UserIntent()

    /**
     * These intents are plain classes with no fields, so each construction is a distinct instance
     * compared by identity.
     */
    class Info : UserIntent()

    class Stat : UserIntent()

    class TrafficLog : UserIntent()
}
