package com.zenvetix.vpn.data

/** One authorized node as the node page lists it. */
data class NodePageEntry(val name: String, val id: String, val maintenance: Boolean)
