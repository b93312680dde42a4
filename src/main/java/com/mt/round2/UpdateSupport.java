/*
 * Runs an in-app APK update end to end: it hooks a download listener onto the reflected update
 * library's builder, checks the downloaded archive against the installed package, and then opens
 * either the system installer or the unknown-sources settings screen. A verified archive is kept
 * in `pending` so that a later check can install it again through retryPending without a new
 * download. The shared `attempt` hands out request numbers, and each later step checks its number
 * so that a reset or replaced attempt stops. Verification runs on the caller's thread, while the
 * installer launch and all toasts are posted to the main thread. Failures clear VersionSupport's
 * shown-update memory and show a toast.
 */
package com.mt.round2;

import android.annotation.TargetApi;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.widget.Toast;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.HashSet;

import org.json.JSONObject;

public final class UpdateSupport {

    /**
     * These extras carry the APK's absolute path and the provider authority on the relaunch intent
     * that retryIntent builds.
     */
    public static final String RETRY_FILE_EXTRA = "jitu_update_file";
    public static final String RETRY_AUTHORITY_EXTRA = "jitu_update_authority";
    /**
     * Toasts and the installer launch are posted here, so they run on the UI thread whatever
     * thread the caller is on.
     */
    private static final Handler main = new Handler(Looper.getMainLooper());
    private static final UpdatePolicy.InstallAttempt attempt = new UpdatePolicy.InstallAttempt();
    /**
     * Set only under the class lock in installVerified once all checks pass; cleared by
     * invalidate, clearPending and retryPending.
     */
    private static volatile PendingInstall pending;
    /**
     * Span opened by the listener's start callback and dropped on done, error or cancel.
     */
    private static volatile Telemetry.Span download;

    private UpdateSupport() {
    }

    /**
     * A null context is ignored; the application context is used when the toast finally runs on
     * the main thread.
     */
    static void toast(Context context, String text) {
        if (context == null) return;
        main.post(new Runnable() {
            @Override public void run() {
                Toast.makeText(context.getApplicationContext(), text, Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Reads the library's static instance through reflection and reports true only when
     * getDownloadState returns Boolean.TRUE; any reflection failure, such as the class being
     * absent, counts as not downloading.
     */
    public static boolean downloading() {
        try {
            Class<?> manager = Class.forName("com.azhon.appupdate.manager.DownloadManager");
            Field field = manager.getDeclaredField("instance");
            field.setAccessible(true);
            Object instance = field.get(null);
            return instance != null
                    && Boolean.TRUE.equals(CorePreview.invoke(instance, "getDownloadState", new Class[0]));
        } catch (Throwable ignored) {
            return false;
        }
    }

    public static boolean installing() {
        return attempt.busy();
    }

    public static UpdatePolicy.InstallState installState() {
        return attempt.state();
    }

    public static void resumed(Context context) {
        // The state is read before returned() changes it; coming back from the permission screen
        // or the installer clears the shown memory so the next check can prompt again at once.
        UpdatePolicy.InstallState previous = attempt.state();
        attempt.returned();
        if (previous == UpdatePolicy.InstallState.PERMISSION_REQUIRED
                || previous == UpdatePolicy.InstallState.INSTALL_REQUESTED) {
            VersionSupport.failed();
        }
    }

    public static void clearPending() {
        synchronized (UpdateSupport.class) {
            pending = null;
            attempt.reset();
        }
        // Called after the lock is released, so this method never holds both class locks at once.
        VersionSupport.failed();
    }

    public static synchronized void invalidate(File apk) {
        PendingInstall item = pending;
        // Only the entry for the same file is dropped, so invalidating an older APK keeps a newer
        // pending one.
        if (item != null && item.apk.equals(apk)) pending = null;
    }

    public static boolean retryPending(
            Context context, String remoteVersion, Integer remoteBuild) {
        PendingInstall item;
        synchronized (UpdateSupport.class) {
            item = pending;
            // Requires no busy attempt, the file still on disk, and its stored name and code
            // matching the remote version and build against the installed code; otherwise nothing
            // is launched.
            if (context == null || item == null || attempt.busy() || !item.apk.isFile()
                    || !UpdatePolicy.archiveMatches(remoteVersion, remoteBuild, item.name,
                        item.code, VersionSupport.installedCode(context))) return false;
            // Cleared inside the lock so two concurrent callers cannot both take the same entry;
            // the install itself runs outside the lock.
            pending = null;
        }
        ControlPlane.install(context, item.companion, item.authority, item.apk);
        return true;
    }

    /**
     * Always returns the builder it was given; if bindPlannedFile throws, for example on a plan
     * mismatch, no listener is attached.
     */
    public static Object attach(Object builder) {
        try {
            Context context = VersionSupport.appContext();
            JSONObject plan = ControlPlane.snapshotInstallPlan();
            bindPlannedFile(context, builder, plan);
            Class<?> listenerClass =
                    Class.forName("com.azhon.appupdate.listener.OnDownloadListener");
            // Dynamic listener so the update library is only reached through reflection.
            InvocationHandler handler = new InvocationHandler() {
                @Override
                public Object invoke(Object proxy, Method method, Object[] args) {
                    // The proxy also receives the Object methods, so these are answered first with
                    // identity semantics before any download callback is handled.
                    String name = method.getName();
                    if (name.equals("toString")) return "JituUpdateListener";
                    if (name.equals("hashCode")) return System.identityHashCode(proxy);
                    if (name.equals("equals")) {
                        return args != null && args.length > 0 && proxy == args[0];
                    }
                    try {
                        if (name.equals("start")) {
                            download = Telemetry.start("update.download");
                        } else if (name.equals("done")) {
                            // The file the library actually reports is bound to the plan captured
                            // when the listener was attached.
                            if (args != null && args.length > 0
                                    && args[0] instanceof File) {
                                ControlPlane.bindDownloadedPlan((File) args[0], plan);
                            }
                            Telemetry.end(download);
                            download = null;
                        } else if (name.equals("error")) {
                            Throwable throwable = args != null && args.length > 0
                                    && args[0] instanceof Throwable ? (Throwable) args[0] : null;
                            // An error that arrives without an earlier start is recorded on a
                            // freshly started span.
                            Telemetry.error(download == null
                                    ? Telemetry.start("update.download") : download,
                                    throwable, "NETWORK_ERROR");
                            download = null;
                            VersionSupport.failed();
                            toast(context, "更新下载失败，请检查网络后重试");
                        } else if (name.equals("cancel")) {
                            download = null;
                            VersionSupport.failed();
                            Telemetry.normal("update.download", "cancel");
                        }
                    } catch (Throwable ignored) {
                    }
                    // Exceptions inside the callbacks are swallowed, and null suits the listener's
                    // void methods.
                    return null;
                }
            };
            Object listener = Proxy.newProxyInstance(
                    listenerClass.getClassLoader(), new Class[]{listenerClass}, handler);
            CorePreview.invoke(
                    builder, "onDownloadListener", new Class[]{listenerClass}, listener);
        } catch (Throwable ignored) {
        }
        return builder;
    }

    /**
     * Throws unless the builder's URL and version name equal the plan's download_url and
     * latest_version, and the APK name is a bare file name such as "app-2.0.apk"; "../a.apk" fails
     * because the pattern allows no slash.
     */
    private static void bindPlannedFile(
            Context context, Object builder, JSONObject plan) throws Exception {
        if (context == null || plan == null) {
            throw new SecurityException("Missing update plan");
        }
        String url = (String) CorePreview.invoke(builder, "getApkUrl\u0024appupdate_release", new Class[0]);
        String name = (String) CorePreview.invoke(builder, "getApkName\u0024appupdate_release", new Class[0]);
        String version = (String) CorePreview.invoke(
                builder, "getApkVersionName\u0024appupdate_release", new Class[0]);
        String path = (String) CorePreview.invoke(
                builder, "getDownloadPath\u0024appupdate_release", new Class[0]);
        if (!plan.optString("download_url").equals(url)
                || !plan.optString("latest_version").equals(version)
                || name == null || name.isEmpty()
                || !name.matches("[A-Za-z0-9._-]+\\.apk")) {
            throw new SecurityException("Update plan mismatch");
        }
        // Without an explicit download path, the library's APK_PATH template is formatted with
        // this package name to get the directory.
        String directory = path == null
                ? String.format((String) CorePreview.invoke(
                        CorePreview.singleton(
                                "com.azhon.appupdate.config.Constant", "INSTANCE"),
                        "getAPK_PATH", new Class[0]), context.getPackageName())
                : path;
        ControlPlane.bindDownloadedPlan(new File(directory, name), plan);
    }

    private static Signature[] signatures(PackageInfo info) {
        return Build.VERSION.SDK_INT >= 28 ? Api28.signatures(info) : info.signatures;
    }

    private static long versionCode(PackageInfo info) {
        return Build.VERSION.SDK_INT >= 28 ? Api28.code(info) : info.versionCode;
    }

    /**
     * Both lists must be non-empty with no null entries; comparing them as sets ignores order and
     * duplicates, so {A,B} matches {B,A} but {A} does not match {A,B}.
     */
    private static boolean sameSigners(PackageInfo archive, PackageInfo installed) {
        Signature[] left = signatures(archive), right = signatures(installed);
        if (left == null || right == null || left.length == 0 || right.length == 0) return false;
        for (Signature item : left) if (item == null) return false;
        for (Signature item : right) if (item == null) return false;
        return new HashSet<>(Arrays.asList(left)).equals(new HashSet<>(Arrays.asList(right)));
    }

    public static void install(Context context, Object companion, String authority, File apk) {
        ControlPlane.install(context, companion, authority, apk);
    }

    /**
     * Builds a relaunch of this app's own launcher activity that carries the APK path and
     * authority, and throws when there is no launcher entry or it belongs to another package.
     */
    public static Intent retryIntent(Context context, String authority, File apk) {
        if (context == null || apk == null) {
            throw new IllegalArgumentException("Missing update notification package");
        }
        Intent intent = context.getPackageManager()
                .getLaunchIntentForPackage(context.getPackageName());
        if (intent == null || intent.getComponent() == null
                || !context.getPackageName().equals(intent.getComponent().getPackageName())) {
            throw new ActivityNotFoundException("No application update entry");
        }
        intent.setPackage(context.getPackageName());
        // CLEAR_TOP with NEW_TASK brings an existing task's launcher activity forward instead of
        // stacking a new copy.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        return intent.putExtra(RETRY_FILE_EXTRA, apk.getAbsolutePath())
                .putExtra(RETRY_AUTHORITY_EXTRA, authority);
    }

    public static void installVerified(
            Context context, Object companion, String authority, File apk) {
        long request = attempt.begin();
        // Zero means attempt.begin started no request, so nothing is verified or launched.
        if (request == 0L) return;
        Context app = context == null ? null : context.getApplicationContext();
        Telemetry.Span span = Telemetry.start("update.verify");
        // Final copies let the posted Runnable reach these values.
        final Context launchContext = app;
        final Object launchCompanion = companion;
        final String launchAuthority = authority;
        final File launchApk = apk;
        final long launchRequest = request;
        try {
            if (app == null || companion == null || apk == null || !apk.isFile()) {
                throw new SecurityException("Missing package");
            }
            // API 28 and later read signing certificates through SigningInfo; older releases use
            // the legacy signatures array.
            int flags = Build.VERSION.SDK_INT >= 28
                    ? PackageManager.GET_SIGNING_CERTIFICATES : PackageManager.GET_SIGNATURES;
            PackageManager packages = app.getPackageManager();
            PackageInfo archive = packages.getPackageArchiveInfo(apk.getAbsolutePath(), flags);
            PackageInfo installed = packages.getPackageInfo(app.getPackageName(), flags);
            // The archive must be this package, strictly newer and signed by the same keys.
            if (archive == null || !app.getPackageName().equals(archive.packageName)) {
                throw new SecurityException("Package mismatch");
            }
            // For example, with installed code 41 an archive coded 41 is rejected and one coded 42
            // passes; an unknown installed code of zero or less rejects every archive.
            if (versionCode(installed) <= 0 || versionCode(archive) <= versionCode(installed)) {
                throw new SecurityException("Package is not newer");
            }
            if (!sameSigners(archive, installed)) throw new SecurityException("Package signature mismatch");
            synchronized (UpdateSupport.class) {
                // If the attempt was reset or replaced during verification, it stops here without
                // recording a pending install.
                if (!attempt.current(request)) return;
                pending = new PendingInstall(companion, authority, apk, archive);
            }
            Telemetry.end(span);
            main.post(new Runnable() {
                @Override public void run() {
                    launchInstaller(launchContext, launchCompanion, launchAuthority,
                            launchApk, launchRequest);
                }
            });
        } catch (Throwable throwable) {
            // Failing the request and dropping any pending entry for this file keeps a rejected
            // archive from being retried.
            attempt.failed(request);
            invalidate(launchApk);
            VersionSupport.failed();
            Telemetry.error(span, throwable, "UNKNOWN_ERROR");
            toast(context, throwable instanceof SecurityException
                    ? "更新安装包校验失败，请重新下载或从官网下载"
                    : "无法打开安装程序，请检查安装权限后重试");
        }
    }

    /**
     * Runs later on the main thread, so the request number is checked again before anything is
     * opened.
     */
    private static void launchInstaller(Context context, Object companion, String authority,
            File apk, long request) {
        if (!attempt.current(request)) return;
        try {
            PackageManager packages = context.getPackageManager();
            // On API 26 and later, without permission to install unknown apps, the settings screen
            // is opened instead; the user's return then reaches resumed.
            if (Build.VERSION.SDK_INT >= 26
                    && !packages.canRequestPackageInstalls()) {
                // The request is marked as waiting for permission first, and a false result means
                // it was superseded, so nothing is shown.
                if (!attempt.requested(request, true)) return;
                toast(context, "请允许安装应用，返回后点击更新以安装已下载的安装包");
                context.startActivity(new Intent(
                        Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES,
                        Uri.parse("package:" + context.getPackageName()))
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            } else {
                // createInstallIntent is looked up as a declared method on the companion's own
                // class and opened with setAccessible.
                Method createIntent = companion.getClass().getDeclaredMethod(
                        "createInstallIntent", Context.class, String.class, File.class);
                createIntent.setAccessible(true);
                Intent install = (Intent) createIntent.invoke(
                        companion, context, authority, apk);
                if (install == null) {
                    throw new ActivityNotFoundException("No package installer intent");
                }
                install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // The request is marked as sent before the installer starts, so a quick return
                // sees INSTALL_REQUESTED.
                if (!attempt.requested(request, false)) return;
                context.startActivity(install);
            }
            Telemetry.normal("update.install", "pending");
            // Clearing the shown memory once the screen opens lets the update prompt appear again
            // if the user backs out.
            VersionSupport.failed();
        } catch (Throwable throwable) {
            attempt.failed(request);
            VersionSupport.failed();
            Telemetry.error(Telemetry.start("update.install"), throwable, "UNKNOWN_ERROR");
            toast(context, "无法打开安装程序，请检查安装权限后重试");
        }
    }

    /**
     * Keeps the archive's version name and code so retryPending can compare them without parsing
     * the APK again.
     */
    private static final class PendingInstall {

        final Object companion;
        final String authority;
        final File apk;
        final String name;
        final long code;

        PendingInstall(Object companion, String authority, File apk, PackageInfo archive) {
            this.companion = companion;
            this.authority = authority;
            this.apk = apk;
            this.name = archive.versionName;
            this.code = versionCode(archive);
        }
    }

    /**
     * Keeps the API 28 members in one class that is only reached behind SDK_INT checks.
     */
    @TargetApi(Build.VERSION_CODES.P)
    private static final class Api28 {

        static Signature[] signatures(PackageInfo info) {
            // A null signingInfo yields null, which sameSigners treats as a mismatch.
            return info.signingInfo == null ? null : info.signingInfo.getApkContentsSigners();
        }

        static long code(PackageInfo info) {
            return info.getLongVersionCode();
        }
    }
}
