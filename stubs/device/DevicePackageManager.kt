// Stand-in for the phone's package parser: Robolectric reads an archive's manifest but not its
// signature. Here an archive's signing certificates are those its JAR signature (v1) verifies,
// read with the JDK's verifying JarFile; an archive whose entries are not all signed by them has none.
package stubs.device

import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.content.pm.Signature
import android.content.pm.SigningInfo
import java.util.jar.JarFile
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowApplicationPackageManager
import org.robolectric.shadows.ShadowSigningInfo

@Implements(className = "android.app.ApplicationPackageManager", isInAndroidSdk = false)
class DevicePackageManager : ShadowApplicationPackageManager() {
    @Implementation
    override fun getPackageArchiveInfo(archiveFilePath: String, flags: Int): PackageInfo? {
        val info = super.getPackageArchiveInfo(archiveFilePath, flags and PackageManager.GET_SIGNING_CERTIFICATES.inv()) ?: return null
        if (flags and PackageManager.GET_SIGNING_CERTIFICATES == 0) return info
        val signers = signers(archiveFilePath).ifEmpty { return null }
        info.signingInfo = SigningInfo().also { Shadow.extract<ShadowSigningInfo>(it).setSignatures(signers.toTypedArray()) }
        return info
    }

    private fun signers(archive: String): List<Signature> = JarFile(archive, true).use { jar ->
        val signed = jar.entries().asSequence().filterNot { it.isDirectory || it.name.startsWith("META-INF/") }.map { entry ->
            // Reading an entry to its end is what makes the JAR verify it.
            jar.getInputStream(entry).use { it.readBytes() }
            entry.codeSigners?.map { Signature(it.signerCertPath.certificates.first().encoded) }.orEmpty().toSet()
        }.toList()
        if (signed.isEmpty() || signed.any { it != signed.first() }) emptyList() else signed.first().toList()
    }
}
