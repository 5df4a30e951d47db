/*
 * Holds one entry whose contact_number is typed Any, accepting any non-null value.
 */
package com.ixlelix.iep.api

data class Upcomings(
    val id: Int,
    val name: String,
    val table: String,
    val contact: String,
    val contact_number: Any,
    val logo: String
)
