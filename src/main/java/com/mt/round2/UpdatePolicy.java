/*
 * Static checks for update metadata and downloaded archives, plus a small synchronized state
 * machine that allows one install attempt at a time. validMetadata relies on trustedDownload for
 * the link, and archiveMatches compares an archive with the installed app. InstallAttempt hands
 * out a token from begin; requested and failed act only for the latest token, returned moves a
 * handed-off attempt to retryable, and reset stops every outstanding token from matching.
 */
package com.mt.round2;

import java.net.URI;
import java.util.Locale;

public final class UpdatePolicy {
    private UpdatePolicy() {}

    /**
     * Accepts only HTTPS links to an APK under the update host's /download/
     * path, without user info, query, fragment or a non-default port.
     */
    public static boolean trustedDownload(String value) {
        // Overlong input and any URI parse error give false.
        if (value == null || value.length() > 2048) return false;
        try {
            URI uri = new URI(value);
            String host = uri.getHost();
            // Port -1 means none was given; an explicit 443 is also allowed.
            if (!"https".equalsIgnoreCase(uri.getScheme()) || host == null
                    || uri.getRawUserInfo() != null || uri.getPort() != -1 && uri.getPort() != 443
                    || uri.getRawQuery() != null || uri.getRawFragment() != null) return false;
            String normalized = host.toLowerCase(Locale.ROOT);
            // The host must match exactly or be a subdomain, and the raw path must be a single
            // segment: /download/app-1.2.apk passes, while /download/a/b.apk or a percent-encoded
            // name fails.
            return (normalized.equals("downloads.example") || normalized.endsWith(".downloads.example"))
                    && uri.getRawPath() != null
                    && uri.getRawPath().matches("/download/[A-Za-z0-9._-]+\\.apk");
        } catch (Exception ignored) {
            return false;
        }
    }

    public static boolean validMetadata(String version, Integer versionCode, String download,
                                        String sha256, long size) {
        // versionCode is optional, sha256 must be 64 hex digits in either case, and size may be at
        // most 2147483648 bytes.
        return version != null && !version.isEmpty() && version.length() <= 96
                && (versionCode == null || versionCode > 0) && trustedDownload(download)
                && sha256 != null && sha256.matches("(?i)[a-f0-9]{64}")
                && size > 0 && size <= 2L * 1024L * 1024L * 1024L;
    }

    public static boolean archiveMatches(String packageName, Integer versionCode,
                                         String installed, long archiveVersionCode, long currentVersionCode) {
        // Requires the same package and a strictly newer archive; if metadata gave a versionCode,
        // it must equal the archive's. Installed 10 with archive 11 and metadata 11 gives true,
        // and with metadata 12 gives false.
        return packageName != null && !packageName.isEmpty() && packageName.equals(installed)
                && currentVersionCode > 0 && archiveVersionCode > currentVersionCode
                && (versionCode == null || versionCode > 0 && archiveVersionCode == versionCode);
    }

    public enum InstallState {
        IDLE, VERIFYING, PERMISSION_REQUIRED, INSTALL_REQUESTED, RETRYABLE, FAILED
    }

    /**
     * Tracks a single in-process update installation. {@link #begin()} hands out
     * a token for the attempt, or 0 while another attempt is still busy.
     */
    public static final class InstallAttempt {
        /**
         * Incremented by every begin and every reset, so older tokens stop matching.
         */
        private long generation;
        private InstallState state = InstallState.IDLE;

        public synchronized long begin() {
            // Returns 0 while busy; the first begin on a fresh instance returns 1.
            if (busy()) return 0;
            state = InstallState.VERIFYING;
            return ++generation;
        }

        public synchronized boolean current(long token) {
            // True only while VERIFYING, so after requested the same token is no longer current.
            return token != 0 && token == generation && state == InstallState.VERIFYING;
        }

        public synchronized boolean requested(long token, boolean permissionRequired) {
            if (!current(token)) return false;
            state = permissionRequired ? InstallState.PERMISSION_REQUIRED
                    : InstallState.INSTALL_REQUESTED;
            return true;
        }

        public synchronized void failed(long token) {
            // Marks FAILED for the latest token whatever the current state is.
            if (token != 0 && token == generation) state = InstallState.FAILED;
        }

        public synchronized void returned() {
            // Only a handed-off attempt becomes RETRYABLE; other states are left unchanged.
            if (state == InstallState.PERMISSION_REQUIRED
                    || state == InstallState.INSTALL_REQUESTED) {
                state = InstallState.RETRYABLE;
            }
        }

        public synchronized void reset() {
            ++generation;
            state = InstallState.IDLE;
        }

        public synchronized InstallState state() { return state; }

        /**
         * IDLE, RETRYABLE and FAILED are not busy, so begin accepts a new attempt from any of
         * them.
         */
        public synchronized boolean busy() {
            return state == InstallState.VERIFYING
                    || state == InstallState.PERMISSION_REQUIRED
                    || state == InstallState.INSTALL_REQUESTED;
        }
    }
}
