/*
 * A client-side proxy that forwards each profile-manager call to a remote object as a suspending
 * Binder transaction. Each method gets a request Parcel and a reply Parcel, writes the interface
 * token and then its arguments in a fixed order, and sends them under that method's transaction
 * code. It then calls readException, which rethrows any error the remote side reported, before it
 * reads any result. The write order and the encodings used here form the wire format, so the
 * receiving side must read the fields in exactly this order.
 */
package com.github.kr328.clash.service.remote

import android.os.IBinder
import android.os.Parcel
import com.github.kr328.clash.service.model.Profile
import com.github.kr328.kaidl.suspendTransact
import java.util.UUID

/**
 * remote is the only Binder handle that every transaction goes through, and the class keeps no
 * other state.
 */
internal class IProfileManagerProxy(val remote: IBinder) : IProfileManager {
    override suspend fun clone(uuid: UUID): UUID {
        val data = Parcel.obtain()
        val result = Parcel.obtain()

        try {
            // The interface token always goes first, so the receiver can check that the call is
            // meant for the same interface descriptor.
            data.writeInterfaceToken(IProfileManagerDelegate.DESCRIPTOR)
            data.writeSerializable(uuid)

            remote.suspendTransact(
                    IProfileManagerDelegate.TRANSACTION_clone,
                    data,
                    result
            )

            // readException must come before any payload read, because it consumes the reply
            // header or throws the remote error.
            result.readException()

            // The cast expects a UUID in the reply, and if readSerializable returns null the
            // non-null cast throws instead.
            return result.readSerializable() as UUID
        } finally {
			// Both parcels are recycled in finally, so they go back to the pool on success, on a
			// remote exception or on cancellation.
			data.recycle()
			result.recycle()
        }
    }

    override suspend fun commit(uuid: UUID, callback: IFetchObserver?) {
        val data = Parcel.obtain()
        val result = Parcel.obtain()

        try {
            data.writeInterfaceToken(IProfileManagerDelegate.DESCRIPTOR)
            data.writeSerializable(uuid)
            // A nullable observer is encoded as a presence flag, 1 followed by the binder or just
            // 0, so a null callback sends only the int 0.
            if (callback != null) {
                data.writeInt(1)
                // The observer is passed as a strong binder object rather than as data, so the
                // remote side gets a handle it can call back on.
                data.writeStrongBinder(callback.wrap())
            } else {
                data.writeInt(0)
            }

            remote.suspendTransact(
                    IProfileManagerDelegate.TRANSACTION_commit,
                    data,
                    result
            )

            result.readException()
        } finally {
			data.recycle()
			result.recycle()
        }
    }

    override suspend fun create(type: Profile.Type, name: String, source: String): UUID {
        val data = Parcel.obtain()
        val result = Parcel.obtain()

        try {
            data.writeInterfaceToken(IProfileManagerDelegate.DESCRIPTOR)
            // The enum is sent by its ordinal, so reordering the Profile.Type constants changes
            // the number on the wire; for example, the first constant is always sent as 0.
            data.writeInt(type.ordinal)
            data.writeString(name)
            data.writeString(source)

            remote.suspendTransact(
                    IProfileManagerDelegate.TRANSACTION_create,
                    data,
                    result
            )

            result.readException()

            return result.readSerializable() as UUID
        } finally {
			data.recycle()
			result.recycle()
        }
    }

    override suspend fun delete(uuid: UUID) {
        val data = Parcel.obtain()
        val result = Parcel.obtain()

        try {
            data.writeInterfaceToken(IProfileManagerDelegate.DESCRIPTOR)
            data.writeSerializable(uuid)

            remote.suspendTransact(
                    IProfileManagerDelegate.TRANSACTION_delete,
                    data,
                    result
            )

            result.readException()
        } finally {
			data.recycle()
			result.recycle()
        }
    }

    override suspend fun patch(uuid: UUID, name: String, source: String, interval: Long) {
        val data = Parcel.obtain()
        val result = Parcel.obtain()

        try {
            data.writeInterfaceToken(IProfileManagerDelegate.DESCRIPTOR)
            data.writeSerializable(uuid)
            data.writeString(name)
            data.writeString(source)
            // interval is written as a 64-bit long after the two strings, and the reader must take
            // it in that position.
            data.writeLong(interval)

            remote.suspendTransact(
                    IProfileManagerDelegate.TRANSACTION_patch,
                    data,
                    result
            )

            result.readException()
        } finally {
			data.recycle()
			result.recycle()
        }
    }

    override suspend fun queryActive(): Profile? {
        val data = Parcel.obtain()
        val reply = Parcel.obtain()

        try {
            data.writeInterfaceToken(IProfileManagerDelegate.DESCRIPTOR)

            remote.suspendTransact(
                    IProfileManagerDelegate.TRANSACTION_queryActive,
                    data,
                    reply
            )

            reply.readException()

            // A nonzero flag means a parcelled Profile follows in the reply, while 0 means no
            // active profile and leads to the null return below.
            if (reply.readInt() != 0) {
                return Profile.CREATOR.createFromParcel(reply)
            }
        } finally {
			data.recycle()
			reply.recycle()
        }

        // This line is reached only when the flag was 0, and by then finally has already recycled
        // both parcels.
        return null
    }

    override suspend fun queryAll(): List<Profile> {
        val data = Parcel.obtain()
        val reply = Parcel.obtain()

        try {
            data.writeInterfaceToken(IProfileManagerDelegate.DESCRIPTOR)

            remote.suspendTransact(
                    IProfileManagerDelegate.TRANSACTION_queryAll,
                    data,
                    reply
            )

            reply.readException()

            // The reply is a count followed by that many profiles, so a count of 0 gives an empty
            // list, while a negative count makes the ArrayList constructor throw.
            val count = reply.readInt()
            val list = ArrayList<Profile>(count)

            for ( i in 0 until count ){
                list.add(Profile.CREATOR.createFromParcel(reply))
            }

            return list
        } finally {
			data.recycle()
			reply.recycle()
        }
    }

    override suspend fun queryByUUID(uuid: UUID): Profile? {
        val data = Parcel.obtain()
        val reply = Parcel.obtain()

        try {
            data.writeInterfaceToken(IProfileManagerDelegate.DESCRIPTOR)
            data.writeSerializable(uuid)

            remote.suspendTransact(
                    IProfileManagerDelegate.TRANSACTION_queryByUUID,
                    data,
                    reply
            )

            reply.readException()

            if (reply.readInt() != 0) {
                return Profile.CREATOR.createFromParcel(reply)
            }

            return null
        } finally {
			data.recycle()
			reply.recycle()
        }
    }

    override suspend fun release(uuid: UUID) {
        val data = Parcel.obtain()
        val reply = Parcel.obtain()

        try {
            data.writeInterfaceToken(IProfileManagerDelegate.DESCRIPTOR)
            data.writeSerializable(uuid)

            remote.suspendTransact(
                    IProfileManagerDelegate.TRANSACTION_release,
                    data,
                    reply
            )

            reply.readException()
        } finally {
			data.recycle()
			reply.recycle()
        }
    }

    override suspend fun setActive(profile: Profile) {
        val data = Parcel.obtain()
        val result = Parcel.obtain()

        try {
            data.writeInterfaceToken(IProfileManagerDelegate.DESCRIPTOR)
            // The profile is written inline with flags 0 and no presence flag, which the non-null
            // parameter type allows.
            profile.writeToParcel(data, 0)

            remote.suspendTransact(
                    IProfileManagerDelegate.TRANSACTION_setActive,
                    data,
                    result
            )

            result.readException()
        } finally {
			data.recycle()
			result.recycle()
        }
    }

    /**
     * update has the same encoding as delete and release, a token followed by the UUID, and the
     * three differ only in their transaction code.
     */
    override suspend fun update(uuid: UUID) {
        val data = Parcel.obtain()
        val result = Parcel.obtain()

        try {
            data.writeInterfaceToken(IProfileManagerDelegate.DESCRIPTOR)
            data.writeSerializable(uuid)

            remote.suspendTransact(
                    IProfileManagerDelegate.TRANSACTION_update,
                    data,
                    result
            )

            result.readException()
        } finally {
			data.recycle()
			result.recycle()
        }
    }
}
