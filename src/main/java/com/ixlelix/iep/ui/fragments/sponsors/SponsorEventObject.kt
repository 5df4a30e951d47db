/*
 * Plain holder pairing an image Int with a title and a table number string.
 */
package com.ixlelix.iep.ui.fragments.sponsors

class SponsorEventObject(val image: Int,
                   val title: String,
                   val tabelno: String
)
