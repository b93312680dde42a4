/*
 * Keeps one session token encrypted with an RSA key pair held in the AndroidKeyStore and stores
 * the ciphertext as Base64 in private SharedPreferences. A separate preferences file holds a flag
 * that records whether legacy migration has finished. `keys()` creates the key pair under the
 * package-derived alias the first time it is needed. `token()` decrypts with the private key and
 * `save()` encrypts with the certificate's public key. Every token method is synchronized on the
 * instance, and saving or clearing always marks the legacy migration as finished.
 */
package com.zenvetix.vpn.data

import android.content.Context
import android.security.KeyPairGeneratorSpec
import android.util.Base64
import java.math.BigInteger
import java.security.KeyPairGenerator
import java.security.KeyStore
import java.util.Calendar
import javax.crypto.Cipher
import javax.security.auth.x500.X500Principal

class SessionStore(private val context: Context) {
    private val prefs = context.getSharedPreferences("account_v1", Context.MODE_PRIVATE)
    private val alias = "${context.packageName}.session.v1"
    private val migration = context.getSharedPreferences("migration_v1", Context.MODE_PRIVATE)

    fun legacyMigrationFinished() = migration.getBoolean("session_complete", false)

    fun finishLegacyMigration() {
        // `commit()` writes synchronously and returns false on failure, so `check` throws instead
        // of letting callers assume the flag was persisted.
        check(migration.edit().putBoolean("session_complete", true).commit())
    }

    private fun keys(): KeyStore {
        val store = KeyStore.getInstance("AndroidKeyStore").apply { load(null) }
        // The pair is generated only when the alias is absent; the AndroidKeyStore provider
        // persists it, so later calls reuse the same keys.
        if (!store.containsAlias(alias)) {
            val spec = KeyPairGeneratorSpec.Builder(context)
                .setAlias(alias)
                .setSubject(X500Principal("CN=Jitu Session"))
                .setSerialNumber(BigInteger.ONE)
                .setStartDate(Calendar.getInstance().time)
                .setEndDate(Calendar.getInstance().apply { add(Calendar.YEAR, 20) }.time)
                .setKeySize(2048)
                .build()
            KeyPairGenerator.getInstance("RSA", "AndroidKeyStore").apply {
                initialize(spec)
                generateKeyPair()
            }
        }
        return store
    }

    @Synchronized
    fun token(): String? {
        val encoded = prefs.getString("token", null) ?: return null
        return try {
            Cipher.getInstance("RSA/ECB/PKCS1Padding").run {
                init(Cipher.DECRYPT_MODE, keys().getKey(alias, null))
                String(doFinal(Base64.decode(encoded, Base64.NO_WRAP)))
            }
        } catch (_: Exception) {
            // Any decryption failure, such as a missing key or corrupted Base64, wipes the stored
            // preferences and reports no token instead of keeping unreadable data.
            clear()
            null
        }
    }

    @Synchronized
    fun save(token: String) {
        // RSA-2048 with PKCS#1 padding fits at most 245 bytes of plaintext
        require(token.isNotBlank() && token.toByteArray().size <= 245)
        val cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding")
        // Encryption needs only the public key from the alias certificate, and `keys()` creates
        // the pair first if it does not exist yet.
        cipher.init(Cipher.ENCRYPT_MODE, keys().getCertificate(alias).publicKey)
        check(prefs.edit().putString(
            "token",
            Base64.encodeToString(cipher.doFinal(token.toByteArray()), Base64.NO_WRAP)
        ).commit())
        finishLegacyMigration()
    }

    @Synchronized
    fun clearIfMatches(expected: String) {
        // The monitor is reentrant, so the nested `token()` call and `clear()` run with no
        // `save()` in between. A token that fails to decrypt has already been cleared inside
        // `token()`.
        if (token() == expected) clear()
    }

    @Synchronized
    fun clear() {
        prefs.edit().remove("token").commit()
        // This second edit empties the whole account preferences file, not just the token entry.
        prefs.edit().clear().commit()
        finishLegacyMigration()
    }
}
