/*
 * A Runnable that does one of two deferred tasks, chosen by the kind passed to the constructor,
 * and casts the payload to the type that kind expects. Kind 0 saves a SharedPreferencesQueue's
 * entries to its preferences. Every other kind treats the payload as a
 * WithinAppServiceConnection.BindRequest and calls OooO0Oo(null) on its OooO0O0 member.
 */
package com.google.firebase.messaging;

import android.content.Intent;
import android.content.SharedPreferences;

import java.util.ArrayDeque;
import java.util.Iterator;

public final class Oooo0 implements Runnable
{
    public final int OooO0O0;
    public final Object OooO0OO;
    
    public Oooo0(final Object payload, final int kind) {
        this.OooO0O0 = kind;
        this.OooO0OO = payload;
    }
    
    @Override
    public final void run() {
        switch (this.OooO0O0) {
            default: {
                final WithinAppServiceConnection.BindRequest bindRequest = (WithinAppServiceConnection.BindRequest)this.OooO0OO;
                final Intent intent = bindRequest.OooO00o;
                intent.getAction();
                bindRequest.OooO0O0.OooO0Oo(null);
                return;
            }
            case 0: {
                final SharedPreferencesQueue sharedPreferencesQueue = (SharedPreferencesQueue)this.OooO0OO;
                // Locks the deque itself, so this snapshot is ordered against other code that
                // synchronizes on it. Each entry is followed by the separator, so entries a and b
                // with separator "," are stored as "a,b," under the queue's key.
                synchronized (sharedPreferencesQueue.OooO0Oo) {
                    final SharedPreferences.Editor edit = sharedPreferencesQueue.OooO00o.edit();
                    final String key = sharedPreferencesQueue.OooO0O0;
                    final StringBuilder sb = new StringBuilder();
                    final Iterator iterator = ((ArrayDeque<String>)sharedPreferencesQueue.OooO0Oo).iterator();
                    while (iterator.hasNext()) {
                        sb.append((String)iterator.next()).append(sharedPreferencesQueue.OooO0OO);
                    }
                    edit.putString(key, sb.toString()).commit();
                    return;
                }
            }
        }
    }
}
