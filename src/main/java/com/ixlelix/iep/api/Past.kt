/*
 * Event record with only nullable fields; BaseItem's title returns name.
 */
package com.ixlelix.iep.api

data class Past(
    val id: String?,
    val name: String?,
    val state: String?,
    val city: String?,
    val theme: String?,
    val active: String?,
    val place: String?,
    val date: String?
) : BaseItem() {
    override val title: String?
        get() {
            return name
        }
}
