/*
 * Shows the user's earnings screen. onRefresh fills three amount fields from getAccount and runs
 * on every onResume, so values changed elsewhere show when the user returns. Submitting a
 * withdrawal calls moneyApply and refreshes on success. Other rows open the history screen or a
 * rules dialog.
 */
package com.mimevex.xiangkucun.view.withdraw

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.app.AlertDialog

import com.mimevex.xiangkucun.R
import com.mimevex.xiangkucun.network.XKCApiService
import com.mimevex.xiangkucun.utils.extension.showToast
import com.mimevex.xiangkucun.utils.extension.setOnSingleClickListener
import com.mimevex.xiangkucun.utils.extension.toMoney
import com.mimevex.xiangkucun.view.base.BaseToolbarActivity

class WithdrawActivity : BaseToolbarActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_withdraw)
        title = "我的收益"

        findViewById<LinearLayout>(R.id.layoutWithdrawHistory).setOnSingleClickListener {
            HaveWithdrawalActivity.newInstance(this)
        }

        findViewById<LinearLayout>(R.id.layoutWithdrawMsg).setOnSingleClickListener {
            val builder = AlertDialog.Builder(this)
            builder.setTitle("提现规则")
            builder.setMessage("每个月产生的佣金都会进入到待结算佣金，过7天后/验证后立即进入到可提现佣金，每个月8-10号即可提现。")
            // The button only closes the dialog.
            builder.setPositiveButton("知道了") { _, _ ->
            }
            val dialog = builder.create()
            dialog.show()
        }

        findViewById<Button>(R.id.buttonSubmit).setOnSingleClickListener {
            // After a successful request onRefresh reloads the amounts, so the screen reflects the
            // new application without waiting for onResume.
            XKCApiService.moneyApply(this) {
                if (it.isSuccess) {
                    showToast("已提交提现申请")
                    onRefresh()
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        onRefresh()
    }

    private fun onRefresh() {
        XKCApiService.getAccount(this) {
            // A failed account load closes the screen instead of showing empty amounts.
            if (it.isFailure) {
                finish()
            }
            if (it.isSuccess) {
                // Inside the isSuccess branch getOrNull returns the value, so the !! assertion
                // holds here.
                val result = it.getOrNull()!!
                // Each of the three account fields is formatted with toMoney into its own
                // TextView.
                findViewById<TextView>(R.id.tvKTX).text = result.dtx.toMoney()
                findViewById<TextView>(R.id.tvYSQ).text = result.ysq.toMoney()
                findViewById<TextView>(R.id.tvYTX).text = result.ytx.toMoney()
            }
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // The toolbar's up arrow closes this screen and consumes the event; any other item
            // goes to the base class.
            android.R.id.home -> {
                finish()
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }

    companion object {
        fun newInstance(context: Context) {
            val intent = Intent(context, WithdrawActivity::class.java)
            context.startActivity(intent)
        }
    }

}
