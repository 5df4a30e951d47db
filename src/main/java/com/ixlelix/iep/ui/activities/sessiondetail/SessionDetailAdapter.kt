/*
 * Shows a list of Upcomings entries in a RecyclerView, with each row built from the sponsor_items
 * layout and filled with the entry's name, table number and logo. The adapter keeps the list
 * reference it was given, so the owning screen refills that same list and calls
 * notifyDataSetChanged to refresh the rows. serviceType is checked both when creating and when
 * binding rows, and every value takes the same else branch.
 */
package com.ixlelix.iep.ui.activities.sessiondetail

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.ixlelix.iep.R
import com.ixlelix.iep.api.Upcomings
import com.ixlelix.iep.utils.loadUrl

/**
 * mItems is read on every count and bind call, so changes made in place to the caller's list
 * appear after a notify call.
 */
class SessionDetailAdapter(val mItems: List<Upcomings>,
                           val serviceType:String,
                           val mListener: ServiceCallback): RecyclerView.Adapter<SessionDetailAdapter.ServiceVH>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ServiceVH {
        val view: View
        when (serviceType) {

            else -> {
                view= LayoutInflater.from(parent.context)
                        .inflate(R.layout.sponsor_items,parent,false)
                return ServiceVH(view)
            }
        }
    }

    override fun getItemCount(): Int {
        return mItems.size
    }

    override fun onBindViewHolder(holder: ServiceVH, position: Int) {
        when (serviceType) {

            else -> {
                if(mItems[position]!=null) {
                    holder?.sponsor_heading?.setText(mItems[position]?.name)
                   // The text is the table value with a fixed prefix, so a table of 5 shows "Table
                   // No. : 5".
                   holder?.table_Tv?.setText("Table No. : "+mItems[position]?.table)
                    holder?.sponserz_Iv?.loadUrl(mItems[position].logo)
                }
            }
        }
    }


    /**
     * itemView!! throws if a null view is passed in; the three child views are looked up once per
     * holder and then reused each time the holder is bound.
     */
    inner class ServiceVH(itemView: View?) : RecyclerView.ViewHolder(itemView!!) {
        var sponsor_heading:TextView?=itemView?.findViewById(R.id.sponsor_heading)
        var table_Tv: TextView?=itemView?.findViewById(R.id.table_Tv)
        var sponserz_Iv:ImageView?=itemView?.findViewById(R.id.sponserz_Iv)



    }

    interface ServiceCallback{
        fun onServiceClickCallBack(position: Int)

    }

}
