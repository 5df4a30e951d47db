/*
 * Binds a list of Past events to rows inflated from past_event_items. Each row reports a tap
 * through ServiceCallback with the row position and the item's id as a string. The adapter reads
 * mItems directly rather than a copy. An owner that changes that list in place must call
 * notifyDataSetChanged to refresh the rows.
 */
package com.ixlelix.iep.ui.fragments.event.pastevent

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.ixlelix.iep.R
import com.ixlelix.iep.api.Past

class PastEventAdapter(

    val mItems: List<Past>,
    val serviceType: String,
    val mListener: ServiceCallback
) : RecyclerView.Adapter<PastEventAdapter.ServiceVH>() {

    interface ServiceCallback {
        fun onServiceClickCallBack(position: Int, id: String)

    }

    /**
     * view!! throws if no view is passed. A text view stays null only if its id is missing from
     * the layout, and binding skips null views through safe calls.
     */
    inner class ServiceVH(view: View?) : RecyclerView.ViewHolder(view!!) {
        var past_TitleTV: TextView? = null
        var dateduration_Tv: TextView? = null
        var place_Tv: TextView? = null
        var state_Tv: TextView? = null

        init {
            past_TitleTV = view?.findViewById(R.id.past_TV)
            dateduration_Tv = view?.findViewById(R.id.pastdate_TV)
            place_Tv = view?.findViewById(R.id.past_place_Tv)
            state_Tv = view?.findViewById(R.id.past_state_Tv)


        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ServiceVH {
        val inflate = LayoutInflater.from(parent.context)
        val view = inflate.inflate(R.layout.past_event_items, parent, false)
        return ServiceVH(view)
    }

    override fun getItemCount() = mItems.size

    override fun onBindViewHolder(holder: ServiceVH, position: Int) {

        holder?.past_TitleTV?.text = mItems[position].name
        holder?.dateduration_Tv?.text = mItems[position].date
        holder?.place_Tv?.text = mItems[position].place
        // Joins city and state with a comma and a space, e.g. city "Pune" and state "MH" give
        // "Pune, MH".
        holder?.state_Tv?.text =mItems[position].city +", "+ mItems[position].state
        val id = mItems.get(position).id

        // Position and id are captured when the row is bound. Each rebind replaces the row's
        // listener with the new values.
        holder?.itemView?.setOnClickListener { _ ->
            mListener.onServiceClickCallBack(position,id.toString())
        }
    }
}
