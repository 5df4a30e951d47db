/*
 * Serializable upcoming and past lists; the lists and their elements may be null.
 */
package com.ixlelix.iep.api

import java.io.Serializable

data class Datas(
    val upcoming: List<Upcoming?>?,
    val past: List<Past?>?
): Serializable
