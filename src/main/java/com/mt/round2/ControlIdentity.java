/*
 * Tracks whether a stored profile, named by a canonical UUID, is still bound to the auth token it
 * was created under. Tokens are compared only through their SHA-256 hex fingerprints. After the
 * constructor loads saved state, restore or boundary records the token now in use as observed.
 * deny, verified, confirmSameOwner and committed then succeed only for that same token. boundary
 * always drops ready, and denied is cleared when the token changes or is verified.
 */
package com.mt.round2;

import java.security.MessageDigest;
import java.util.Locale;
import java.util.UUID;

public final class ControlIdentity {
  private String bound;
  /**
   * Starts empty, so every token check below fails until restore or boundary has recorded a token.
   */
  private String observed = "";
  private String owner;
  private String profile;
  private boolean ready;
  private boolean denied;

  public ControlIdentity(
      String bound,
      String owner,
      String profile,
      boolean ready,
      boolean denied) {
    this.bound = bound == null ? "" : bound;
    this.owner = owner == null ? "" : owner;
    this.profile = valid(profile) ? profile : "";
    this.denied = denied;
    // Saved readiness counts only when the identity is not denied, bound has the 64-lowercase-hex
    // shape of a fingerprint, and the profile passed the UUID check.
    this.ready = ready && !denied && this.bound.matches("[a-f0-9]{64}")
        && !this.profile.isEmpty();
  }

  public ControlIdentity(
      String bound,
      String owner,
      String profile,
      boolean ready) {
    this(bound, owner, profile, ready, false);
  }

  private static boolean valid(String value) {
    try {
      // Only the canonical lowercase form passes, because an uppercase UUID parses but its
      // toString differs. Null and parse errors give false.
      return value != null && UUID.fromString(value).toString().equals(value);
    } catch (Exception ignored) {
      return false;
    }
  }

  public static String fingerprint(String secret) {
    if (secret == null || secret.isEmpty()) {
      return "";
    }
    try {
      byte[] digest = MessageDigest.getInstance("SHA-256")
          .digest(secret.getBytes("UTF-8"));
      StringBuilder value = new StringBuilder();
      for (byte byteValue : digest) {
        // Masking to 0..255 gives each byte exactly two hex digits, so a digest becomes 64
        // characters.
        value.append(String.format(Locale.ROOT, "%02x", byteValue & 255));
      }
      return value.toString();
    } catch (Exception ignored) {
      return "";
    }
  }

  public synchronized boolean restore(String token, String loadedProfile) {
    observed = fingerprint(token);
    // Cannot raise ready. It stays true only if it already was, the token's fingerprint equals
    // bound, and the loaded profile is the stored one.
    ready = ready && !denied && !observed.isEmpty()
        && observed.equals(bound) && profile.equals(loadedProfile);
    return ready;
  }

  public synchronized void boundary(String next) {
    String value = fingerprint(next);
    // A different token lifts an earlier denial. Readiness is dropped either way.
    if (!value.equals(observed)) {
      denied = false;
    }
    observed = value;
    ready = false;
  }

  public synchronized boolean deny(String authorization) {
    String value = fingerprint(authorization);
    // Only the currently observed token can be denied. A stale or empty one returns false and
    // changes nothing.
    if (value.isEmpty() || !value.equals(observed)) {
      return false;
    }
    denied = true;
    ready = false;
    return true;
  }

  public synchronized boolean verified(String authorization) {
    String value = fingerprint(authorization);
    if (value.isEmpty() || !value.equals(observed)) {
      return false;
    }
    denied = false;
    return true;
  }

  public synchronized boolean sameOwner(String user) {
    return !bound.isEmpty()
        && !profile.isEmpty()
        && !owner.isEmpty()
        && owner.equals(user);
  }

  public synchronized boolean confirmSameOwner(String authorization,
      String user) {
    String value = fingerprint(authorization);
    // Succeeds only for the observed token when it is also the bound one, with no denial and a
    // matching owner. Only then does ready become true.
    if (denied || value.isEmpty() || !value.equals(observed)
        || !value.equals(bound) || !sameOwner(user)) {
      return false;
    }
    ready = true;
    return true;
  }

  public synchronized boolean committed(String authorization,
      String returnedProfile, String returnedOwner) {
    String value = fingerprint(authorization);
    // Rebinds to the observed token and replaces profile and owner. The returned profile must be a
    // canonical UUID, while a null owner is stored as empty.
    if (denied || value.isEmpty() || !value.equals(observed)
        || !valid(returnedProfile)) {
      return false;
    }
    bound = value;
    profile = returnedProfile;
    owner = returnedOwner == null ? "" : returnedOwner;
    ready = true;
    return true;
  }

  public synchronized void bindOwner(String user) {
    // Owner is filled in only while ready and while the observed token is the bound one; otherwise
    // the call does nothing.
    if (ready && !observed.isEmpty() && observed.equals(bound)
        && user != null && !user.isEmpty()) {
      owner = user;
    }
  }

  public synchronized boolean readyFor(String token,
      String savedProfile) {
    // Checks the given token's fingerprint directly against bound, not against observed.
    return ready && !denied && !bound.isEmpty()
        && bound.equals(fingerprint(token))
        && profile.equals(savedProfile);
  }

  public synchronized String bound() {
    return bound;
  }

  public synchronized String owner() {
    return owner;
  }

  public synchronized String profile() {
    return profile;
  }

  public synchronized boolean ready() {
    return ready;
  }

  public synchronized boolean denied() {
    return denied;
  }
}
