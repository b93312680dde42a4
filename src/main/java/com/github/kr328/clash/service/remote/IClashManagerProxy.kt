/*
 * Turns each IClashManager call into a Binder transaction on the remote object. Every method takes
 * two pooled Parcels, writes the IClashManagerDelegate interface token and then its arguments in a
 * fixed order, and sends them under that method's transaction code. It then calls readException
 * and reads the reply. The receiving side must read the same argument order, enums as ordinals and
 * booleans as 1 or 0, and must write the reply layout expected here, or fields are misread.
 * Suspend methods go through suspendTransact, the others through transact with flags 0, and both
 * parcels are recycled in finally.
 */
package com.github.kr328.clash.service.remote

import android.os.IBinder
import android.os.Parcel
import com.github.kr328.clash.core.Clash
import com.github.kr328.clash.core.model.ConfigurationOverride
import com.github.kr328.clash.core.model.Provider
import com.github.kr328.clash.core.model.ProviderList
import com.github.kr328.clash.core.model.ProxyGroup
import com.github.kr328.clash.core.model.ProxySort
import com.github.kr328.clash.core.model.TunnelState
import com.github.kr328.clash.core.model.UiConfiguration
import com.github.kr328.kaidl.suspendTransact

/**
 * Holds only the remote binder; no state is kept between calls, so each method stands alone.
 */
class IClashManagerProxy(val remote: IBinder) : IClashManager {
    override suspend fun healthCheck(group: String) {
        val data = Parcel.obtain()
        val result = Parcel.obtain()
        try {
            // The token must be written before any argument, because the receiver checks it first
            // to confirm the caller targets this interface.
            data.writeInterfaceToken(IClashManagerDelegate.DESCRIPTOR)

            data.writeString(group)

            // Goes through suspendTransact instead of a blocking transact, so this call can only
            // be made from a coroutine.
            remote.suspendTransact(IClashManagerDelegate.TRANSACTION_healthCheck, data, result)

            // readException must come before any reply read: it rethrows an exception written by
            // the remote side, so a failure surfaces here rather than as misread data.
            result.readException()

        } finally {
            data.recycle()
            result.recycle()
        }
    }

    override suspend fun healthCheckElement(name: String): Int {
        val data = Parcel.obtain()
        val result = Parcel.obtain()
        try {
            data.writeInterfaceToken(IClashManagerDelegate.DESCRIPTOR)

            data.writeString(name)

            remote.suspendTransact(IClashManagerDelegate.TRANSACTION_healthCheckElement, data, result)

            result.readException()

            // After the exception header the reply holds a single int, and that int is returned as
            // is.
            return result.readInt()
        } finally {
            data.recycle()
            result.recycle()
        }
    }

    override fun clearOverride(slot: Clash.OverrideSlot) {
        val data = Parcel.obtain()
        val result = Parcel.obtain()
        try {
            data.writeInterfaceToken(IClashManagerDelegate.DESCRIPTOR)

            // The slot is sent as its ordinal, so reordering the OverrideSlot constants on only
            // one side would select a different slot remotely.
            data.writeInt(slot.ordinal)

            // Flags 0 make this a two-way call that blocks the calling thread until the reply
            // parcel is filled.
            remote.transact(IClashManagerDelegate.TRANSACTION_clearOverride, data, result, 0)

            result.readException()

        } finally {
            data.recycle()
            result.recycle()
        }
    }

    override fun patchOverride(slot: Clash.OverrideSlot, configuration: ConfigurationOverride) {
        val data = Parcel.obtain()
        val result = Parcel.obtain()
        try {
            data.writeInterfaceToken(IClashManagerDelegate.DESCRIPTOR)

            data.writeInt(slot.ordinal)
            // The override follows the slot ordinal with no null marker, so the receiver reads it
            // at exactly this position.
            configuration.writeToParcel(data, 0)

            remote.transact(IClashManagerDelegate.TRANSACTION_patchOverride, data, result, 0)

            result.readException()
        } finally {
            data.recycle()
            result.recycle()
        }
    }

    override fun queryOverride(slot: Clash.OverrideSlot): ConfigurationOverride {
        val data = Parcel.obtain()
        val result = Parcel.obtain()
        try {
            data.writeInterfaceToken(IClashManagerDelegate.DESCRIPTOR)

            data.writeInt(slot.ordinal)

            remote.transact(IClashManagerDelegate.TRANSACTION_queryOverride, data, result, 0)

            result.readException()
            // The override is built straight from the reply with no presence flag, so the remote
            // side has to write a full override every time.
            return ConfigurationOverride.CREATOR.createFromParcel(result)
        } finally {
            data.recycle()
            result.recycle()
        }
    }

    override fun queryConfiguration(): UiConfiguration {
        val data = Parcel.obtain()
        val result = Parcel.obtain()
        try {
            data.writeInterfaceToken(IClashManagerDelegate.DESCRIPTOR)

            remote.transact(IClashManagerDelegate.TRANSACTION_queryConfiguration, data, result, 0)

            result.readException()
            return UiConfiguration.CREATOR.createFromParcel(result)
        } finally {
            data.recycle()
            result.recycle()
        }
    }

    override fun patchSelector(group: String, name: String): Boolean {
        val data = Parcel.obtain()
        val result = Parcel.obtain()
        try {
            data.writeInterfaceToken(IClashManagerDelegate.DESCRIPTOR)

            data.writeString(group)

            data.writeString(name)

            remote.transact(IClashManagerDelegate.TRANSACTION_patchSelector, data, result, 0)

            result.readException()

            // Any non-zero int counts as true: a reply of 1 gives true and 0 gives false.
            return result.readInt() != 0
        } finally {
            data.recycle()
            result.recycle()
        }
    }

    override fun queryProxyGroupNames(excludeNotSelectable: Boolean): List<String> {
        val data = Parcel.obtain()
        val result = Parcel.obtain()
        try {
            data.writeInterfaceToken(IClashManagerDelegate.DESCRIPTOR)

            // The boolean is sent as an int, with true as 1 and false as 0.
            data.writeInt(if (excludeNotSelectable) 1 else 0)

            remote.transact(IClashManagerDelegate.TRANSACTION_queryProxyGroupNames, data, result, 0)

            result.readException()

            // The list arrives as a count followed by that many strings: 2, "A", "B" yields [A,
            // B], and a count of 0 yields an empty list.
            val size = result.readInt()
            val names = ArrayList<String>(size)
            for (i in 0 until size) {
                // A null element throws a NullPointerException here, and finally still recycles
                // both parcels.
                names += result.readString()!!
            }

            return names
        } finally {
            data.recycle()
            result.recycle()
        }
    }

    override fun queryProxyGroup(name: String, proxySort: ProxySort): ProxyGroup {
        val data = Parcel.obtain()
        val result = Parcel.obtain()
        try {
            data.writeInterfaceToken(IClashManagerDelegate.DESCRIPTOR)

            data.writeString(name)

            // The sort order follows the group name as its ordinal, so both sides must agree on
            // the ProxySort constant order.
            data.writeInt(proxySort.ordinal)

            remote.transact(IClashManagerDelegate.TRANSACTION_queryProxyGroup, data, result, 0)

            result.readException()

            return ProxyGroup.CREATOR.createFromParcel(result)
        } finally {
            data.recycle()
            result.recycle()
        }
    }

    override fun queryTunnelState(): TunnelState {
        val data = Parcel.obtain()
        val result = Parcel.obtain()
        try {
            data.writeInterfaceToken(IClashManagerDelegate.DESCRIPTOR)

            remote.transact(IClashManagerDelegate.TRANSACTION_queryTunnelState, data, result, 0)

            result.readException()

            return TunnelState.CREATOR.createFromParcel(result)
        } finally {
            data.recycle()
            result.recycle()
        }
    }

    override fun queryProviders(): ProviderList {
        val data = Parcel.obtain()
        val result = Parcel.obtain()
        try {
            data.writeInterfaceToken(IClashManagerDelegate.DESCRIPTOR)

            remote.transact(IClashManagerDelegate.TRANSACTION_queryProviders, data, result, 0)

            result.readException()

            return ProviderList.CREATOR.createFromParcel(result)
        } finally {
            data.recycle()
            result.recycle()
        }
    }

    override suspend fun updateProvider(type: Provider.Type, name: String) {
        val data = Parcel.obtain()
        val result = Parcel.obtain()
        try {
            data.writeInterfaceToken(IClashManagerDelegate.DESCRIPTOR)

            // The provider type goes first as its ordinal and the name second, and the receiver
            // must read them in that order.
            data.writeInt(type.ordinal)

            data.writeString(name)

            remote.suspendTransact(IClashManagerDelegate.TRANSACTION_updateProvider, data, result)

            result.readException()
        } finally {
            data.recycle()
            result.recycle()
        }
    }

    override fun queryTrafficTotal(): Long {
        val data = Parcel.obtain()
        val result = Parcel.obtain()
        try {
            data.writeInterfaceToken(IClashManagerDelegate.DESCRIPTOR)

            remote.transact(IClashManagerDelegate.TRANSACTION_queryTrafficTotal, data, result, 0)

            result.readException()

            // The total is read as one 64-bit long that follows the exception header.
            return result.readLong()
        } finally {
            data.recycle()
            result.recycle()
        }
    }

    override fun setLogObserver(observer: ILogObserver?) {
        val data = Parcel.obtain()
        val result = Parcel.obtain()
        try {
            data.writeInterfaceToken(IClashManagerDelegate.DESCRIPTOR)

            // A presence int comes before the binder, so the receiver can tell a cleared observer
            // (0) from a set one (1) before it reads further.
            if (observer != null) {
                data.writeInt(1)
                // The observer is sent as the binder returned by wrap(), written only when the
                // flag is 1.
                data.writeStrongBinder(observer.wrap())
            } else {
                data.writeInt(0)
            }

            remote.transact(IClashManagerDelegate.TRANSACTION_setLogObserver, data, result, 0)

            result.readException()
        } finally {
            data.recycle()
            result.recycle()
        }
    }

}
