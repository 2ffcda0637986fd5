/*
 * Shows discover groups, each as a date heading above a nested list of its items. Groups are
 * appended in batches and drawn with the last appended group first. Each row position gets its own
 * child adapter, which is created on first bind and kept in a map, so rebinding that position
 * reuses it with new data.
 */
package com.mimevex.xiangkucun.view.discover

import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.mimevex.xiangkucun.R
import com.mimevex.xiangkucun.bean.DiscoveryModel
import com.mimevex.xiangkucun.utils.ViewHolderHelper

class DiscoverRecyclerViewAdapter() : RecyclerView.Adapter<ViewHolderHelper>() {
    private val list: ArrayList<List<DiscoveryModel>> = ArrayList()
    /**
     * Keyed by row position as a string; clear() does not empty it, so existing child adapters are
     * reused afterwards.
     */
    private val childAdapters = HashMap<String, DiscoverChildRecyclerViewAdapter>()

    fun clear() {
        list.clear()
        notifyDataSetChanged()
    }

    fun addList(list: List<List<DiscoveryModel>>) {
        this.list.addAll(list)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolderHelper {
        return ViewHolderHelper.createViewHolder(parent, R.layout.item_discover)
    }

    override fun onBindViewHolder(holder: ViewHolderHelper, position: Int) {
        if (childAdapters[position.toString()] == null) {
            childAdapters[position.toString()] = DiscoverChildRecyclerViewAdapter()
        }
        // Groups are shown in reverse order of the list
        val item = list[list.size - position - 1]
        val adapter = childAdapters[position.toString()]
        adapter?.discovers = item
        with(holder.itemView) {
            // The heading comes from the group's first item; an empty group gives a null heading.
            findViewById<TextView>(R.id.tvDate).text = item.firstOrNull()?.SJ_DATE
            findViewById<RecyclerView>(R.id.recyclerView).adapter = childAdapters[position.toString()]
        }
    }

    override fun getItemCount(): Int {
        return list.size
    }
}
