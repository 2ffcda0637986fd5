/*
 * Inflates the question-and-answer page, attaches one SXYQAAdapter to its list and requests the
 * categories. A successful reply becomes the adapter's qaModels and the list is redrawn, while a
 * failure changes nothing. Each onCreateView sends a fresh request.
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
import com.mimevex.xiangkucun.view.shangxueyuan.adapter.SXYQAAdapter

/**
 * 攻略 page 3: the questions and answers, by category.
 */
class SXYQAFragment : Fragment() {
    private val adapter = SXYQAAdapter()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_sxy_qa, container, false)
        view.findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter
        XKCApiService.schoolQAList {
            it.onSuccess { categories ->
                adapter.qaModels = categories.toTypedArray()
                // The redraw follows the assignment so the new categories are bound.
                adapter.notifyDataSetChanged()
            }
        }
        return view
    }
}
