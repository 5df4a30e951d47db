/*
 * Immutable holder of an event's title, duration, venue and state.
 */
package com.ixlelix.iep.ui.fragments.event.upcoming

class UpcomingEventObject(val Title: String, val dateduration: String, val venue: String,
                          val state: String)
