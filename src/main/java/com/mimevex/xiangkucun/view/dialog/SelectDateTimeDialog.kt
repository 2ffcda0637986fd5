/*
 * Lets the user pick a date and then a time slot from two lists in a full-screen dialog. Choosing
 * a date asks `XKCApiService.getWMBookTime` for that date's times and puts the result in the time
 * list. Choosing a time sends the selected date and the time to the listener and closes the
 * dialog. The two adapters share state through `dateAdapter.selectIndex`, which is read when the
 * final string is built. `create` fires the date listener once by hand, so times for the initially
 * selected date load straight away.
 */
package com.mimevex.xiangkucun.view.dialog

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.graphics.Rect
import android.view.Gravity
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.mimevex.xiangkucun.R
import com.mimevex.xiangkucun.network.XKCApiService
import com.mimevex.xiangkucun.utils.extension.setOnSingleClickListener
import com.mimevex.xiangkucun.utils.extension.showToast
import com.mimevex.xiangkucun.view.dialog.adapter.TakeoutDateAdapter
import com.mimevex.xiangkucun.view.dialog.adapter.TakeoutTimeAdapter

/**
 * The listener may be null. In that case picking a time still dismisses the dialog, but nothing is
 * reported.
 */
class SelectDateTimeDialog private constructor(context: Context, themeStyle: Int, val listener: OnListInteractionListener?) : Dialog(context, themeStyle) {
    interface OnListInteractionListener {
        fun onSelectDateTime(dateTime: String)
    }

    val dateAdapter = TakeoutDateAdapter()
    val timeAdapter = TakeoutTimeAdapter()

    init {
        setupView()
    }

    private fun setupView() {
        setContentView(R.layout.dialog_date_time)
    }

    class Builder(private val context: Context, private val listener: OnListInteractionListener?) {
        fun create(pid: Int, ptype: Boolean, sid: String, yystore: String, dates: List<String>): SelectDateTimeDialog {
            val selectDateTimeDialog = SelectDateTimeDialog(context, R.style.dialogTransparent, listener)

            selectDateTimeDialog.dateAdapter.models = dates
            val recyclerViewDate: RecyclerView = selectDateTimeDialog.findViewById(R.id.recyclerViewDate)
            recyclerViewDate.adapter = selectDateTimeDialog.dateAdapter

            val recyclerViewTime: RecyclerView = selectDateTimeDialog.findViewById(R.id.recyclerViewTime)
            recyclerViewTime.adapter = selectDateTimeDialog.timeAdapter
            selectDateTimeDialog.timeAdapter.listener = object : TakeoutTimeAdapter.OnListInteractionListener {
                override fun onSelected(time: String) {
                    // The date is read from the date adapter's current index at tap time, so it is
                    // the most recently selected date. It is joined to the time with a single
                    // space.
                    selectDateTimeDialog.listener?.onSelectDateTime(dates[selectDateTimeDialog.dateAdapter.selectIndex] + " " + time)
                    selectDateTimeDialog.dismiss()
                }
            }

            selectDateTimeDialog.dateAdapter.listener = object : TakeoutDateAdapter.OnListInteractionListener {
                override fun onSelected(date: String) {
                    // The request is asynchronous. A success replaces the whole time list, and a
                    // failure shows the error message as a toast while leaving the previous times
                    // in place.
                    XKCApiService.getWMBookTime(pid.toString(), date, ptype, sid, yystore, null) { result ->
                        result.onFailure {
                            selectDateTimeDialog.context.showToast(it.message)
                        }

                        result.onSuccess {
                            selectDateTimeDialog.timeAdapter.models = it
                        }
                    }
                }
            }

            // This loads the times for the initial date. `dates` must be non-empty and
            // `selectIndex` must lie inside it, or the list access throws
            // IndexOutOfBoundsException. The listener was assigned just above, so the safe call
            // does run.
            selectDateTimeDialog.dateAdapter.listener?.onSelected(dates[selectDateTimeDialog.dateAdapter.selectIndex])

            selectDateTimeDialog.setCanceledOnTouchOutside(true)

            // Tapping this background view closes the dialog, just as an outside touch does.
            val viewBg: View = selectDateTimeDialog.findViewById(R.id.viewBg)
            viewBg.setOnSingleClickListener {
                selectDateTimeDialog.dismiss()
            }

            val window = selectDateTimeDialog.window
            window?.let {
                val display = (context as Activity).windowManager.defaultDisplay
                val displayRect = Rect()
                display.getRectSize(displayRect)

                val windowLayoutParams = window.attributes
                // Gravity anchors the window to the top-left corner, so offsets of zero and the
                // display's full width and height make it cover the whole screen.
                window.setGravity(Gravity.START or Gravity.TOP)
                windowLayoutParams.x = 0
                windowLayoutParams.y = 0
                windowLayoutParams.width = displayRect.width()
                windowLayoutParams.height = displayRect.height()
            }

            return selectDateTimeDialog
        }
    }
}
