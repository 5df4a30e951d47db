/*
 * Binds a list of sponsors to RecyclerView rows, one inflated sponsor_items layout per entry. The
 * adapter holds the caller's list reference, so the owner changes rows by mutating that list and
 * calling notifyDataSetChanged. A row click is forwarded to the supplied ServiceCallback as the
 * row index.
 */
package com.ixlelix.iep.ui.fragments.sponsors

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.ixlelix.iep.R
import com.ixlelix.iep.api.Sponsor
import com.ixlelix.iep.utils.loadUrl

class SponsorAdapter (
    val mItems: List<Sponsor>,
    val serviceType: String,
    val mListener: ServiceCallback
) : RecyclerView.Adapter<SponsorAdapter.ServiceVH>() {


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ServiceVH {
        val layoutInflater = LayoutInflater.from(parent.context)
        val itemView = layoutInflater.inflate(R.layout.sponsor_items, parent, false)
        return ServiceVH(itemView)
    }

    override fun getItemCount(): Int {
        return mItems.size
    }

    /**
     * Each view is set through a safe call, so a row whose layout lacks one of these ids leaves
     * that part unchanged.
     */
    override fun onBindViewHolder(holder: ServiceVH, position: Int) {

        holder.sponsor_heading?.text = mItems.get(position).name
        holder.table_Tv?.text = "Table No. : ${mItems.get(position).table}"
        holder.sponserz_Iv?.loadUrl(mItems.get(position).image)

        // The listener captures the position at bind time and reports that index, not the Sponsor
        // itself.
        holder.itemView.setOnClickListener {
            mListener.onServiceClickCallBack(position)
        }

    }

    /**
     * The !! throws on a null view, but onCreateViewHolder always passes a freshly inflated one.
     */
    inner class ServiceVH(itemView: View?) : RecyclerView.ViewHolder(itemView!!) {

        var sponsor_heading: TextView? = null
        var table_Tv: TextView? = null
        var sponserz_Iv: ImageView? = null

        init {

            sponsor_heading = itemView?.findViewById(R.id.sponsor_heading)
            table_Tv = itemView?.findViewById(R.id.table_Tv)
            sponserz_Iv = itemView?.findViewById(R.id.sponserz_Iv)

        }

    }

    interface ServiceCallback {
        fun onServiceClickCallBack(position: Int)
    }
}
