/*
 * Stateless yes/no access checks. They decide from a saved value and a token, from a response
 * status and plan string, or from profile fields, and hold no state between calls.
 */
package com.mt.round2;

public final class AccessPolicy {
  private AccessPolicy() {
  }

  /**
   * True only when something is saved but the token is null or empty.
   */
  public static boolean guestDenies(String saved, String token) {
    return saved != null
        && !saved.isEmpty()
        && (token == null || token.isEmpty());
  }

  public static boolean rejects(int status, String plan) {
    return status == 401
        || status == 403
        || "expired".equals(plan)
        || "quota_exceeded".equals(plan)
        || "unverified".equals(plan)
        || "disabled".equals(plan);
  }

  public static boolean verifies(int status, String plan) {
    return status == 200 && "active".equals(plan);
  }

  /**
   * Needs guest mode and no fence. The candidate must be 64 lowercase hex characters equal to
   * configured, and the owner must be non-empty and equal to saved. A null candidate or owner
   * gives false.
   */
  public static boolean profileReady(
      boolean guest,
      boolean fenced,
      String candidate,
      String configured,
      String owner,
      String saved) {
    return guest
        && !fenced
        && candidate != null
        && candidate.matches("[a-f0-9]{64}")
        && candidate.equals(configured)
        && owner != null
        && !owner.isEmpty()
        && owner.equals(saved);
  }
}
