/*
 * Opens a toolbar screen that shows an ActionFragment for a given action id and title. newInstance
 * packs both values into intent extras and starts the activity. onCreate reads them back and
 * installs the fragment with no animation.
 */
package com.mimevex.xiangkucun.view.action

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.mimevex.xiangkucun.view.base.BaseFragmentActivity
import com.mimevex.xiangkucun.view.base.BaseToolbarActivity

class ActionActivity : BaseToolbarActivity() {

    companion object {

        private const val ACTION_KEY = "ACTION_KEY"
        private const val TITLE_KEY = "TITLE_KEY"

        fun newInstance(context: Context, actionId: Int, title: String) {
            val intent = Intent(context, ActionActivity::class.java)
            // NEW_TASK lets a Context that is not an activity, such as the application context,
            // start this screen.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            intent.putExtra(ACTION_KEY, actionId)
            intent.putExtra(TITLE_KEY, title)
            context.startActivity(intent)
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // A missing id falls back to 0, and a missing title falls back to a fixed label.
        val actionId = intent.getIntExtra(ACTION_KEY, 0);
        val title = intent.getStringExtra(TITLE_KEY)

        setTitle(title ?: "活动")

        val fragment = ActionFragment()
        fragment.actionId = actionId
        replaceFragment(
            fragment,
            BaseFragmentActivity.FragmentAnimateType.NONE
        )
    }

}
