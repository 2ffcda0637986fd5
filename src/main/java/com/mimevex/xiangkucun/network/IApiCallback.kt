/*
 * Callback for one API call: onSuccess is required, while onError and onFinished only log by
 * default.
 */
package com.mimevex.xiangkucun.network

import android.util.Log

interface IApiCallback<T> {
  fun onSuccess(result: T)

  fun onError(msg: String) {
      Log.i("IApiCallback", "onError")
  }

  fun onFinished() {
      Log.i("IApiCallback", "onFinished")
  }
}
