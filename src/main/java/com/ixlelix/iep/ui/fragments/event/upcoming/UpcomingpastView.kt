/*
 * Callback contract the upcoming/past presenter uses to deliver a successful reply.
 */
package com.ixlelix.iep.ui.fragments.event.upcoming

import com.ixlelix.iep.api.UpcomingPast
import com.ixlelix.iep.ui.customviews.CommonView

interface UpcomingpastView: CommonView {
fun onSuccess(upcoming_past: UpcomingPast)
}
