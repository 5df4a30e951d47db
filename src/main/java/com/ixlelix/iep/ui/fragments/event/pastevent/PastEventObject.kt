/*
 * Holds four read-only strings for one event: Title, dateduration, venue, state.
 */
package com.ixlelix.iep.ui.fragments.event.pastevent

class PastEventObject (val  Title:String,val dateduration:String,val venue:String,val state:String){


}
