/*
 * Binds a list of Sessionz records into RecyclerView rows showing each session's title, date and
 * from/to times. onCreateViewHolder inflates a row, ServiceVH looks up its views once, and
 * onBindViewHolder fills them, tints the background by the active flag and applied theme, and
 * installs a click listener. Clicks on active rows go to onServiceClickCallBack, others to
 * onServiceClickCallBacktwo, both receiving the row's position, id, name and date, which the
 * adapter also keeps in its own fields.
 */
package com.ixlelix.iep.ui.fragments.session

import android.support.v4.content.res.ResourcesCompat
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.ixlelix.iep.R
import com.ixlelix.iep.api.Sessionz
import com.ixlelix.iep.ui.activities.welcomescreen.MyApplication

import com.ixlelix.iep.utils.IEPKey
import com.ixlelix.iep.utils.IEPpref

/**
 * mItems is indexed by the bound position both during binding and later inside click listeners.
 */
class SessionAdapter(val mItems: List<Sessionz>, val serviceType: String, val mListener: ServiceCallback) : RecyclerView.Adapter<SessionAdapter.ServiceVH>() {
    /**
     * These three fields are shared by all rows and overwritten on each click, so they hold only
     * the most recently clicked row's values; they start empty.
     */
    var active_id: String = ""
    var names : String = ""
    var dates: String = ""
    /**
     * Both callbacks take the same arguments; which one fires depends only on whether the clicked
     * row's active value equals 1.
     */
    interface ServiceCallback {
        fun onServiceClickCallBack(position: Int,id: String,name : String,date : String)
        fun onServiceClickCallBacktwo(position: Int,id: String,name : String,date : String)
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ServiceVH {
        // attachToRoot is false because the RecyclerView adds the row itself; parent is passed so
        // the layout params resolve against it.
        val view: View = LayoutInflater.from(parent.context).inflate(R.layout.session_items, parent, false)
        return ServiceVH(view)
    }

    override fun getItemCount(): Int {

        return mItems.size

    }
    override fun onBindViewHolder(holder: ServiceVH, position: Int) {


        // Name "A" with date "B" shows "A on B".
        holder.session_title_Tv?.text  =  mItems[position].name + " on " + mItems[position].date

        holder.from_time_Tv?.text = mItems[position].from

        holder.to_time_Tv?.text = mItems[position].to


        // Active sessions are highlighted in the current theme's colour; others get a transparent background
        if(mItems[position].active == 1)
        {
            // Only five themes are matched; with any other theme no colour is set and a recycled
            // row keeps the background from its previous bind.
            if(IEPpref.appliedTheme == IEPKey.THEME_MARIANE)
            {
                // If MyApplication.instance is null, the elvis throws NullPointerException and the
                // bind fails.
                holder.session_bg?.setBackgroundColor(ResourcesCompat.getColor(MyApplication.instance?.resources ?: throw NullPointerException(), R.color.themeColor35, null))
            }
            else if(IEPpref.appliedTheme == IEPKey.THEME_METALLIC_BLUE)
            {
                holder.session_bg?.setBackgroundColor(ResourcesCompat.getColor(MyApplication.instance?.resources ?: throw NullPointerException(), R.color.themeColorOne35, null))
            }
            else if(IEPpref.appliedTheme == IEPKey.THEME_GREY)
            {
                holder.session_bg?.setBackgroundColor(ResourcesCompat.getColor(MyApplication.instance?.resources ?: throw NullPointerException(), R.color.themeColortwo35, null))
            }
            else if(IEPpref.appliedTheme == IEPKey.THEME_PURPLE)
            {
                holder.session_bg?.setBackgroundColor(ResourcesCompat.getColor(MyApplication.instance?.resources ?: throw NullPointerException(), R.color.themeColorthree35, null))
            }
            else if(IEPpref.appliedTheme == IEPKey.THEME_DUSK)
            {
                holder.session_bg?.setBackgroundColor(ResourcesCompat.getColor(MyApplication.instance?.resources ?: throw NullPointerException(), R.color.themeColorfour35, null))
            }
            // The listener captures the position passed to this bind, so the click reports that
            // index into mItems.
            holder.itemView?.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    active_id = mItems[position].id
                    names = mItems[position].name
                    dates = mItems[position].date
                    mListener.onServiceClickCallBack(position,active_id,names,dates)
                }
            })
        }
        else{
            // Each theme branch here sets the same transparent colour, but only the five listed
            // themes reach it.
            if(IEPpref.appliedTheme == IEPKey.THEME_MARIANE)
            {
                holder.session_bg?.setBackgroundColor(ResourcesCompat.getColor(MyApplication.instance?.resources ?: throw NullPointerException(), android.R.color.transparent, null))

            }
            else if(IEPpref.appliedTheme == IEPKey.THEME_METALLIC_BLUE)
            {
                holder.session_bg?.setBackgroundColor(ResourcesCompat.getColor(MyApplication.instance?.resources ?: throw NullPointerException(), android.R.color.transparent, null))

            }
            else if(IEPpref.appliedTheme == IEPKey.THEME_GREY)
            {
                holder.session_bg?.setBackgroundColor(ResourcesCompat.getColor(MyApplication.instance?.resources ?: throw NullPointerException(), android.R.color.transparent, null))

            }
            else if(IEPpref.appliedTheme == IEPKey.THEME_PURPLE)
            {
                holder.session_bg?.setBackgroundColor(ResourcesCompat.getColor(MyApplication.instance?.resources ?: throw NullPointerException(), android.R.color.transparent, null))

            }
            else if(IEPpref.appliedTheme == IEPKey.THEME_DUSK)
            {
                holder.session_bg?.setBackgroundColor(ResourcesCompat.getColor(MyApplication.instance?.resources ?: throw NullPointerException(), android.R.color.transparent, null))

            }

            // Any active value other than 1, such as 0, makes the row report through
            // onServiceClickCallBacktwo.
            holder.itemView?.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    active_id = mItems[position].id
                    names = mItems[position].name
                    dates = mItems[position].date
                    mListener.onServiceClickCallBacktwo(position,active_id,names,dates)

                }
            })

        }

    }
    /**
     * itemView!! throws if a null view is passed; each lookup runs once per holder and yields null
     * if the layout lacks that id, hence the safe calls when binding.
     */
    inner class ServiceVH(itemView: View?) : RecyclerView.ViewHolder(itemView!!) {

        var session_title_Tv = itemView?.findViewById<TextView>(R.id.session_title_Tv)
        var from_time_Tv = itemView?.findViewById<TextView>(R.id.from_time_Tv)
        var to_time_Tv = itemView?.findViewById<TextView>(R.id.to_time_Tv)
        var session_bg = itemView?.findViewById<View>(R.id.session_bg)

    }
}
