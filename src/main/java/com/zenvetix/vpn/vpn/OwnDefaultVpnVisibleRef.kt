/*
 * Exposes ownDefaultVpnVisible of a JituVpnService receiver as a Function0, with reference
 * metadata naming that method and its signature.
 */
package com.zenvetix.vpn.vpn

import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.FunctionReferenceImpl

private class OwnDefaultVpnVisibleRef(receiver: Any?) : FunctionReferenceImpl(
    0, receiver, JituVpnService::class.java, "ownDefaultVpnVisible", "ownDefaultVpnVisible()Ljava/lang/Boolean;", 0), Function0<Boolean?> {
    override fun invoke(): Boolean? = (receiver as JituVpnService).ownDefaultVpnVisible()
}
