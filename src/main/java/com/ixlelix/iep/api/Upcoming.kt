/*
 * Holds one record whose fields are all nullable Strings, so any of them may be absent.
 */
package com.ixlelix.iep.api

data class Upcoming(
    val id: String?,
    val name: String?,
    val state: String?,
    val city: String?,
    val theme: String?,
    val active: String?,
    val place: String?,
    val date: String?
)
