/*
 * Serializable event-detail response: status code, message and the Data payload.
 */
package com.ixlelix.iep.api

import java.io.Serializable

data class EventDetails(
    val status: Int,
    val message: String,
    val data: Data
) : Serializable
