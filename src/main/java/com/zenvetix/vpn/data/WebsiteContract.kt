package com.zenvetix.vpn.data

import org.json.JSONObject

/** What a healthy official website serves: its pages and a published download that matches its catalogue. */
object WebsiteContract {
    val origins: List<String> = OfficialEndpoints.WEB_HOSTS.sorted().map { "https://$it" }
    private val downloadPath = Regex("/download/[A-Za-z0-9][A-Za-z0-9._-]{0,120}\\.(?:apk|exe|msi|zip|dmg)")
    private val digest = Regex("[0-9a-f]{64}")

    fun isDownloadPath(path: String): Boolean = downloadPath.matches(path) && ".." !in path

    fun acceptsPage(bytes: ByteArray, role: WebsiteRole): Boolean {
        val page = bytes.toString(Charsets.UTF_8).lowercase()
        // The launcher page must also link to the official downloads.
        return "<html" in page && (role == WebsiteRole.HOMEPAGE || "/download/" in page)
    }

    /** The Windows release that the API and the catalogue both name, or null when they disagree. */
    fun parsePair(apiDoc: ByteArray, catalog: ByteArray, origins: List<String>): WebsiteArtifact? = runCatching {
        if (origins.isEmpty()) return null
        val api = JSONObject(apiDoc.toString(Charsets.UTF_8)).getJSONObject("data")
        val file = JSONObject(catalog.toString(Charsets.UTF_8)).getJSONObject("files").getJSONObject("windows")
        val artifact = WebsiteArtifact(
            file.getString("version"), file.getLong("version_code"), file.getString("path"),
            file.getString("sha256"), file.getLong("bytes"),
        )
        artifact.takeIf {
            api.getString("version") == it.version && api.getLong("version_code") == it.versionCode &&
                isDownloadPath(it.path) && digest.matches(it.sha256) && it.bytes > 0
        }
    }.getOrNull()

    fun acceptsHead(artifact: WebsiteArtifact, head: WebsiteHead): Boolean =
        head.code == 200 && head.contentLength?.toLongOrNull() == artifact.bytes &&
            head.contentType?.substringBefore(';')?.trim()?.lowercase()?.startsWith("text/") == false
}
