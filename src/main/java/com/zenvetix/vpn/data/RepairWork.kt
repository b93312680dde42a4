/*
 * Bundles one repair job's id, action, version, scope and expiry.
 */
package com.zenvetix.vpn.data

data class RepairWork(val id: String, val action: String, val version: Long, val scope: RepairScope, val expires: Long)
