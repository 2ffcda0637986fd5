/*
 * Titles the screen 消息 and fills the base class's RecyclerView with a MessageAdapter on a gray1
 * background; the adapter does its own paged loading.
 */
package com.mimevex.xiangkucun.view.message

import android.os.Bundle
import androidx.recyclerview.widget.RecyclerView
import com.mimevex.xiangkucun.R
import com.mimevex.xiangkucun.view.base.BaseToolbarRecyclerActivity

class MessageActivity : BaseToolbarRecyclerActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setTitle("消息")

        findViewById<RecyclerView>(R.id.recyclerView).adapter = MessageAdapter()
        findViewById<RecyclerView>(R.id.recyclerView).setBackgroundColor(resources.getColor(R.color.gray1))
    }
}
