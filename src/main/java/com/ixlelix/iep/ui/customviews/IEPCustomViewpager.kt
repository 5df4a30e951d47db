package com.ixlelix.iep.ui.customviews

import android.content.Context
import android.support.v4.view.ViewPager
import android.util.AttributeSet
import android.view.MotionEvent

/**
 * A ViewPager whose swiping can be turned off, so that only the screen's own buttons change page.
 */
class IEPCustomViewpager(context: Context, attrs: AttributeSet?) : ViewPager(context, attrs) {

    private var enableSwipe = true

    fun setEnableSwipe(enable: Boolean) {
        enableSwipe = enable
    }

    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        return enableSwipe && super.onInterceptTouchEvent(ev)
    }

    override fun onTouchEvent(ev: MotionEvent?): Boolean {
        return enableSwipe && super.onTouchEvent(ev)
    }
}
