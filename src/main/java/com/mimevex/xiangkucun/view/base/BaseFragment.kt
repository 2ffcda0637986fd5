/*
 * Fragment whose navigation helpers forward to a hosting BaseFragmentActivity; under any other
 * host the as? cast yields null and each call does nothing.
 */
package com.mimevex.xiangkucun.view.base

import androidx.fragment.app.Fragment

open class BaseFragment : Fragment() {

    open fun onBack() {
    }

    fun push(fragment: Fragment) {
        (activity as? BaseFragmentActivity)?.push(fragment)
    }

    fun popFragment() {
        (activity as? BaseFragmentActivity)?.popFragment()
    }

    fun popFragment(num: Int) {
        (activity as? BaseFragmentActivity)?.popFragment(num)
    }


}
