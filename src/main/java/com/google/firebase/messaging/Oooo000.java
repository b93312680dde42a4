/*
 * One callback serving two registrations, which reads its two constructor values differently in
 * each. As a Continuation, then removes the string key from the RequestDeduplicator's OooO0O0
 * collection while holding the deduplicator's lock, and passes the same task on unchanged. As an
 * OnCompleteListener, onComplete hands the stored Intent to the EnhancedIntentService's OooO00o.
 */
package com.google.firebase.messaging;

import android.content.Intent;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

public final class Oooo000 implements Continuation, OnCompleteListener
{
    public final Object OooO0OO;
    public final Object OooO0O0;
    
    public Oooo000(final Object target, final Object argument) {
        this.OooO0O0 = target;
        this.OooO0OO = argument;
    }
    
    @Override
    public void onComplete(final Task task) {
        final EnhancedIntentService enhancedIntentService = (EnhancedIntentService)this.OooO0O0;
        final Intent intent = (Intent)this.OooO0OO;
        final int startId = EnhancedIntentService.OooO0O0;
        enhancedIntentService.OooO00o(intent);
    }
    
    @Override
    public Object then(final Task task) {
        final RequestDeduplicator requestDeduplicator = (RequestDeduplicator)this.OooO0O0;
        final String sx = (String)this.OooO0OO;
        synchronized (requestDeduplicator) {
            requestDeduplicator.OooO0O0.remove(sx);
            return task;
        }
    }
}
