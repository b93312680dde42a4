// Stand-in for the phone's AndroidKeyStore, which Robolectric lacks: a JCA provider whose
// "AndroidKeyStore" key store keeps RSA key pairs made by its KeyPairGenerator (set up with
// android.security.KeyPairGeneratorSpec) in memory for the life of the phone.
package stubs.device

import java.io.InputStream
import java.io.OutputStream
import java.security.Key
import java.security.KeyPair
import java.security.KeyPairGenerator
import java.security.KeyPairGeneratorSpi
import java.security.KeyStoreSpi
import java.security.PublicKey
import java.security.Provider
import java.security.SecureRandom
import java.security.Security
import java.security.cert.Certificate
import java.security.spec.AlgorithmParameterSpec
import java.util.Collections
import java.util.Date
import java.util.Enumeration

/**
 * Generator stores each key pair under its alias in pairs, where Store reads and deletes it; both
 * find that map through the provider registered as NAME, so install must run first and replaces
 * every key.
 */
class AndroidKeyStoreProvider : Provider(NAME, "1.0", "Jitu phone stand-in key store") {
    internal val pairs = Collections.synchronizedMap(linkedMapOf<String, KeyPair>())

    init {
        put("KeyStore.$NAME", Store::class.java.name)
        put("KeyPairGenerator.RSA", Generator::class.java.name)
    }

    /** A certificate that only carries the public key, as the app reads it. */
    class KeyCertificate(private val key: PublicKey) : Certificate("X.509") {
        override fun getEncoded(): ByteArray = key.encoded
        /**
         * Returns without checking any signature, unlike a real certificate, whose verify throws
         * when the key did not sign it.
         */
        override fun verify(key: PublicKey) = Unit
        override fun verify(key: PublicKey, sigProvider: String) = Unit
        override fun toString() = "KeyCertificate(${key.algorithm})"
        override fun getPublicKey() = key
    }

    class Store : KeyStoreSpi() {
        private val entries get() = (Security.getProvider(NAME) as AndroidKeyStoreProvider).pairs
        override fun engineGetKey(alias: String, password: CharArray?): Key? = entries[alias]?.private
        override fun engineGetCertificateChain(alias: String) = engineGetCertificate(alias)?.let { arrayOf(it) }
        override fun engineGetCertificate(alias: String): Certificate? = entries[alias]?.public?.let(::KeyCertificate)
        /**
         * Gives the current time on each call, unlike the Android key store, which returns the
         * date the entry was made.
         */
        override fun engineGetCreationDate(alias: String) = if (alias in entries) Date() else null
        override fun engineSetKeyEntry(alias: String, key: Key, password: CharArray?, chain: Array<out Certificate>?) =
            throw UnsupportedOperationException("keys are made by the KeyPairGenerator")
        override fun engineSetKeyEntry(alias: String, key: ByteArray, chain: Array<out Certificate>?) =
            throw UnsupportedOperationException("keys are made by the KeyPairGenerator")
        override fun engineSetCertificateEntry(alias: String, cert: Certificate) =
            throw UnsupportedOperationException("certificates come with their keys")
        override fun engineDeleteEntry(alias: String) { entries.remove(alias) }
        override fun engineAliases(): Enumeration<String> = Collections.enumeration(entries.keys.toList())
        override fun engineContainsAlias(alias: String) = alias in entries
        override fun engineSize() = entries.size
        override fun engineIsKeyEntry(alias: String) = alias in entries
        override fun engineIsCertificateEntry(alias: String) = false
        override fun engineGetCertificateAlias(cert: Certificate): String? =
            entries.entries.firstOrNull { it.value.public == cert.publicKey }?.key
        override fun engineStore(stream: OutputStream?, password: CharArray?) = Unit
        override fun engineLoad(stream: InputStream?, password: CharArray?) = Unit
    }

    class Generator : KeyPairGeneratorSpi() {
        private var alias: String? = null
        private var size = 2048

        // The spec comes from the app's android-all, so it is read by its getters.
        override fun initialize(params: AlgorithmParameterSpec, random: SecureRandom?) {
            alias = params.javaClass.getMethod("getKeystoreAlias").invoke(params) as String
            size = params.javaClass.getMethod("getKeySize").invoke(params) as Int
        }

        override fun initialize(keysize: Int, random: SecureRandom?) { size = keysize }

        override fun generateKeyPair(): KeyPair {
            val pair = KeyPairGenerator.getInstance("RSA", "SunRsaSign").apply { initialize(size) }.generateKeyPair()
            val name = requireNotNull(alias) { "initialize with a KeyPairGeneratorSpec" }
            (Security.getProvider(NAME) as AndroidKeyStoreProvider).pairs[name] = pair
            return pair
        }
    }

    companion object {
        const val NAME = "AndroidKeyStore"

        /** Puts a new, empty key store in place: a freshly set-up phone. */
        fun install() {
            Security.removeProvider(NAME)
            Security.addProvider(AndroidKeyStoreProvider())
        }
    }
}
