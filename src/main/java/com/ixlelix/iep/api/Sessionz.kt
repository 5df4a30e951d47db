/*
 * Holds one session record, with date, from and to kept as plain strings.
 */
package com.ixlelix.iep.api

data class Sessionz(
    val id: String,
    val name: String,
    val date: String,
    val from: String,
    val to: String,
    val active: Int
)
