/*
 * Binds a list of past-event objects to rows that show only each title, and passes row taps to a
 * callback as an adapter position.
 */
package com.ixlelix.iep.ui.fragments.eventdetail

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.ixlelix.iep.R
import com.ixlelix.iep.ui.fragments.event.pastevent.PastEventObject

class EventDetailAdapter(val mItems: List<PastEventObject>, val serviceType: String, val mListener: ServiceCallback) : RecyclerView.Adapter<EventDetailAdapter.ServiceVH>() {
    interface ServiceCallback {
        fun onServiceClickCallBack(
            position: Int
        )
    }
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ServiceVH {
        val view = LayoutInflater.from(parent.context).inflate(
            R.layout.past_event_items,
                parent,
                false
        )
        return ServiceVH(view)
    }

    override fun getItemCount(): Int {
        return  mItems.size
    }

    /**
     * The click listener captures the position at bind time, so the callback gets that index into
     * mItems and the caller looks up the item itself.
     */
    override fun onBindViewHolder(holder: ServiceVH, position: Int) {
        holder.past_TitleTV?.text = mItems[position].Title
        holder.itemView?.setOnClickListener {
            mListener.onServiceClickCallBack(position)
        }
    }


    /**
     * The title view is looked up once per holder; if the row layout has no such id, the field is
     * null and binding sets no text.
     */
    inner class ServiceVH(itemView: View?) : RecyclerView.ViewHolder(itemView!!) {
        var past_TitleTV: TextView? =itemView?.findViewById(R.id.past_TitleTV)

    }
}
