/*
 * Parses a remote Android config object into immutable settings, then answers connect, node
 * visibility, ordering and default-node questions from them. Absent or null fields take defaults.
 * A present field read through the helpers with the wrong type, an out-of-range or fractional
 * number, or over-long text makes the constructor throw JSONException. A bad or oversized node
 * catalogue is handled differently: it only marks the catalogue not ready and leaves both name
 * maps empty, which makes the node checks ignore the hidden, maintenance and order lists.
 * Announcements with an unknown display or an unaccepted action URL are dropped one by one.
 */
package com.mt.round2;

import java.net.URI;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ControlPolicy {
  public static final long SCHEMA_VERSION = 1;
  /**
   * Flags always present in features. Each defaults to true when it is absent from the features
   * object.
   */
  private static final String[] KEYS = {"registration", "email_code_login",
      "gift", "latency_test", "auto_select", "feedback", "tun_mode",
      "node_list_when_disconnected"};
  public final long version;
  public final long ttl;
  public final String accountId;
  public final boolean maintenance;
  public final boolean allowConnect;
  public final long endsAt;
  public final String title;
  public final String message;
  public final boolean heartbeat;
  public final long interval;
  public final boolean force;
  public final boolean blocked;
  public final Map<String, Boolean> features;
  public final String defaultId;
  public final Set<String> hidden;
  public final Set<String> maintained;
  public final List<String> order;
  public final boolean catalogueReady;
  public final Map<String, String> nameToId;
  public final Map<String, String> idToName;
  public final List<JSONObject> announcements;
  /**
   * Copy of the accepted source, kept so withoutPersonalization can re-parse an edited version.
   */
  public final JSONObject raw;

  public static ControlPolicy defaults() {
    try {
      // Smallest input that passes the schema and platform check; every other field takes its
      // default.
      return new ControlPolicy(new JSONObject("{\"schema\":1,\"platform\":\"android\"}"));
    } catch (Exception e) {
      throw new IllegalStateException(e);
    }
  }

  public static boolean mainProcess(String current, String main) {
    // A null or empty current name never counts as the main process, even when main is also empty.
    return current != null && !current.isEmpty() && current.equals(main);
  }

  public ControlPolicy(JSONObject source) throws JSONException {
    // A missing schema yields the unchecked fallback 0, which is not 1, so schema must be present
    // and equal 1.
    if (number(source, "schema", 0, 1, 1) != SCHEMA_VERSION
        || !"android".equals(source.optString("platform", ""))) {
      throw new JSONException("Unsupported config");
    }
    raw = new JSONObject(source.toString());
    version = number(source, "config_version", 1, 1, Long.MAX_VALUE);
    ttl = number(source, "ttl_seconds", 300, 60, 3600);
    String identity = source.isNull("account_id") ? null
        : text(source, "account_id", 100);
    // An explicit JSON null and an empty string both end as a null accountId.
    accountId = identity == null || identity.isEmpty() ? null : identity;
    JSONObject maintenanceNode = object(source, "maintenance");
    maintenance = bool(maintenanceNode, "enabled", false);
    allowConnect = bool(maintenanceNode, "allow_connect", true);
    endsAt = number(maintenanceNode, "ends_at", 0, 0, 9999999999L);
    title = text(maintenanceNode, "title", 100);
    message = text(maintenanceNode, "message", 500);
    JSONObject heartbeatNode = object(source, "heartbeat");
    heartbeat = bool(heartbeatNode, "enabled", true);
    interval = number(heartbeatNode, "interval_seconds", 300, 60, 3600);
    JSONObject update = object(source, "update");
    JSONObject client = object(source, "client");
    force = bool(update, "force", false);
    blocked = bool(client, "blocked", false);
    Map<String, Boolean> flags = new LinkedHashMap<>();
    JSONObject featureNode = object(source, "features");
    for (String key : KEYS) {
      flags.put(key, bool(featureNode, key, true));
    }
    features = Collections.unmodifiableMap(flags);
    JSONObject nodes = object(source, "nodes");
    defaultId = nodes.isNull("default_node_id") ? null
        : text(nodes, "default_node_id", 100);
    hidden = ids(nodes, "hidden_node_ids");
    maintained = ids(nodes, "maintenance_node_ids");
    order = Collections.unmodifiableList(new ArrayList<>(ids(nodes, "order")));
    LinkedHashMap<String, String> toId = new LinkedHashMap<>();
    LinkedHashMap<String, String> byId = new LinkedHashMap<>();
    JSONArray profiles = nodes.optJSONArray("catalogue");
    // Without catalogue_ready, readiness defaults to whether a catalogue array exists. A non-array
    // catalogue reads as missing.
    boolean ready = bool(nodes, "catalogue_ready", profiles != null);
    if (profiles == null || profiles.length() > 1000) {
      ready = false;
    } else {
      for (int index = 0; index < profiles.length(); index++) {
        JSONObject item = profiles.optJSONObject(index);
        String id = item == null ? "" : text(item, "id", 100);
        String name = item == null ? "" : text(item, "proxy_name", 500);
        // One bad entry abandons the whole catalogue: a missing id or name, a duplicate of either,
        // or a reserved name. For example, entries {a, X} and {b, X} stop at the second entry and
        // leave both maps empty. A non-string or over-long id or name still throws through text.
        if (id.isEmpty() || name.isEmpty() || byId.containsKey(id)
            || toId.containsKey(name) || "AutoSelect".equals(name)
            || "DIRECT".equals(name) || "REJECT".equals(name)) {
          ready = false;
          break;
        }
        byId.put(id, name);
        toId.put(name, id);
      }
    }
    catalogueReady = ready;
    // Maps are published only when ready, so lookups on a rejected catalogue return null.
    nameToId = Collections.unmodifiableMap(ready ? toId : new LinkedHashMap<>());
    idToName = Collections.unmodifiableMap(ready ? byId : new LinkedHashMap<>());
    ArrayList<JSONObject> notices = new ArrayList<>();
    JSONArray source_notices = source.optJSONArray("announcements");
    if (source_notices != null) {
      if (source_notices.length() > 1000) {
        throw new JSONException("Too many announcements");
      }
      for (int index = 0; index < source_notices.length(); index++) {
        JSONObject item = source_notices.optJSONObject(index);
        if (item == null) {
          continue;
        }
        String id = text(item, "id", 100);
        // A display longer than 20 characters throws, while an unknown shorter one only skips the
        // notice.
        String display = text(item, "display", 20);
        if (id.isEmpty() || !Arrays.asList("banner", "modal", "silent").contains(display)) {
          continue;
        }
        // Title and body are read only to enforce their type and length, and a bad one rejects the
        // whole config.
        text(item, "title", 100);
        text(item, "body", 500);
        JSONObject action = item.optJSONObject("action");
        // A notice without an action is kept. With an action, its url must pass trusted in non-APK
        // mode, and a missing url reads as empty, which fails the https check.
        if (action == null || trusted(action.optString("url", ""), false)) {
          notices.add(item);
        }
      }
    }
    Collections.sort(notices, new Comparator<JSONObject>() {
      @Override
      public int compare(JSONObject left, JSONObject right) {
        // Sorts by higher priority first. The sort is stable, so equal priorities (default 0) keep
        // their source order.
        return Integer.compare(right.optInt("priority", 0),
            left.optInt("priority", 0));
      }
    });
    announcements = Collections.unmodifiableList(notices);
  }

  static JSONObject object(JSONObject source, String name) throws JSONException {
    // Absent or null gives an empty object, so callers can read defaults from it without null
    // checks. Any non-object value throws.
    if (!source.has(name) || source.isNull(name)) {
      return new JSONObject();
    }
    Object value = source.get(name);
    if (value instanceof JSONObject) {
      return (JSONObject) value;
    }
    throw new JSONException("Invalid object");
  }

  static boolean bool(
      JSONObject source,
      String name,
      boolean fallback) throws JSONException {
    if (!source.has(name) || source.isNull(name)) {
      return fallback;
    }
    Object value = source.get(name);
    if (value instanceof Boolean) {
      return (Boolean) value;
    }
    throw new JSONException("Invalid flag");
  }

  static long number(JSONObject source, String name, long fallback,
      long minimum, long maximum) throws JSONException {
    if (!source.has(name) || source.isNull(name)) {
      return fallback;
    }
    Object raw = source.get(name);
    if (!(raw instanceof Number)) {
      throw new JSONException("Invalid number");
    }
    Number value = (Number) raw;
    double floating = value.doubleValue();
    long integer = value.longValue();
    // Rejects fractions: 60.5 has longValue 60, so floating != integer and it throws, while 60.0
    // passes as 60. The fallback is returned without this range check.
    if (Double.isNaN(floating) || Double.isInfinite(floating)
        || floating != integer
        || integer < minimum || integer > maximum) {
      throw new JSONException("Number outside bounds");
    }
    return integer;
  }

  static String text(JSONObject source, String name, int limit)
      throws JSONException {
    if (!source.has(name) || source.isNull(name)) {
      return "";
    }
    Object value = source.get(name);
    // Values are not converted, so a number where text is expected throws.
    if (!(value instanceof String) || ((String) value).length() > limit) {
      throw new JSONException("Invalid text");
    }
    return (String) value;
  }

  static Set<String> ids(JSONObject source, String name) throws JSONException {
    LinkedHashSet<String> values = new LinkedHashSet<>();
    if (!source.has(name) || source.isNull(name)) {
      return Collections.unmodifiableSet(values);
    }
    // getJSONArray throws when the value is not an array.
    JSONArray list = source.getJSONArray(name);
    if (list.length() > 1000) {
      throw new JSONException("Too many IDs");
    }
    for (int index = 0; index < list.length(); index++) {
      Object value = list.get(index);
      // Each id must be 1 to 100 letters, digits, dots, underscores or hyphens. Duplicates
      // collapse, keeping first-seen order.
      if (!(value instanceof String) || !((String) value).matches("[A-Za-z0-9._-]{1,100}")) {
        throw new JSONException("Invalid ID");
      }
      values.add((String) value);
    }
    return Collections.unmodifiableSet(values);
  }

  public boolean feature(String key) {
    Boolean value = features.get(key);
    // Unknown keys count as enabled.
    return value == null || value;
  }

  public boolean mayConnect(boolean other, long now) {
    // other overrides everything. Otherwise force or blocked forbid connecting, and during
    // maintenance only allow_connect, or a nonzero ends_at that now has reached, permits it. now
    // must use the same unit as ends_at.
    return other || !force && !blocked && (!maintenance || allowConnect
        || endsAt != 0 && endsAt <= now);
  }

  public boolean mayStartNode(boolean foreground, boolean connected,
      String node, long now) {
    // Reads as foreground || (mayConnect && selectable). A foreground start skips the policy and
    // node checks, but nothing starts while connected.
    return !connected && (foreground || mayConnect(false, now)
        && selectable(node));
  }

  public boolean visible(String name) {
    // Names absent from the catalogue map to null, which no id set contains, so unknown names stay
    // visible. Hidden ids apply only when the catalogue is ready.
    return (!"AutoSelect".equals(name) || feature("auto_select"))
        && (!catalogueReady || !hidden.contains(nameToId.get(name)));
  }

  public boolean selectable(String name) {
    // Adds the maintenance list to visible, under the same catalogue rule.
    return visible(name) && (!catalogueReady
        || !maintained.contains(nameToId.get(name)));
  }

  public int rank(String name) {
    // AutoSelect sorts first at -1. Names missing from order, and all names when the catalogue is
    // not ready, sort last at Integer.MAX_VALUE.
    if ("AutoSelect".equals(name)) {
      return -1;
    }
    if (!catalogueReady) {
      return Integer.MAX_VALUE;
    }
    int index = order.indexOf(nameToId.get(name));
    return index < 0 ? Integer.MAX_VALUE : index;
  }

  public String chooseDefault(String current) {
    // Supplies a default only when nothing is selected; a non-empty current yields null.
    return current != null && !current.isEmpty() ? null : defaultName();
  }

  public String defaultName() {
    // Null when the catalogue is not ready, when default_node_id is unknown, or when that node is
    // hidden or under maintenance.
    String name = catalogueReady ? idToName.get(defaultId) : null;
    return name != null && selectable(name) ? name : null;
  }

  public ControlPolicy withoutPersonalization() {
    try {
      // Edits a copy, so this instance stays unchanged. Any failure falls back to defaults.
      JSONObject changed = new JSONObject(raw.toString());
      changed.remove("account_id");
      changed.put("announcements", new JSONArray());
      return new ControlPolicy(changed);
    } catch (Exception ignored) {
      return defaults();
    }
  }

  public static boolean trusted(String value, boolean apk) {
    try {
      URI parsed = new URI(value);
      String host = parsed.getHost();
      // Null or unparsable input throws into the catch and gives false. Otherwise the URL needs an
      // https scheme in any letter case, a host, no user info, and no port or port 443; a length
      // over 2048 also fails.
      if (value.length() > 2048 || !"https".equalsIgnoreCase(parsed.getScheme())
          || host == null || parsed.getRawUserInfo() != null
          || parsed.getPort() != -1 && parsed.getPort() != 443) {
        return false;
      }
      String normalized = host.toLowerCase(Locale.ROOT);
      // The host must equal the fixed domain or be a subdomain of it, and lowercasing makes the
      // check case-insensitive.
      if (!normalized.equals("service.example")
          && !normalized.endsWith(".service.example")) {
        return false;
      }
      if (apk) {
        if (parsed.getRawQuery() != null || parsed.getRawFragment() != null) {
          return false;
        }
        String path = parsed.getPath();
        return path.matches("/download/[A-Za-z0-9._-]+\\.apk");
      }
      return true;
    } catch (Exception ignored) {
      return false;
    }
  }
}
