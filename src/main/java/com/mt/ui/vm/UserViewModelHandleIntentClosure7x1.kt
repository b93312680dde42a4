/*
 * Suspend supplier that fetches info through the view model's api and returns that ApiResponse
 * directly.
 */
package com.mt.ui.vm

import com.mt.domain.bean.InfoBean
import com.mt.domain.http.utils.ApiResponse

internal class UserViewModelHandleIntentClosure7x1(
    private val viewModel: UserViewModel) : suspend () -> ApiResponse<InfoBean> {
    override suspend operator fun invoke(): ApiResponse<InfoBean> = viewModel.api.info()
}
