/*
 * Extends CommonView with the callback that delivers a loaded sponsor list.
 */
package com.ixlelix.iep.ui.activities.sessiondetail

import com.ixlelix.iep.api.SponsorsData
import com.ixlelix.iep.ui.customviews.CommonView

interface SessionView:CommonView {
fun sponsorsListSuccess(sponsorsData: SponsorsData)
}
