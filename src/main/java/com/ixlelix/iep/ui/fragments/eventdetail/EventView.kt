/*
 * Extends the shared view callbacks with delivery of loaded event details.
 */
package com.ixlelix.iep.ui.fragments.eventdetail

import com.ixlelix.iep.api.EventDetails
import com.ixlelix.iep.ui.customviews.CommonView

interface EventView : CommonView {
fun eventdetailSuccess(eventDetails: EventDetails)

}
