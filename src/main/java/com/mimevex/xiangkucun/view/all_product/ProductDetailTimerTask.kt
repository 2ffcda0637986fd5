/*
 * Countdown tick: each run reads the model's remaining seconds, stores that value minus one,
 * splits the read value into day/hour/minute/second and posts a ProductDetailSetupStatusRunnable
 * to the UI thread.
 */
package com.mimevex.xiangkucun.view.all_product

import com.mimevex.xiangkucun.bean.product.ProductDetailModel
import java.util.TimerTask

class ProductDetailTimerTask(
    private val productDetailModel: ProductDetailModel?,
    private val activity: ProductDetailActivity
) : TimerTask() {
    override fun run() {
        // A null model counts as 0 seconds, so it shows all zeros and stops the timer on the first
        // tick.
        val totalTime = productDetailModel?.totalSeconds ?: 0
        productDetailModel?.totalSeconds = totalTime - 1

        // Example: 90061 seconds gives 1 day, 3661 left, then 1 hour, 61 left, then 1 minute and 1
        // second.
        val day = totalTime / (60 * 60 * 24)
        val afterDay = totalTime % (60 * 60 * 24)

        val hour = afterDay / (60 * 60)
        val afterHour = afterDay % (60 * 60)

        val minute = afterHour / 60
        val second = afterHour % 60

        activity.runOnUiThread(
            ProductDetailSetupStatusRunnable(
                activity,
                day,
                hour,
                minute,
                second
            )
        )

        // Stops once the read value is zero or below, clearing the activity's timer so it is not
        // cancelled twice.
        if (totalTime <= 0) {
            activity.timer?.cancel()
            activity.timer = null
        }
    }
}
