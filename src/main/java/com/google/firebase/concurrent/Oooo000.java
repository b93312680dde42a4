/*
 * Three static helpers that each return at once when the device runs an API level above 23 and the
 * given executor is the shared ForkJoinPool common pool.
 */
package com.google.firebase.concurrent;

import android.os.Build;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.ForkJoinPool;

public abstract class Oooo000
{
    public static void OooO00o(ExecutorService executorService) {
        if (Build.VERSION.SDK_INT > 23 && executorService == ForkJoinPool.commonPool()) {
            return;
        }
        // Any other executor must be a DelegatingScheduledExecutorService or this cast throws
        // ClassCastException; shutdown is skipped once its OooO0O0 executor has terminated.
        final DelegatingScheduledExecutorService delegatingScheduledExecutorService = (DelegatingScheduledExecutorService)executorService;
        if (delegatingScheduledExecutorService.OooO0O0.isTerminated()) {
            return;
        }
        delegatingScheduledExecutorService.shutdown();
        throw null;
    }
    
    public static void OooO0O0(ExecutorService executorService) {
        if (Build.VERSION.SDK_INT > 23 && executorService == ForkJoinPool.commonPool()) {
            return;
        }
        throw null;
    }
    
    public static void OooO0OO(ExecutorService executorService) {
        if (Build.VERSION.SDK_INT > 23 && executorService == ForkJoinPool.commonPool()) {
            return;
        }
        throw null;
    }
}
