/*
 * Carries a message as an IllegalArgumentException, so handlers catching that type also catch this
 * one.
 */
package com.github.kr328.clash.core.bridge

class ClashException(
    message: String,
) : IllegalArgumentException(message)
