/*
 * Poster-generation screen: it reads a product id from its launch intent, requests the product's
 * share data and binds the result into its layout with itself as the click callback. The up to
 * nine seaImg fields are gathered into the product's images array, which the image viewer and
 * save-all then use. Taps in the bound layout come back through the ProductListListener methods:
 * images open in a full-screen viewer, text goes to the clipboard, and saving stores every poster
 * image.
 */
package com.mimevex.xiangkucun.view.all_product

import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.databinding.DataBindingUtil
import com.mimevex.xiangkucun.R
import com.mimevex.xiangkucun.bean.ProductBean
import com.mimevex.xiangkucun.databinding.ActivityProductPromoteBinding
import com.mimevex.xiangkucun.network.XKCApiService
import com.mimevex.xiangkucun.utils.extension.load
import com.mimevex.xiangkucun.utils.extension.saveAll
import com.mimevex.xiangkucun.utils.extension.showToast
import com.mimevex.xiangkucun.view.base.BaseToolbarActivity
import com.mimevex.xiangkucun.view.base.ShowImagesInterface
import com.mimevex.xiangkucun.view.main.fragment.home.adapter.ProductListAdapter
import com.stfalcon.imageviewer.StfalconImageViewer

class ProductPromoteActivity : BaseToolbarActivity(), ProductListAdapter.ProductListListener,
    ShowImagesInterface {

    /**
     * Viewer state held for ShowImagesInterface, which opens images relative to showActivity.
     */
    override var images: Array<Any>? = null
    override var viewer: StfalconImageViewer<Any>? = null
    override val showActivity: Activity
        get() = this


    companion object {
        private const val PID_KEY = "PID_KEY"

        /**
         * Starts this screen with the product id stored under PID_KEY, which onCreate reads back.
         */
        fun newInstance(context: Context, pid: Int) {
            context.startActivity(Intent(context, ProductPromoteActivity::class.java).apply {
                putExtra(PID_KEY, pid)
            })
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Inflates the screen layout straight into the base toolbar container and attaches it
        // there, instead of calling setContentView.
        val binding = DataBindingUtil.inflate<ActivityProductPromoteBinding>(
            LayoutInflater.from(this),
            R.layout.activity_product_promote,
            findViewById<FrameLayout>(R.id.baseToolbarLayoutContainer),
            true
        )

        title = "生成海报"

        val pid = intent?.extras?.getInt(PID_KEY)

        // pid is null only when the intent or its extras are missing; the request below still runs
        // with 0 in that case.
        if (pid == null) {
            showToast("PID 错误 $pid")
        }


        // Set before data arrives so that layout click handlers reach this activity's listener
        // methods.
        binding.callback = this

        XKCApiService.productShare(pid ?: 0, this) { result ->
            if (result.exceptionOrNull() != null) {
                finish()
            }
            if (result.isSuccess) {

                val product = result.getOrThrow()

                val list = arrayListOf<String>()

                // Only non-null, non-empty poster URLs are kept, in order 1 to 9; if only seaImg1
                // and seaImg4 are set, images holds two entries.
                product.seaImg1?.let { if (it.isNotEmpty()) list.add(it) }
                product.seaImg2?.let { if (it.isNotEmpty()) list.add(it) }
                product.seaImg3?.let { if (it.isNotEmpty()) list.add(it) }
                product.seaImg4?.let { if (it.isNotEmpty()) list.add(it) }
                product.seaImg5?.let { if (it.isNotEmpty()) list.add(it) }
                product.seaImg6?.let { if (it.isNotEmpty()) list.add(it) }
                product.seaImg7?.let { if (it.isNotEmpty()) list.add(it) }
                product.seaImg8?.let { if (it.isNotEmpty()) list.add(it) }
                product.seaImg9?.let { if (it.isNotEmpty()) list.add(it) }

                // Filled before binding so the layout and the image and save handlers see the
                // collected list.
                product.images = list.toTypedArray()



                binding.product = product


                // The brand header image is loaded center-cropped with a corner radius of 4.
                binding.ivBrand.load(
                    product.topImg, corner = 4,
                    scaleType = ImageView.ScaleType.CENTER_CROP
                )
            }
        }
    }

    override fun onClickImage(view: View, productBean: ProductBean, position: Int) {
        // position indexes into productBean.images, and the viewer opens at that image.
        showImages(view = view as ImageView, imageUrls = productBean.images, position = position)
    }

    override fun onClickCopy(content: String) {
        // A null clipboard service skips the copy without throwing.
        val clipboard = getSystemService(Context.CLIPBOARD_SERVICE) as? ClipboardManager
        val clip = ClipData.newPlainText("text", content)
        clipboard?.setPrimaryClip(clip)

        showToast("复制成功")
    }

    override fun onClickPromote(id: Int) {
    }

    override fun onClickSaveImage(productBean: ProductBean) {
        // Saves every poster URL gathered in onCreate through the saveAll extension.
        saveAll(productBean.images)
    }

    /**
     * A preview click simply closes this screen.
     */
    override fun onClickPreview(id: Int, name: String, imgUrl: String) {
        finish()
    }
}
