/*
 * Fills a RecyclerView with Present entries, one row each showing a name, a table label and a logo
 * loaded from a URL. RecyclerView calls onCreateViewHolder to inflate a row and cache its views in
 * ServiceVH, then onBindViewHolder to fill it. Clicks reach the owner through ServiceCallback as a
 * row position.
 */
package com.ixlelix.iep.ui.activities.sponsorsvisited

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.ixlelix.iep.R
import com.ixlelix.iep.api.Present
import com.ixlelix.iep.utils.loadUrl

class CurrentVisitorAdapter(

        val mItems: List<Present>,
        val serviceType: String,
        val mListener: ServiceCallback)

    : RecyclerView.Adapter<CurrentVisitorAdapter.ServiceVH>() {


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ServiceVH {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.current_visitors_items, parent, false)
        return ServiceVH(view)
    }

    override fun getItemCount(): Int {
        return mItems.size
    }

    override fun onBindViewHolder(holder: ServiceVH, position: Int) {

        holder.current_sponsor_heading?.text = mItems[position].name
        // No space follows the label, so table 5 shows as "Table No.5", and a null table would
        // print "Table No.null".
        holder.current_table_Tv?.text = "Table No." + "${mItems[position].table}"
        holder.current_sponserz_Iv?.loadUrl(mItems[position].logo)
        holder.itemView?.setOnClickListener {
            mListener.onServiceClickCallBack(position)
        }


    }

    /**
     * The assertion throws if no view is passed, but each lookup may still be null, which is why
     * binding uses safe calls.
     */
    inner class ServiceVH(itemView: View?) : RecyclerView.ViewHolder(itemView!!) {

        var current_sponsor_heading = itemView?.findViewById<TextView>(R.id.current_sponsor_heading)
        var current_table_Tv = itemView?.findViewById<TextView>(R.id.current_table_Tv)
        var current_sponserz_Iv =  itemView?.findViewById<ImageView>(R.id.current_sponserz_Iv)



    }

    interface ServiceCallback {

        fun onServiceClickCallBack(position: Int)
    }

}
