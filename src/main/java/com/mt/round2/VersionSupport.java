/*
 * Reads the installed app's version, compares it with a server update bean whose values are read
 * through reflection by getter name, and decides whether an update prompt may appear. allowCheck
 * is the gate: it refuses while UpdateSupport reports a download or install, checks the versions
 * and URL, arms the control plane, tries the pending archive on manual checks, and throttles
 * automatic prompts per update. The `shown` throttle is cleared by failed(), which UpdateSupport
 * calls after failures and returns from the installer.
 */
package com.mt.round2;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.os.SystemClock;

import java.lang.reflect.Method;
import java.math.BigInteger;
import java.util.Arrays;
import java.util.LinkedHashMap;

public final class VersionSupport {

    /**
     * Maps a "code:version" key to the elapsedRealtime at which it was last allowed; insertion
     * order lets the oldest entry be evicted. Guarded by the class lock through the synchronized
     * methods.
     */
    private static final LinkedHashMap<String, Long> shown = new LinkedHashMap<>();
    private static volatile Context context;

    private VersionSupport() {
    }

    public static void initialize(Context value) {
        if (value != null) context = value.getApplicationContext();
    }

    /**
     * Falls back to a static appContext() reached through reflection and caches it; this can still
     * return null.
     */
    public static Context appContext() {
        if (context != null) return context;
        try {
            Class<?> extensions = Class.forName("com.mt.utils.ExtKt");
            Method method = extensions.getMethod("appContext");
            context = (Context) method.invoke(null);
        } catch (Exception ignored) {
        }
        return context;
    }

    public static String installedName() {
        return installedName(appContext());
    }

    /**
     * Returns an empty string on any failure, including a null context or a missing versionName.
     */
    public static String installedName(Context value) {
        try {
            PackageInfo info = value.getPackageManager()
                    .getPackageInfo(value.getPackageName(), 0);
            String version = info.versionName;
            return version == null ? "" : version;
        } catch (Exception ignored) {
            return "";
        }
    }

    public static int installedCode() {
        return installedCode(appContext());
    }

    public static int installedCode(Context value) {
        try {
            PackageInfo info = value.getPackageManager()
                    .getPackageInfo(value.getPackageName(), 0);
            long code = Build.VERSION.SDK_INT >= 28
                    ? info.getLongVersionCode()
                    : info.versionCode;
            // Codes outside 1 to Integer.MAX_VALUE become 0, which callers treat as unknown.
            return code <= 0 || code > Integer.MAX_VALUE ? 0 : (int) code;
        } catch (Exception ignored) {
            return 0;
        }
    }

    /**
     * Calls a public no-argument getter; a missing getter, an exception or a null result all give
     * "", so absent and empty look the same.
     */
    private static String field(Object bean, String name) {
        try {
            Method method = bean.getClass().getMethod(name);
            Object value = method.invoke(bean);
            return value == null ? "" : String.valueOf(value);
        } catch (Exception ignored) {
            return "";
        }
    }

    /**
     * Returns null unless both are dot-separated numbers with one to eight parts of up to nine
     * digits each. Missing parts count as 0, so "1.2" equals "1.2.0", and parts compare
     * numerically, so "1.10" against "1.9" gives 1.
     */
    public static Integer compareNames(String server, String local) {
        if (server == null || local == null
                || server.length() > 96 || local.length() > 96
                || !server.matches("[0-9]{1,9}(\\.[0-9]{1,9}){0,7}")
                || !local.matches("[0-9]{1,9}(\\.[0-9]{1,9}){0,7}")) {
            return null;
        }
        String[] left = server.split("\\.");
        String[] right = local.split("\\.");
        for (int i = 0; i < Math.max(left.length, right.length); i++) {
            BigInteger source = new BigInteger(i < left.length ? left[i] : "0");
            BigInteger rightValue = new BigInteger(i < right.length ? right[i] : "0");
            int value = source.compareTo(rightValue);
            if (value != 0) return value > 0 ? 1 : -1;
        }
        return 0;
    }

    public static boolean newerValues(
            String localName, int localCode, String serverName, Integer serverBuild) {
        // An unknown local code never reports a newer version, and a declared server build decides
        // alone when present.
        if (localCode <= 0) return false;
        if (serverBuild != null) return serverBuild > localCode;
        Integer compare = compareNames(serverName, localName);
        return compare != null && compare > 0;
    }

    /**
     * An explicit build number that is unparseable or out of range gives 0, meaning no usable
     * remote code.
     */
    public static int remoteCode(Context value, Object bean) {
        int installed = installedCode(value);
        if (installed <= 0) return 0;
        String explicit = field(bean, "getAndroid_version_code");
        if (!explicit.isEmpty()) {
            try {
                long code = Long.parseLong(explicit);
                return code > 0 && code <= Integer.MAX_VALUE ? (int) code : 0;
            } catch (NumberFormatException ignored) {
                return 0;
            }
        }
        // Without an explicit build number, a newer version name counts as the next build.
        Integer compare = compareNames(
                field(bean, "getAndroid_version"), installedName(value));
        // For example, installed 41 with server name "2.0" against local "1.9" gives 42; the bound
        // keeps installed + 1 from overflowing.
        return compare != null && compare > 0 && installed < Integer.MAX_VALUE - 1
                ? installed + 1 : 0;
    }

    /**
     * Null means no build was declared and 0 means an invalid one, so allowCheck can tell the two
     * apart.
     */
    private static Integer declaredBuild(Object bean) {
        String value = field(bean, "getAndroid_version_code");
        if (value.isEmpty()) return null;
        try {
            long code = Long.parseLong(value);
            return code > 0 && code <= Integer.MAX_VALUE ? (int) code : 0;
        } catch (NumberFormatException ignored) {
            return 0;
        }
    }

    public static synchronized boolean allowCheck(
            Context source, Object bean, boolean showToast) {
        if (source == null || bean == null) return false;
        context = source.getApplicationContext();
        if (UpdateSupport.downloading() || UpdateSupport.installing()) return false;
        int installed = installedCode(source);
        String displayed = field(bean, "getAndroid_version");
        String url = field(bean, "getAndroid_download_url");
        Integer declared = declaredBuild(bean);
        // Refuses when the installed code is unknown, a declared build is invalid, or there is no
        // build and the names cannot be compared.
        if (installed <= 0
                || (declared != null && declared <= 0)
                || (declared == null && compareNames(
                displayed, installedName(source)) == null)) {
            if (showToast) {
                UpdateSupport.toast(source, "暂时无法核对应用版本，请稍后重试");
            }
            return false;
        }
        if (!UpdatePolicy.trustedDownload(url)) {
            if (showToast) UpdateSupport.toast(source, "更新地址无效，请从官网下载最新版本");
            return false;
        }
        // Returns true when the remote is not newer, leaving that outcome to the caller.
        if (remoteCode(source, bean) <= installed) return true;
        if (!ControlPlane.armUpdate(bean)) {
            if (showToast) UpdateSupport.toast(source, "更新信息不完整，请稍后重试");
            return false;
        }
        // A manual check launches a verified pending archive directly and returns false, so no new
        // prompt is shown.
        if (showToast && UpdateSupport.retryPending(
                source, displayed, declared)) return false;
        // Automatic checks show the same update at most once per 15 minutes.
        String key = remoteCode(source, bean) + ":" + field(bean, "getAndroid_version");
        long now = SystemClock.elapsedRealtime();
        Long last = shown.get(key);
        // 15 * 60 * 1000 is 900000 ms; manual checks bypass the wait but still record the time.
        if (!showToast && last != null && now - last < 15 * 60 * 1000L) return false;
        shown.put(key, now);
        while (shown.size() > 16) shown.remove(shown.keySet().iterator().next());
        return true;
    }

    public static synchronized void failed() {
        shown.clear();
    }

    /**
     * Equal when the classes match and the three getter strings match.
     */
    public static boolean beanEquals(Object first, Object second) {
        if (first == second) return true;
        if (second == null
                || first.getClass() != second.getClass()) return false;
        return field(first, "getAndroid_version").equals(field(second, "getAndroid_version"))
                && field(first, "getAndroid_download_url").equals(
                field(second, "getAndroid_download_url"))
                && field(first, "getAndroid_version_code").equals(
                field(second, "getAndroid_version_code"));
    }

    /**
     * Hashes the same three getter strings that beanEquals compares, so the two stay consistent.
     */
    public static int beanHash(Object bean) {
        return Arrays.hashCode(new Object[]{
            field(bean, "getAndroid_version"),
            field(bean, "getAndroid_download_url"),
            field(bean, "getAndroid_version_code")
        });
    }

    /**
     * Builds the installed name and code in parentheses, then a newline and a second label.
     */
    public static String descriptionPrefix() {
        return "当前版本：" + installedName() + " (" + installedCode() + ")\n最新版本：";
    }
}
