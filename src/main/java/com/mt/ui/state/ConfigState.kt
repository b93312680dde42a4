/*
 * Combines the config and version UI states into one IUiState snapshot.
 */
package com.mt.ui.state

import com.mt.base.IUiState

data class ConfigState(
    val configUiState: ConfigUiState,// 配置
    val versionUiState: VersionUiState,// 版本
) : IUiState
