package com.mt.utils

import android.content.Context
import android.content.ServiceConnection

// Ignores failures such as the connection not being bound.
fun Context.unbindServiceSilent(connection: ServiceConnection) {
    try {
        unbindService(connection)
    } catch (e: Exception) {
    }
}
