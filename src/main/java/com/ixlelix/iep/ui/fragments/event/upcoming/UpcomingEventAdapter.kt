/*
 * Renders Upcoming events in a RecyclerView, one upcoming_event_items row per list entry, with
 * each ServiceVH caching its row's views. Binding fills the text fields and picks the row
 * background from the event's active flag and the applied theme. Active rows get a theme-specific
 * tint, and inactive rows get a transparent one. Every row forwards taps to the ServiceCallback
 * with its position and the event id as a string.
 */
package com.ixlelix.iep.ui.fragments.event.upcoming

import android.support.v4.content.res.ResourcesCompat
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.ixlelix.iep.R
import com.ixlelix.iep.api.Upcoming
import com.ixlelix.iep.ui.activities.welcomescreen.MyApplication

import com.ixlelix.iep.utils.IEPKey
import com.ixlelix.iep.utils.IEPpref

/**
 * mItems is held by reference, so the owner may change its contents and then call
 * notifyDataSetChanged instead of creating a new adapter.
 */
class UpcomingEventAdapter(
    var mItems: List<Upcoming>,
    val serviceType: String,
    val mListener: ServiceCallback
) : RecyclerView.Adapter<UpcomingEventAdapter.ServiceVH>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ServiceVH {
        return ServiceVH(
            LayoutInflater.from(parent.context).inflate(
                R.layout.upcoming_event_items,
                parent,
                false
            )
        )
    }

    override fun getItemCount(): Int {
        return mItems.size
    }

    /**
     * Name, date and place are shown as is. City and state are joined with a comma, so "Lyon" and
     * "Rhone" give "Lyon, Rhone".
     */
    override fun onBindViewHolder(holder: ServiceVH, position: Int) {
        holder.upcoming_TitleTV?.text = mItems[position].name
        holder.dateduration_Tv?.text = mItems[position].date
        holder.place_Tv?.text = mItems[position].place
        holder.state_Tv?.text = mItems[position].city + ", " + mItems[position].state
        val id = mItems[position].id
        val active = mItems[position].active



        // active must not be null, and only the exact string "1" counts as active, so "0" or
        // "true" take the transparent branch.
        if (active!! == "1"){
            // Each of the five theme keys maps to its own 35 colour resource; a theme matching
            // none of them leaves the background as it was.
            if (IEPpref.appliedTheme.equals(IEPKey.THEME_MARIANE)) {
                holder.upcoming_bg?.setBackgroundColor(
                    ResourcesCompat.getColor(
                        MyApplication.instance?.resources!!,
                        R.color.themeColor35, null
                    )
                )

            } else if (IEPpref.appliedTheme.equals(IEPKey.THEME_METALLIC_BLUE)) {
                holder.upcoming_bg?.setBackgroundColor(
                    ResourcesCompat.getColor(
                        MyApplication.instance?.resources!!,
                        R.color.themeColorOne35, null
                    )
                )

            } else if (IEPpref.appliedTheme.equals(IEPKey.THEME_GREY)) {
                holder.upcoming_bg?.setBackgroundColor(
                    ResourcesCompat.getColor(
                        MyApplication.instance?.resources!!,
                        R.color.themeColortwo35, null
                    )
                )

            } else if (IEPpref.appliedTheme.equals(IEPKey.THEME_PURPLE)) {
                holder.upcoming_bg?.setBackgroundColor(
                    ResourcesCompat.getColor(
                        MyApplication.instance?.resources!!,
                        R.color.themeColorthree35, null
                    )
                )

            } else if (IEPpref.appliedTheme.equals(IEPKey.THEME_DUSK)) {
                holder.upcoming_bg?.setBackgroundColor(
                    ResourcesCompat.getColor(
                        MyApplication.instance?.resources!!,
                        R.color.themeColorfour35, null
                    )
                )

            }
                // The tap passes the position captured at bind time and the id converted to a
                // string.
                holder.itemView.setOnClickListener { mListener.onServiceClickCallBack(position, id.toString()) }

            }else{
            // Inactive rows get a transparent background under any of the five themes, which
            // clears a tint that a recycled holder may still carry from an active row.
            if (IEPpref.appliedTheme.equals(IEPKey.THEME_MARIANE)) {
                holder.upcoming_bg?.setBackgroundColor(
                    ResourcesCompat.getColor(
                        MyApplication.instance?.resources!!,
                        android.R.color.transparent, null
                    )
                )

            } else if (IEPpref.appliedTheme.equals(IEPKey.THEME_METALLIC_BLUE)) {
                holder.upcoming_bg?.setBackgroundColor(
                    ResourcesCompat.getColor(
                        MyApplication.instance?.resources!!,
                        android.R.color.transparent, null
                    )
                )

            } else if (IEPpref.appliedTheme.equals(IEPKey.THEME_GREY)) {
                holder.upcoming_bg?.setBackgroundColor(
                    ResourcesCompat.getColor(
                        MyApplication.instance?.resources!!,
                        android.R.color.transparent, null
                    )
                )

            } else if (IEPpref.appliedTheme.equals(IEPKey.THEME_PURPLE)) {
                holder.upcoming_bg?.setBackgroundColor(
                    ResourcesCompat.getColor(
                        MyApplication.instance?.resources!!,
                        android.R.color.transparent, null
                    )

                )


            } else if (IEPpref.appliedTheme.equals(IEPKey.THEME_DUSK)) {
                holder.upcoming_bg?.setBackgroundColor(
                    ResourcesCompat.getColor(
                        MyApplication.instance?.resources!!,
                        android.R.color.transparent, null
                    )
                )

            }
            // Inactive rows stay clickable and use the same callback as active ones.
            holder.itemView.setOnClickListener { mListener.onServiceClickCallBack(position, id.toString()) }

        }

    }


    /**
     * itemView must be non-null. Each child view is looked up once per holder and is null if the
     * layout lacks that id, and the ?. calls in binding then skip it.
     */
    inner class ServiceVH(itemView: View?) : RecyclerView.ViewHolder(itemView!!) {

        var upcoming_TitleTV: TextView? =
            itemView?.findViewById(R.id.upcoming_TitleTV)
        var dateduration_Tv: TextView? = itemView?.findViewById(R.id.dateduration_Tv)
        var place_Tv: TextView? = itemView?.findViewById(R.id.place_Tv)
        var state_Tv: TextView? = itemView?.findViewById(R.id.state_Tv)
        var upcoming_bg: View? = itemView?.findViewById(R.id.upcoming_bg)

    }


    /**
     * Implemented by the host to react to row taps, receiving the tapped position and the event id
     * as text.
     */
    interface ServiceCallback {
        fun onServiceClickCallBack(position: Int, id: String)


    }
}
