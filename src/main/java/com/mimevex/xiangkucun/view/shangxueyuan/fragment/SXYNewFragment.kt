package com.mimevex.xiangkucun.view.shangxueyuan.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.mimevex.xiangkucun.R
import com.mimevex.xiangkucun.network.XKCApiService
import com.mimevex.xiangkucun.view.shangxueyuan.adapter.SXYNewAdapter

/**
 * 攻略 page 1: the school's banners with the new tasks under them.
 */
class SXYNewFragment : Fragment() {
    private val adapter = SXYNewAdapter()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_sxy_new, container, false)
        view.findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter
        // Assigning the arrays does not refresh the list, so each reply notifies the adapter.
        XKCApiService.schoolBannerList {
            it.onSuccess { banners ->
                adapter.bannerModels = banners.toTypedArray()
                adapter.notifyDataSetChanged()
            }
        }
        XKCApiService.schoolGrowtaskList {
            it.onSuccess { tasks ->
                adapter.taskModels = tasks.toTypedArray()
                adapter.notifyDataSetChanged()
            }
        }
        return view
    }
}
