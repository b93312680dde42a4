/*
 * Contract for running a challenge and reporting its result asynchronously.
 */
package com.zenvetix.vpn.ui

import android.app.Activity
import org.json.JSONObject

interface GiftChallengeProvider {
    fun launch(activity: Activity, policy: JSONObject, completion: (Result<GiftChallenge>) -> Unit)
}
