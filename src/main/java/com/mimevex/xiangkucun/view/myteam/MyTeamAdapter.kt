/*
 * Feeds a RecyclerView that shows a team screen. Row 0 is an inviter summary. Row 1 is either an
 * invite prompt (when no team is set or its zrs is zero) or a header with three tabs and a search
 * box. After that come one row per TeamMemberBean and the load-more footer supplied by
 * RecyclerViewLoadMoreAdapter. getItemCount and getItemViewType map positions to view types 1–4,
 * and onBindViewHolder fills each one. The header's tab, sort-dialog and search listeners write
 * the query state (type, px, keywords) and always reset page, footer state and the member array
 * together. Results come back through setMyTeam and addMembers.
 */
package com.mimevex.xiangkucun.view.myteam

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.res.ColorStateList
import android.os.Build
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.mimevex.xiangkucun.R
import com.mimevex.xiangkucun.adapter.RecyclerViewLoadMoreAdapter
import com.mimevex.xiangkucun.bean.MyTeamModel
import com.mimevex.xiangkucun.bean.TeamMemberBean
import com.mimevex.xiangkucun.databinding.ItemInviterLayoutBinding
import com.mimevex.xiangkucun.databinding.ItemMyTeamMemberBinding
import com.mimevex.xiangkucun.utils.ViewHolderHelper
import com.mimevex.xiangkucun.utils.extension.startNewActivity
import com.mimevex.xiangkucun.utils.extension.setOnSingleClickListener
import com.mimevex.xiangkucun.utils.extension.toPx
import com.mimevex.xiangkucun.view.dialog.TeamSortDialog
import com.mimevex.xiangkucun.view.invite.InviteFriendActivity
import com.mimevex.xiangkucun.view.main.fragment.home.adapter.FilterAdapter
import com.google.android.material.tabs.TabLayout

class MyTeamAdapter : RecyclerViewLoadMoreAdapter() {


    /**
     * Null until setMyTeam runs; while null, zrs counts as 0, so only the first two rows exist.
     */
    private var team: MyTeamModel? = null
    /**
     * Members loaded so far, in display order; member i sits at adapter position i + 2. Every
     * reset or append assigns a new array rather than changing this one.
     */
    private var teamMemberBeans: Array<TeamMemberBean> = arrayOf()
    /**
     * Search text, copied from the box only when the IME search action fires, so later typing does
     * not change it until the next search.
     */
    var keywords: String = ""
        private set
    /**
     * Date filter chosen by tab: "" for the first tab, "0" for the second, "1" for the third.
     */
    var type: String = ""
        private set
    /**
     * Reset to 1 by every sort, tab or search change; nothing in this class advances it.
     */
    var page: Int = 1
    /**
     * Sort choice as a 1-based string from TeamSortDialog (dialog position 0 gives "1"). It is
     * cleared to "" when the second or third tab is picked, and passed to the dialog as null when
     * empty.
     */
    var px: String = ""

    /**
     * Types 1 and 4 are built with data binding because onBindViewHolder casts holder.dataBinding
     * for them; types 2 and 3 are plain layouts. Any other type, such as the footer type from
     * super's getItemViewType, is created by the parent.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolderHelper {
        return if (viewType == 1) {
            ViewHolderHelper.createViewHolderBinding(parent, R.layout.item_inviter_layout)
        } else if (viewType == 2) {
            ViewHolderHelper.createViewHolder(parent, R.layout.item_inviter_friend_empty)
        } else if (viewType == 3) {
            ViewHolderHelper.createViewHolder(parent, R.layout.item_my_team_member_header)
        } else if (viewType == 4) {
            ViewHolderHelper.createViewHolderBinding(parent, R.layout.item_my_team_member)
        } else {
            super.onCreateViewHolder(parent, viewType)
        }
    }

    /**
     * Search box of the bound header, kept so keyBoardHide can reach it; null until the header is
     * first bound.
     */
    private var etSearch: EditText? = null
    /**
     * Custom view of the first tab; it is set during the first header bind, before any tab
     * listener can read it.
     */
    private lateinit var allTabLayout: View

    fun keyBoardShow() {

    }

    /**
     * Clearing focus fires the search box's focus listener, which shrinks the box back and shows
     * the tabs again.
     */
    fun keyBoardHide() {
        etSearch?.clearFocus()
    }

    @SuppressLint("UseCompatLoadingForDrawables")
    override fun onBindViewHolder(holder: ViewHolderHelper, position: Int) {
        when (holder.itemViewType) {
            1 -> {
                val dataBinding = holder.dataBinding as ItemInviterLayoutBinding
                // Nothing is filled in until setMyTeam supplies a team.
                team?.let {
                    if (it.zrs > 0) {
                        dataBinding.layoutFansZero.visibility = View.GONE
                        dataBinding.layoutHasFans.visibility = View.VISIBLE
                    } else {
                        dataBinding.layoutFansZero.visibility = View.VISIBLE
                        dataBinding.layoutHasFans.visibility = View.GONE
                    }

                    dataBinding.team = it

                    val background = dataBinding.ivLevel.background
                    // The drawable level picks the badge image: yqrdj "3" gives level 3, and a
                    // non-numeric value falls back to 1.
                    background.level = it.yqrdj.toIntOrNull() ?: 1
                }
            }

            2 -> {
                holder.itemView.findViewById<Button>(R.id.buttonInviteFriend).setOnSingleClickListener {
                    it.context?.startNewActivity(InviteFriendActivity::class.java)
                }
            }

            3 -> {
                val headerView = holder.itemView
                // The tag marks a header whose tabs and listeners are already set up, so rebinding
                // the same view skips this block and tabs are not added twice.
                if (headerView.tag as? Int ?: 0 <= 0) {
                    val tabLayout = headerView.findViewById<TabLayout>(R.id.tabLayout)
                    headerView.tag = 3
                    etSearch = headerView.findViewById(R.id.etSearch)
                    val tab = tabLayout.newTab().setText("全部")
                    allTabLayout = LayoutInflater.from(headerView.context).inflate(R.layout.tab_myteam_all, null)
                    tab.customView = allTabLayout
                    tabLayout.addTab(tab)
                    tabLayout.addTab(tabLayout.newTab().setText("今日"))
                    tabLayout.addTab(tabLayout.newTab().setText("昨日"))
                    tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
                        // Tapping the already-selected "全部" tab opens the sort dialog; reselecting
                        // the other tabs does nothing.
                        override fun onTabReselected(tab: TabLayout.Tab?) {
                            tab?.let {
                                when (it.text) {
                                    "全部" -> {
                                        // The arrow stays flipped while the dialog is open, and
                                        // the dismiss listener below turns it back.
                                        allTabLayout.findViewById<ImageView>(R.id.ivTab).rotation = 180f
                                        val location = IntArray(2)
                                        // The dialog is anchored at the vertical middle of the
                                        // header in window coordinates; a header top at 400 px
                                        // with height 200 px gives 500.
                                        headerView.getLocationInWindow(location)
                                        val dialog = TeamSortDialog.Builder(headerView.context, object : FilterAdapter.OnListInteractionListener {
                                            override fun onSelected(position: Int) {
                                                // Dialog positions are 0-based, while px is 1-based.
                                                px = "${position + 1}"
                                                page = 1
                                                setState(FooterState.idle)
                                                // Clearing the members together with page 1 and an
                                                // idle footer restarts the list under the new sort.
                                                teamMemberBeans = arrayOf()
                                                notifyDataSetChanged()
                                            }

                                        }).create(location[1] + headerView.height / 2, px.toIntOrNull())
                                        dialog.setOnDismissListener {
                                            allTabLayout.findViewById<ImageView>(R.id.ivTab).rotation = 0f
                                        }
                                        dialog.show()
                                    }
                                    else -> {}
                                }
                            }
                        }

                        override fun onTabUnselected(tab: TabLayout.Tab?) {
                        }

                        override fun onTabSelected(tab: TabLayout.Tab?) {

                            // Every selection first paints the first tab in the neutral color; the
                            // else branch below repaints it red only when it is the one selected.
                            allTabLayout.findViewById<ImageView>(R.id.ivTab).rotation = 0f
                            allTabLayout.findViewById<TextView>(R.id.tvTab).setTextColor(headerView.resources.getColor(R.color.text6))
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {  // 21
                                allTabLayout.findViewById<ImageView>(R.id.ivTab).backgroundTintList = ColorStateList.valueOf(headerView.resources.getColor(R.color.text6))
                            }
                            // Tabs at positions 1 and 2 drop any sort order and filter by type "0"
                            // or "1". Position 0, or a null tab, clears type but keeps px.
                            type = when (tab?.position ?: 0) {
                                1 -> {
                                    px = ""
                                    "0"
                                }

                                2 -> {
                                    px = ""
                                    "1"
                                }

                                else -> {
                                    allTabLayout.findViewById<TextView>(R.id.tvTab).setTextColor(headerView.resources.getColor(R.color.red11))
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {  // 21
                                        allTabLayout.findViewById<ImageView>(R.id.ivTab).backgroundTintList = ColorStateList.valueOf(headerView.resources.getColor(R.color.red11))
                                    }
                                    ""
                                }
                            }
                            page = 1
                            setState(FooterState.idle)
                            teamMemberBeans = arrayOf()
                            notifyDataSetChanged()
                        }
                    })

                    // Focus widens the search box to the screen width minus 32.toPx() and hides
                    // the tabs; losing focus restores the tabs and a 72.toPx() width.
                    headerView.findViewById<EditText>(R.id.etSearch).onFocusChangeListener = View.OnFocusChangeListener { _, hasFocus ->
                        val width: Int
                        if (hasFocus) {
                            headerView.findViewById<TabLayout>(R.id.tabLayout).visibility = View.GONE
                            headerView.findViewById<View>(R.id.viewSearchLeftMargin).visibility = View.VISIBLE
                            width = headerView.resources.displayMetrics.widthPixels - 32.toPx()
                        } else {
                            headerView.findViewById<TabLayout>(R.id.tabLayout).visibility = View.VISIBLE
                            headerView.findViewById<View>(R.id.viewSearchLeftMargin).visibility = View.GONE
                            width = 72.toPx()
                        }
                        val layoutSearch = headerView.findViewById<LinearLayout>(R.id.layoutSearch)
                        // The width is changed on the existing params and then reassigned, which
                        // requests a new layout.
                        val layoutParams = layoutSearch.layoutParams
                        layoutParams.width = width
                        layoutSearch.layoutParams = layoutParams
                    }

                    // Only IME_ACTION_SEARCH is consumed; returning false for other actions leaves
                    // them to the default handling.
                    headerView.findViewById<EditText>(R.id.etSearch).setOnEditorActionListener { _, actionId, _ ->
                        var handle = false
                        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                            keywords = headerView.findViewById<EditText>(R.id.etSearch).text.toString()
                            page = 1
                            setState(FooterState.idle)
                            teamMemberBeans = arrayOf()
                            notifyDataSetChanged()
                            // Clearing focus also collapses the box through the focus listener
                            // above.
                            headerView.findViewById<EditText>(R.id.etSearch).clearFocus()
                            //隐藏键盘
                            val imm = headerView.context?.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
                            val binder = (headerView.context as? Activity)?.currentFocus?.windowToken
                            imm?.hideSoftInputFromWindow(binder, InputMethodManager.HIDE_NOT_ALWAYS)
                            handle = true
                        }
                        handle
                    }
                }
            }

            4 -> {
                val dataBinding = holder.dataBinding as ItemMyTeamMemberBinding
                // Members start after the inviter row and the header, so position 2 shows member
                // 0.
                dataBinding.member = teamMemberBeans[position - 2]


                val background = dataBinding.ivLevel.background
                // The same level rule as the inviter badge, read from the member's lx.
                background.level = teamMemberBeans[position - 2].lx.toIntOrNull() ?: 1
            }

            else -> super.onBindViewHolder(holder, position)
        }
    }

    override fun getItemViewType(position: Int): Int {
        // Order matters: positions 0 and 1 are matched before itemCount - 1. With a zero zrs the
        // count is 2, so row 1 is the invite prompt, not the footer. With zrs above 0 and no
        // members yet, the count is 3 and position 2 is the footer.
        return when (position) {
            0 -> 1
            1 -> {
                val team = team
                if (team?.zrs ?: 0 == 0) 2 else 3
            }

            itemCount - 1 -> super.getItemViewType(position)
            else -> 4
        }
    }

    fun setMyTeam(team: MyTeamModel) {
        // A new zrs can switch row 1 between the invite prompt and the header and change the
        // count, so the whole list is redrawn.
        this.team = team
        notifyDataSetChanged()
    }

    fun addMembers(members: List<TeamMemberBean>) {
        teamMemberBeans += members
        // An empty page marks the footer nomore; any non-empty page sets it idle so another load
        // can follow.
        state = if(members.isEmpty()) FooterState.nomore else FooterState.idle
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        val team = team
        // The inviter row, the header and the footer plus one row per member, so 5 members give 8.
        // With a zero zrs or no team, only the inviter row and invite prompt count, even if
        // members were added.
        return if (team?.zrs ?: 0 > 0) teamMemberBeans.size + 2 + 1 else 2
    }
}
