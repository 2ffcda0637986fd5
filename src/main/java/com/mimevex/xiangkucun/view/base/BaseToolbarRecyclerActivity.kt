/*
 * Puts a RecyclerView layout into the toolbar shell and holds back the enter transition until that
 * list first draws.
 */
package com.mimevex.xiangkucun.view.base

import android.os.Bundle
import androidx.recyclerview.widget.RecyclerView
import com.mimevex.xiangkucun.R

open class BaseToolbarRecyclerActivity : BaseToolbarActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // This goes through the parent's override, so the list lands inside
        // baseToolbarLayoutContainer.
        setContentView(R.layout.activity_base_recycler)
        supportPostponeEnterTransition()//推迟进入转场，直到 RecyclerView 即将绘制
        val view = findViewById<RecyclerView>(R.id.recyclerView)

        scheduleStartPostponedTransition(view)
    }
}
