/*
 * Observer base that calls showLoading on subscribe and hideLoading on the first onNext, onError
 * or onComplete, then drops the Context so later callbacks skip it. A null Context skips both
 * calls. Error messages are toasted through the application context when isShowError is true.
 */
package com.mimevex.xiangkucun.network

import android.content.Context

import com.mimevex.xiangkucun.BaseApplication
import com.mimevex.xiangkucun.utils.extension.hideLoading
import com.mimevex.xiangkucun.utils.extension.showLoading
import com.mimevex.xiangkucun.utils.extension.showToast

import io.reactivex.Observer
import io.reactivex.disposables.Disposable

abstract class ResponseSubscriber<T>(private var activity: Context?, private val isShowError: Boolean = true) : Observer<T> {

    override fun onComplete() {
        if (activity != null) {
            activity!!.hideLoading()
        }
        activity = null
    }

    override fun onSubscribe(d: Disposable) {
        if (activity != null) {
            activity!!.showLoading()
        }
    }

    override fun onError(e: Throwable) {
        if (isShowError) {
            BaseApplication.context.showToast(e.message)
        }
        if (activity != null) {
            activity!!.hideLoading()
        }
        activity = null
    }

    /**
     * A subclass overriding onNext without calling super leaves hiding to onComplete or onError.
     */
    override fun onNext(t: T) {
        if (activity != null) {
            activity!!.hideLoading()
        }
        activity = null
    }

}
