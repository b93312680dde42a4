/*
 * Property reference bound to a ServiceStore that gives get and set access to its
 * accessControlMode value through the property-reference interface.
 */
package com.mt.ui.screen.profile

import com.github.kr328.clash.service.model.AccessControlMode
import com.github.kr328.clash.service.store.ServiceStore
import com.mt.StringFog
import kotlin.jvm.internal.MutablePropertyReference0Impl

internal class SettingsActivityToggleAccessControlModeClosure2x1(
    receiver: Any?,
) : MutablePropertyReference0Impl(
    receiver,
    ServiceStore::class.java,
    StringFog.decrypt(byteArrayOf(), byteArrayOf()),
    StringFog.decrypt(byteArrayOf(), byteArrayOf()),
    0,
) {
    /**
     * Reading casts the stored receiver to ServiceStore. A receiver of any other type makes this
     * throw.
     */
    override fun get(): Any? = (receiver as ServiceStore).accessControlMode

    /**
     * A value that is null or is not an AccessControlMode throws at the cast, so the store keeps
     * its previous mode.
     */
    override fun set(value: Any?) {
        (receiver as ServiceStore).accessControlMode = value as AccessControlMode
    }
}
