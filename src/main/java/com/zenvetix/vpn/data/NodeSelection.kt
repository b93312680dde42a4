/*
 * Chooses which node a connection uses. It either takes the policy's default node or resolves a
 * saved choice against the authorized names. Both paths return an empty name and ID whenever no
 * single valid match exists.
 */
package com.zenvetix.vpn.data

object NodeSelection {
    /** 已授权节点中唯一的默认推荐节点；不会在其它节点间择优。 */
    fun recommended(authorizedNames: List<String>, policy: ControlPolicy): ResolvedNodeSelection {
        val name = policy.defaultNode
        val nodeId = policy.nodeIds[name].orEmpty()
        // The default node is rejected if it is listed more than once, hidden, under maintenance,
        // or if its ID is shared with another node.
        if (
            name.isBlank() ||
            nodeId.isBlank() ||
            authorizedNames.count { it == name } != 1 ||
            name in policy.hiddenNodes ||
            name in policy.maintenanceNodes ||
            policy.nodeIds.values.count { it == nodeId } != 1
        ) return ResolvedNodeSelection("", "")
        return ResolvedNodeSelection(name, nodeId)
    }

    fun resolve(
        savedName: String,
        savedId: String,
        authorizedNames: List<String>,
        nodeIds: Map<String, String>,
    ): ResolvedNodeSelection {
        // A saved ID takes priority over the name. For example, two authorized names that map to
        // the same ID yield an empty selection.
        if (savedId.isNotBlank()) {
            // 没有唯一匹配就回到自动节点。
            val matches = authorizedNames.filter { nodeIds[it] == savedId }
            return if (matches.size == 1) ResolvedNodeSelection(matches.single(), savedId)
            else ResolvedNodeSelection("", "")
        }
        // 没有保存的节点 ID 时按名称在已授权节点中匹配。
        return if (savedName in authorizedNames) {
            // The ID is empty when the matched name has no entry in nodeIds.
            ResolvedNodeSelection(savedName, nodeIds[savedName].orEmpty())
        } else ResolvedNodeSelection("", "")
    }
}
