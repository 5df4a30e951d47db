/*
 * Gson fills contact_number with whatever JSON type arrives, typed Any.
 */
package com.ixlelix.iep.api

data class Pasts(
    val id: Int,
    val name: String,
    val table: String,
    val contact: String,
    val contact_number: Any,
    val logo: String
)
