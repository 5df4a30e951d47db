/*
 * Groups upcoming, present and past entries as three non-null lists.
 */
package com.ixlelix.iep.api

data class Dataz(
    val upcoming: List<Upcomings>,
    val present: List<Present>,
    val past: List<Pasts>
)
