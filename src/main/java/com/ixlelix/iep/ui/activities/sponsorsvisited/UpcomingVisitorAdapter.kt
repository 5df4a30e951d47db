/*
 * Fills a RecyclerView with Upcomings entries, one row each showing a name, a table label and a
 * logo loaded from a URL. Each row is inflated once, its views are cached in ServiceVH, and
 * onBindViewHolder refills them for whichever entry the row now shows. Taps are handed to
 * ServiceCallback as a position.
 */
package com.ixlelix.iep.ui.activities.sponsorsvisited

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.ixlelix.iep.R
import com.ixlelix.iep.api.Upcomings
import com.ixlelix.iep.utils.loadUrl

class UpcomingVisitorAdapter(

        val mItems: List<Upcomings>,
        val serviceType: String,
        val mListener: ServiceCallback)

    : RecyclerView.Adapter<UpcomingVisitorAdapter.ServiceVH>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ServiceVH {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.upcoming_visitor_items, parent, false)
        return ServiceVH(view)
    }

    override fun getItemCount(): Int {
        return mItems.size
    }

    override fun onBindViewHolder(holder: ServiceVH, position: Int) {

        holder.upcoming_sponsor_heading?.text = mItems[position].name
        // The label has no trailing space, so table 3 shows as "Table No.3".
        holder.upcoming_table_Tv?.text = "Table No." + "${mItems[position].table}"
        holder.upcoming_sponserz_Iv?.loadUrl(mItems[position].logo)
        holder.itemView?.setOnClickListener {
            // The position passed is the one this row was bound with, used by the callback to pick
            // an entry from mItems.
            mListener.onServiceClickCallBack(position)
        }


    }

    /**
     * Construction throws on a null view; each cached lookup may be null and is then skipped when
     * binding.
     */
    inner class ServiceVH(itemView: View?) : RecyclerView.ViewHolder(itemView!!) {

          var upcoming_sponsor_heading = itemView?.findViewById<TextView>(R.id.upcoming_sponsor_heading)
          var upcoming_table_Tv = itemView?.findViewById<TextView>(R.id.upcoming_table_Tv)
          var upcoming_sponserz_Iv =  itemView?.findViewById<ImageView>(R.id.upcoming_sponserz_Iv)

    }

    interface ServiceCallback {

        fun onServiceClickCallBack(position: Int)
    }

}
