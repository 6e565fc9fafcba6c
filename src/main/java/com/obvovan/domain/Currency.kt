/*
 * Serializable currency record holding an id, name, symbol and optional code.
 */
package com.obvovan.domain

import kotlinx.serialization.Serializable

@Serializable
data class Currency(val id: Int, val name: String, val symbol: String, val code: String = "")
