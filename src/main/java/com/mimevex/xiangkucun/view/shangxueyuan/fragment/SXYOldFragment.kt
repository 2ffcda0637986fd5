/*
 * Inflates the study page, attaches one SXYOldAdapter to its list and requests the study
 * materials. A successful reply replaces the adapter's taskModels and redraws the list, and a
 * failed reply leaves the list as it was.
 */
package com.mimevex.xiangkucun.view.shangxueyuan.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.mimevex.xiangkucun.R
import com.mimevex.xiangkucun.network.XKCApiService
import com.mimevex.xiangkucun.view.shangxueyuan.adapter.SXYOldAdapter

/**
 * 攻略 page 2: the study materials.
 */
class SXYOldFragment : Fragment() {
    /**
     * This is a field, so the same adapter is attached again whenever the view is recreated.
     */
    private val adapter = SXYOldAdapter()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_sxy_old, container, false)
        view.findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter
        XKCApiService.schoolStudyList {
            it.onSuccess { studies ->
                adapter.taskModels = studies.toTypedArray()
                adapter.notifyDataSetChanged()
            }
        }
        return view
    }
}
