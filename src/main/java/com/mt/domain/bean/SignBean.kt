/*
 * Groups token, auth_data and is_admin; is_admin is 0 when omitted but may still be null.
 */
package com.mt.domain.bean

data class SignBean(
    val token: String?,
    val auth_data: String?,
    val is_admin: Int? = 0
)
