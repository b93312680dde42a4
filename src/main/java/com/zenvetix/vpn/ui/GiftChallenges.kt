/*
 * Global, replaceable provider holder; defaults to TencentGiftChallengeProvider.
 */
package com.zenvetix.vpn.ui

object GiftChallenges {
    var provider: GiftChallengeProvider = TencentGiftChallengeProvider()
}
