package com.zenvetix.vpn.data

/** A node chosen by name and catalogue id; both blank means the automatic choice. */
data class ResolvedNodeSelection(val name: String, val id: String)
