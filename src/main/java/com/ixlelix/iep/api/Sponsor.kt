/*
 * Holds one sponsor entry with a numeric id and an image string.
 */
package com.ixlelix.iep.api

data class Sponsor(
    val id: Int,
    val name: String,
    val table: String,
    val image: String
)
