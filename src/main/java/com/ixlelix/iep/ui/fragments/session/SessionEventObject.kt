/*
 * Immutable holder of three string values set once at construction.
 */
package com.ixlelix.iep.ui.fragments.session

class SessionEventObject(
    val Title: String, val datedurationfrom: String, val dataedurationto: String
)
