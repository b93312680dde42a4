/*
 * Checks that state left by an older install is picked up on first launch. That state is an MMKV
 * login store, and Clash service settings with a profiles database. The tests build these files as
 * temporary files and place them into the app's data directory with the script's put command
 * before launch. The checks then read what the app shows: a kept, refused or unreadable login, or
 * the imported node and TUN stack choices.
 */
package com.zenvetix.vpn

import android.database.sqlite.SQLiteDatabase
import java.io.ByteArrayOutputStream
import java.io.File
import java.util.zip.CRC32
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MigrationJobsTest {
    /**
     * Each file is written once, then passed to put by its path, and removed when the JVM exits.
     */
    private fun file(bytes: ByteArray) = File.createTempFile("old", ".bin").apply { writeBytes(bytes); deleteOnExit() }

    /**
     * Writes value in 7-bit groups, lowest first, setting the high bit on every group but the
     * last. For example, 300 becomes 0xAC 0x02.
     */
    private fun ByteArrayOutputStream.varint(value: Int) { var v = value; while (v >= 0x80) { write(v and 0x7f or 0x80); v = v ushr 7 }; write(v) }
    /**
     * A field is its byte length as a varint, followed by the bytes.
     */
    private fun ByteArrayOutputStream.field(bytes: ByteArray) { varint(bytes.size); write(bytes) }
    /**
     * Four bytes, little-endian. For example, 4 becomes 04 00 00 00.
     */
    private fun uint(value: Long) = ByteArray(4) { (value ushr it * 8).toByte() }

    /** The old app's MMKV store with its `authUser` login, and the `.crc` file beside it. */
    private fun mmkv(token: String, corrupt: Boolean = false): String {
        // The value is the token wrapped in its own length-prefixed field. For the 12-byte
        // "oldtoken0001" the inner field is 13 bytes, so the outer field is 0x0D followed by those
        // 13 bytes.
        val payload = ByteArrayOutputStream().apply {
            varint(1)
            field("authUser".toByteArray())
            field(ByteArrayOutputStream().apply { field(token.toByteArray()) }.toByteArray())
        }.toByteArray()
        // Adding 1 makes the stored checksum differ from the payload's real CRC32.
        val crc = CRC32().apply { update(payload) }.value + if (corrupt) 1 else 0
        // The 112-byte meta holds the CRC at offset 0, the value 4 at offset 4 and the payload
        // size at offset 28. The other bytes stay zero.
        val meta = ByteArray(112).also { uint(crc).copyInto(it, 0); uint(4).copyInto(it, 4); uint(payload.size.toLong()).copyInto(it, 28) }
        // The store file starts with the payload size as four little-endian bytes, then the
        // payload.
        return "put files/mmkv_cache/mmkv.default ${file(uint(payload.size.toLong()) + payload)}\n" +
            "put files/mmkv_cache/mmkv.default.crc ${file(meta)}\n"
    }

    @Test
    fun oldLoginIsValidatedAndKept() {
        // The seed's first user gets the old token, so the server accepts it when the app checks
        // it.
        val out = phone(mmkv("oldtoken0001") + "launch\nwait 1500\ntap 我的\nwait 800\nscreen",
            edit = { it.getJSONArray("users").getJSONObject(0).put("token", "oldtoken0001") })
        assertTrue(out, "binding_1 TextView: demo@example.com" in out)
    }

    @Test
    fun unreadableOldLoginLeadsToSignIn() {
        // A checksum mismatch must lead to the sign-in prompt rather than a signed-in page.
        val out = phone(mmkv("oldtoken0001", corrupt = true) + "launch\nwait 1500\nscreen")
        assertTrue(out, "title: 请重新登录" in out && "slSignIn" in out)
    }

    @Test
    fun rejectedOldLoginIsDropped() {
        // No seed user holds "stale0000001", so the server rejects it. After the dialog is
        // dismissed, 我的 must show the signed-out label.
        val out = phone(mmkv("stale0000001") + "launch\nwait 1500\nscreen\ntap button1\nback\ntap 我的\nwait 500\nscreen")
        assertTrue(out, "title: 登录已失效" in out && "slSignIn" in out)
        assertTrue(out, "binding_1 TextView: 请登录" in out.substringAfterLast("== screen"))
    }

    @Test
    fun oldClashSettingsAreImported() {
        val prefs = File.createTempFile("service", ".xml").apply {
            // The old settings name the active profile and the system TUN stack.
            writeText("<?xml version='1.0' encoding='utf-8' standalone='yes' ?>\n<map>\n" +
                "<string name=\"active_profile\">6f1c2a90-old-profile</string>\n<string name=\"tun_stack_mode\">system</string>\n</map>\n")
        }
        // The empty temp file is deleted, so openOrCreateDatabase creates a fresh database at that
        // path.
        val database = File.createTempFile("profiles", ".db").apply { delete() }
        SQLiteDatabase.openOrCreateDatabase(database, null).use {
            it.execSQL("CREATE TABLE selections (uuid TEXT, proxy TEXT, selected TEXT)")
            // The row's uuid matches active_profile, so its selected node is the one expected to
            // be imported.
            it.execSQL("INSERT INTO selections VALUES ('6f1c2a90-old-profile', 'Proxy', '🇺🇸 美国 01')")
        }
        val out = phone("put shared_prefs/service.xml $prefs\nput databases/profiles $database\nlaunch\nwait 500\nscreen\n" +
            "tap 我的\ntap binding_20\nscreen")
        assertTrue(out, "binding_9 TextView: 🇺🇸 美国 01" in out)
        // The stack is read from the settings page, the last dump.
        assertTrue(out, "binding_3 TextView: System" in out.substringAfterLast("== screen"))
    }
}
