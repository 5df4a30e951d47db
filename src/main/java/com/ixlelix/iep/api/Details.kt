/*
 * Event attributes: identity, location, integer theme and active flag, logo, date and group.
 */
package com.ixlelix.iep.api

data class Details(
    val id: String,
    val name: String,
    val place: String,
    val state: String,
    val city: String,
    val theme: Int,
    val logo: String,
    val active: Int,
    val date: String,
    val group: String
)
