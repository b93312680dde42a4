/*
 * Exception whose reason code PrivateProfiles logs and deduplicates.
 */
package com.zenvetix.vpn.vpn

class ProfileStorageFailure(val reason: String) : IllegalStateException(reason)
