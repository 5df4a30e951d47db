/*
 * Wraps a status code and message around one non-null Dataz payload.
 */
package com.ixlelix.iep.api

data class SponsorsData(
    val status: Int,
    val message: String,
    val data: Dataz
)
