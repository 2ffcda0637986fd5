/*
 * Hosts a single OrderFragment whose type arrives as an intent extra holding an enum constant
 * name. newInstance writes that name, and onCreate turns it back into the enum, falling back to
 * Self when the extra is absent. The toolbar home button only closes the activity.
 */
package com.mimevex.xiangkucun.view.order

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import androidx.appcompat.app.AppCompatActivity
import com.mimevex.xiangkucun.R
import com.mimevex.xiangkucun.utils.extension.setSystemBarTheme
import com.mimevex.xiangkucun.view.main.fragment.order.OrderFragment
import kotlin.jvm.JvmStatic

class OrderActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_my_order)
        setSystemBarTheme(false)
        val fragmentType = intent.getStringExtra(FRAGMENT_TYPE)

        supportFragmentManager.beginTransaction().apply {
            // valueOf throws IllegalArgumentException for a name that matches no constant, so the
            // extra must be an enum name like the one newInstance writes.
            add(
                R.id.frameLayout,
                OrderFragment.newInstance(
                    OrderFragment
                        .OrderFragmentType.valueOf(fragmentType ?: "Self")
                ),
                null
            )
            commit()
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                finish()
                // Returning true marks the home press as handled, so the superclass is not
                // consulted.
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }

    companion object {
        const val FRAGMENT_TYPE = "FRAGMENT_TYPE"
        @JvmStatic
        fun newInstance(
            context: Context,
            fragmentType: OrderFragment.OrderFragmentType
        ) {
            val intent = Intent(context, OrderActivity::class.java).apply {
                putExtra(FRAGMENT_TYPE, fragmentType.name)
            }
            context.startActivity(intent)
        }
    }
}
