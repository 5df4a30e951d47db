/*
 * Payload inside an event-detail response: the event's details, sessions and sponsors.
 */
package com.ixlelix.iep.api

data class Data(
    val details: Details,
    val sessions: List<Sessionz>,
    val sponsors: List<Sponsor>
)
