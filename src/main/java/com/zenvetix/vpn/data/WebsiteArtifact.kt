package com.zenvetix.vpn.data

/** A website artifact whose length and SHA-256 pin its bytes. */
data class WebsiteArtifact(
    val version: String,
    val versionCode: Long,
    val path: String,
    val sha256: String,
    val bytes: Long,
)
