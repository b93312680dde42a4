/*
 * Parses a heartbeat JSON response into a config version, control commands and the raw repair
 * receipts array. Only the data object is read, and if it is missing the result is version 0 with
 * no commands.
 */
package com.zenvetix.vpn.data

import org.json.JSONArray
import org.json.JSONObject

data class HeartbeatReply(
    val configVersion: Long,
    val commands: List<ControlCommand>,
    val repairReceipts: JSONArray = JSONArray(),
) {
    companion object {
        // 防御式解析：缺失或类型不符的字段按空值处理，没有 id 的命令被跳过。
        fun parse(response: JSONObject): HeartbeatReply {
            val data = response.optJSONObject("data") ?: return HeartbeatReply(0, emptyList())
            // Each command is truncated by field: id to 80 characters, type to 40, title to 100
            // and body to 500.
            val commands = data.optJSONArray("commands")?.let { array ->
                (0 until array.length())
                    .mapNotNull { index -> array.optJSONObject(index) }
                    .filter { it.optString("id").isNotBlank() }
                    .map { command ->
                        val payload = command.optJSONObject("payload")
                        ControlCommand(
                            id = command.optString("id").take(80),
                            type = command.optString("type").take(40),
                            title = payload?.optString("title").orEmpty().take(100),
                            body = (payload?.optString("body")?.takeIf(String::isNotBlank)
                                ?: payload?.optString("message")).orEmpty().take(500),
                            expiresAt = command.optLong("expires_at"),
                            repair = command.optString("type")
                                .takeIf { it == "repair" }
                                ?.let { JSONObject(command.toString()) },
                        )
                    }
            }.orEmpty()
            return HeartbeatReply(
                configVersion = data.optLong("config_version"),
                commands = commands,
                repairReceipts = data.optJSONArray("repair_receipts") ?: JSONArray(),
            )
        }
    }
}
