/*
 * Pure shutdown checks. stopped needs all three flags false, and finished needs a pending marker
 * plus equal, non-negative active and finished counts.
 */
package com.mt.round2;

public final class ControlCleanup {
  private ControlCleanup() {
  }

  public static boolean stopped(boolean running, boolean handled, boolean cleanupPending) {
    return !running && !handled && !cleanupPending;
  }

  public static boolean finished(boolean pendingExists, long active, long finished) {
    return pendingExists && finished >= 0L && active == finished;
  }
}
