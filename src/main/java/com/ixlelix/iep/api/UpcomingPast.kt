/*
 * Pairs a status code with a Datas payload and implements java.io.Serializable.
 */
package com.ixlelix.iep.api

import java.io.Serializable

data class UpcomingPast(
    val status: Int,
    val data: Datas
) : Serializable
