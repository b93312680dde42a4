package com.zenvetix.vpn

import java.io.File
import org.json.JSONObject
import stubs.phone.PhoneSession

/** Signs in as the seed's demo user from a freshly launched app. */
const val SIGN_IN = """
launch
tap 我的
tap binding_1
type etEmail demo@example.com
type etPwd secret123
tap slSignIn
wait 2500
"""

/** Runs [script] on the phone stand-in against the start's seed as [edit] changes it; returns what it printed. */
fun phone(script: String, edit: (JSONObject) -> Unit = {}, check: (PhoneSession) -> Unit = {}): String {
    // This is a relative path, so it resolves against the working directory and tests must run
    // from the project root.
    val seed = JSONObject(File("stubs/server/seed.json").readText()).also(edit)
    val file = File.createTempFile("seed", ".json").apply { writeText(seed.toString()); deleteOnExit() }
    val printed = StringBuilder()
    val session = PhoneSession(file) { printed.appendLine(it) }
    try {
        session.run(script)
        check(session)
    } finally {
        session.close()
    }
    // Any output containing "! " fails the call, with the full output as the message.
    return printed.toString().also { require("! " !in it) { it } }
}

fun JSONObject.config(): JSONObject = getJSONObject("config")
