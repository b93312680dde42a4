/*
 * Holds one session identity: a per-instance runtime id, a device id, an owner, the last auth
 * token, and two counters for spotting stale work. Callers take a Snapshot before async work and
 * later check it with identityCurrent or current. epoch advances on any auth, foreground or
 * identity change, while identityEpoch advances only on auth and identity changes. A foreground
 * toggle therefore invalidates current but not identityCurrent. The session also keeps up to 100
 * completed ids, with a pending subset still awaiting acknowledgement.
 */
package com.mt.round2;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

public final class ControlSession {
  public static final class Snapshot {
    public final long epoch;
    public final long identityEpoch;
    public final String runtime;
    public final String device;
    public final String owner;
    public final String auth;

    Snapshot(long currentEpoch, long currentIdentityEpoch, String currentRuntime,
        String currentDevice, String currentOwner, String currentAuth) {
      epoch = currentEpoch;
      identityEpoch = currentIdentityEpoch;
      runtime = currentRuntime;
      device = currentDevice;
      owner = currentOwner;
      auth = currentAuth;
    }
  }

  public final String runtime = UUID.randomUUID().toString();
  public volatile String device;
  public volatile String owner;
  private long epoch;
  private long identityEpoch;
  private boolean foreground;
  private String auth = "";
  private final LinkedHashSet<String> pending = new LinkedHashSet<>();
  private final LinkedHashSet<String> done = new LinkedHashSet<>();

  public ControlSession(String initialDevice, String initialOwner) {
    // Accepts only a version-4 style UUID in either case and stores it lowercased; anything else
    // gets a fresh random id.
    device = validDevice(initialDevice)
        ? initialDevice.toLowerCase(Locale.ROOT) : UUID.randomUUID().toString();
    owner = initialOwner == null ? "" : initialOwner;
  }

  public static boolean validDevice(String value) {
    return value != null && value.matches(
        "(?i)[a-f0-9]{8}-[a-f0-9]{4}-4[a-f0-9]{3}-[89ab][a-f0-9]{3}-[a-f0-9]{12}");
  }

  public synchronized boolean observeAuth(String token) {
    String next = token == null ? "" : token;
    // Null counts as the empty token. An unchanged token returns false without advancing the
    // counters.
    if (next.equals(auth)) {
      return false;
    }
    auth = next;
    epoch++;
    identityEpoch++;
    return true;
  }

  public synchronized void rejectIdentity() {
    epoch++;
    identityEpoch++;
  }

  public synchronized void foreground(boolean active) {
    // A repeated call with the same state does not advance epoch.
    if (foreground == active) {
      return;
    }
    foreground = active;
    epoch++;
  }

  public synchronized boolean bind(String newOwner) {
    if (newOwner == null || newOwner.isEmpty()) {
      return false;
    }
    // The first bind onto an empty owner just records it and returns false. Only a switch to a
    // different owner resets the device, the id sets and both counters.
    boolean changed = !owner.isEmpty() && !owner.equals(newOwner);
    if (changed) {
      device = UUID.randomUUID().toString();
      done.clear();
      pending.clear();
      epoch++;
      identityEpoch++;
    }
    owner = newOwner;
    return changed;
  }

  public synchronized void conflict() {
    // Same reset as an owner switch in bind, but the owner is kept.
    device = UUID.randomUUID().toString();
    done.clear();
    pending.clear();
    epoch++;
    identityEpoch++;
  }

  public synchronized Snapshot snapshot() {
    return new Snapshot(epoch, identityEpoch, runtime, device, owner, auth);
  }

  public synchronized boolean identityCurrent(
      Snapshot snapshot) {
    // A snapshot taken with an empty owner still matches after the first bind, so work started
    // before binding survives it. Any reset changes device and identityEpoch, so the snapshot then
    // fails.
    return snapshot != null && snapshot.identityEpoch == identityEpoch
        && snapshot.runtime.equals(runtime)
        && snapshot.device.equals(device)
        && (snapshot.owner.equals(owner) || snapshot.owner.isEmpty())
        && snapshot.auth.equals(auth);
  }

  public synchronized boolean current(Snapshot snapshot) {
    // Also requires foreground and no epoch change since the snapshot.
    return foreground && snapshot != null && snapshot.epoch == epoch
        && identityCurrent(snapshot);
  }

  public synchronized void complete(String id) {
    // Ids not made of 1 to 100 letters, digits, dots, underscores or hyphens are ignored.
    // Re-adding an id keeps its first position, so adding a 101st distinct id evicts the oldest
    // from both done and pending.
    if (id != null && id.matches("[A-Za-z0-9._-]{1,100}")) {
      done.add(id);
      pending.add(id);
      while (done.size() > 100) {
        String first = done.iterator().next();
        done.remove(first);
        pending.remove(first);
      }
    }
  }

  public synchronized boolean completed(String id) {
    return done.contains(id);
  }

  public synchronized List<String> acknowledgements() {
    return new ArrayList<>(pending);
  }

  public synchronized List<String> completedIds() {
    return new ArrayList<>(done);
  }

  public synchronized void acked(Collection<String> ids) {
    pending.removeAll(ids);
  }

  public synchronized void queueAck(String id) {
    // Only ids still held in done can be queued again.
    if (done.contains(id)) {
      pending.add(id);
    }
  }

  public synchronized void restore(Collection<String> ids) {
    for (String id : ids) {
      // Goes through complete, so each restored id is pattern-checked and queued for
      // acknowledgement.
      complete(id);
    }
  }

  public synchronized void restoreDone(Collection<String> ids) {
    // Adds ids without the pattern check and without queueing acknowledgements; the same 100-id
    // cap and eviction apply.
    done.addAll(ids);
    while (done.size() > 100) {
      String first = done.iterator().next();
      done.remove(first);
      pending.remove(first);
    }
  }
}
