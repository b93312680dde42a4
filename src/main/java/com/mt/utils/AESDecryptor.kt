/*
 * Decrypts data with a cipher whose algorithm and transformation names are computed once, when the
 * companion object loads. decryptString Base64-decodes its text, turns key and IV into UTF-8
 * bytes, passes them to decryptBytes and reads the plaintext back as UTF-8.
 */
package com.mt.utils

import android.util.Base64
import com.mt.StringFog
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

class AESDecryptor {
    companion object {
        private val ALGORITHM = StringFog.xorDecode(byteArrayOf(), byteArrayOf())
        private val TRANSFORMATION = StringFog.xorDecode(byteArrayOf(), byteArrayOf())
        /**
         * Any failure, such as an invalid key or IV or bad padding, yields null instead of an
         * exception.
         */
        fun decryptBytes(encryptedData: ByteArray, key: ByteArray, iv: ByteArray): ByteArray? {
            try {
                val secretKeySpec = SecretKeySpec(key, ALGORITHM)
                val ivParameterSpec = IvParameterSpec(iv)
                val cipher = Cipher.getInstance(TRANSFORMATION)
                cipher.init(Cipher.DECRYPT_MODE, secretKeySpec, ivParameterSpec)
                return cipher.doFinal(encryptedData)
            } catch (e: Exception) {
                return null
            }
        }

        fun decryptString(encryptedData: String, key: String, iv: String): String {
            try {
                val encryptedBytes = Base64.decode(encryptedData, Base64.DEFAULT)

                val keyBytes = key.toByteArray()
                val ivBytes = iv.toByteArray()

                val decryptedBytes: ByteArray? = AESDecryptor.decryptBytes(encryptedBytes, keyBytes, ivBytes)

                // A null result and a caught exception both give an empty string, which callers
                // cannot tell apart from an empty plaintext.
                return decryptedBytes?.let { String(it) } ?: ""
            } catch (e: Exception) {
                e.printStackTrace()
                return ""
            }
        }
    }
}
