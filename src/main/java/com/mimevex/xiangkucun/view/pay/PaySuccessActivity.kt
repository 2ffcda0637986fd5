/*
 * Confirmation screen shown after a payment and opened through newInstance. Its back-home button
 * returns to MainActivity with extras asking it to switch to index 2 and refresh.
 */
package com.mimevex.xiangkucun.view.pay

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import com.mimevex.xiangkucun.R
import com.mimevex.xiangkucun.utils.extension.setOnSingleClickListener
import com.mimevex.xiangkucun.view.base.BaseActivity
import com.mimevex.xiangkucun.view.main.MainActivity

class PaySuccessActivity : BaseActivity() {

    companion object{
        fun newInstance(context: Context){
            val intent = Intent(context, PaySuccessActivity::class.java)
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_pay_success)
        findViewById<TextView>(R.id.tvBackHome).setOnSingleClickListener {
            val intent = Intent(this, MainActivity::class.java)
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
            // Only the flags set on this line apply. An existing MainActivity is brought forward
            // with the screens above it finished, and it receives the extras through onNewIntent
            // instead of being recreated.
            intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
            intent.putExtra(MainActivity.jumpIndexParam, 2)
            intent.putExtra(MainActivity.isRefreshParam, true)
            startActivity(intent)
        }
    }

}
