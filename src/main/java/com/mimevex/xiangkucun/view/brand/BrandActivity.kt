/*
 * Shows one brand's page. It is started through the companion launcher with a brand id, builds a
 * two-tab header, fetches the brand detail and fills the header and both lists. The tab listener
 * switches the single RecyclerView between a two-column grid of hot products and a linear store
 * list. Both adapters get their data only when the request succeeds, and the first tab is then
 * applied by hand. The nested adapter binds each hot product card and opens that product's detail
 * page on tap.
 */
package com.mimevex.xiangkucun.view.brand

import android.content.Context
import android.content.Intent
import android.graphics.Paint
import android.os.Bundle
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.mimevex.xiangkucun.R
import com.mimevex.xiangkucun.bean.ProductModel
import com.mimevex.xiangkucun.bean.product.BrandDetailModel
import com.mimevex.xiangkucun.network.XKCApiService
import com.mimevex.xiangkucun.utils.ViewHolderHelper
import com.mimevex.xiangkucun.utils.extension.showToast
import com.mimevex.xiangkucun.utils.extension.toMoney
import com.mimevex.xiangkucun.utils.extension.load
import com.mimevex.xiangkucun.utils.extension.setOnSingleClickListener
import com.mimevex.xiangkucun.view.all_product.ProductDetailActivity
import com.mimevex.xiangkucun.view.all_product.adapter.GridSpacingItemDecoration
import com.mimevex.xiangkucun.view.all_product.adapter.ProductDetailStoreAdapter
import com.mimevex.xiangkucun.view.map.MapActivity
import com.google.android.material.tabs.TabLayout
import kotlinx.android.synthetic.main.activity_brand.*

class BrandActivity : AppCompatActivity() {

    companion object {
        private const val BRAND_ID_KEY = "BRAND_ID_KEY"
        /**
         * Starts the screen directly instead of returning an Intent. The id travels as an Int
         * extra under BRAND_ID_KEY, which onCreate reads back.
         */
        fun newInstance(context: Context, brandId: Int) {
            val intent = Intent(context, BrandActivity::class.java)
            intent.putExtra(BRAND_ID_KEY, brandId)
            context.startActivity(intent)
        }
    }


    // Set only when the detail request succeeds; nothing else in this class reads it.
    private var brandDetailModel: BrandDetailModel? = null


    // Both adapters are created once and kept, so the data given after the request stays in place
    // when the user switches tabs.
    private val hotAdapter = HotProductAdapter()
    private val storeAdapter = ProductDetailStoreAdapter()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_brand)

        val brandId = intent?.extras?.getInt(BRAND_ID_KEY)
        if (brandId == null) {
            showToast(this, "brandId 错误 $brandId")
            finish()
            return
        }


        buttonBack.setOnSingleClickListener {
            finish()
        }

        tabLayout.addTab(tabLayout.newTab().setText("首页"))
        tabLayout.addTab(tabLayout.newTab().setText("门店"))
        val listener = object : TabLayout.OnTabSelectedListener {
            override fun onTabReselected(tab: TabLayout.Tab?) {
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
            }

            // Any tab other than position 0, including a null tab, takes the store branch; a null
            // tab yields position 0 and shows the grid.
            override fun onTabSelected(tab: TabLayout.Tab?) {
                if ((tab?.position ?: 0) == 0) {
                    recyclerView.layoutManager = GridLayoutManager(this@BrandActivity, 2)
                    recyclerView.addItemDecoration(GridSpacingItemDecoration(2, 12, false))
                    recyclerView.adapter = hotAdapter
                } else {
                    recyclerView.layoutManager = LinearLayoutManager(this@BrandActivity)
                    // Read once before the loop because each removal shrinks the decoration list.
                    // Always removing index 0 clears every entry: with 3 decorations, index 0 is
                    // removed three times.
                    val itemDecorationCount = recyclerView.itemDecorationCount
                    if (itemDecorationCount > 0) {
                        var i = 0
                        do {
                            recyclerView.removeItemDecorationAt(0)
                        } while (++i < itemDecorationCount)
                    }
                    recyclerView.adapter = storeAdapter
                }
            }
        }
        tabLayout.addOnTabSelectedListener(listener)



        XKCApiService.brandDetail(brandId, this) {
            // On failure the screen shows the message and finishes; isSuccess is then false, so
            // the binding block below is skipped.
            it.exceptionOrNull()?.let { error ->
                showToast(this, error.message)
                finish()
            }
            if (it.isSuccess) {
                val brandModel = it.getOrThrow()
                this.brandDetailModel = brandModel
                ivLogo?.load(brandModel.logoImg,38)
                tvName.text = brandModel.brandName
                tvAddress?.text = brandModel.address
                // The distance is formatted with the same toMoney helper used for prices, then
                // given a "km" suffix.
                tvJuli?.text = "${brandModel.distance.toMoney()}km"

                hotAdapter.products = brandModel.productList
                storeAdapter.setStoreModels(brandModel.storeList)
                // TabLayout selects the first tab it is given before the listener is registered,
                // so the listener never fired for it. Calling it here sets the grid layout and hot
                // adapter once data exists.
                listener.onTabSelected(tabLayout.getTabAt(0))


                layoutLocation.setOnSingleClickListener {
                    // Passes the whole brand model so the map screen gets the brand's location
                    // data as well as its name.
                    MapActivity.newInstance(this, brandModel)
                }
            }

        }


    }

    class HotProductAdapter : RecyclerView.Adapter<ViewHolderHelper>() {

        /**
         * Replacing the list redraws every row through notifyDataSetChanged; there is no per-item
         * diffing.
         */
        var products: List<ProductModel> = listOf()
            set(value) {
                field = value
                notifyDataSetChanged()
            }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolderHelper {
            return ViewHolderHelper.createViewHolder(parent, R.layout.item_brand_hot_product)
        }

        override fun onBindViewHolder(holder: ViewHolderHelper, position: Int) {
            val model = products[position]
            holder.itemView.tag = position

            holder.itemView.findViewById<ImageView>(R.id.iv).load(model.img, ImageView.ScaleType.FIT_XY)
            holder.itemView.findViewById<TextView>(R.id.tvName).text = model.name
            holder.itemView.findViewById<TextView>(R.id.tvPrice).text = "¥" + model.price.toMoney()
            holder.itemView.findViewById<TextView>(R.id.tvOldPrice).text = "¥" + model.marketPrice.toMoney()
            // OR keeps the text's existing paint flags and adds strike-through. The market price
            // is shown crossed out next to the current price.
            holder.itemView.findViewById<TextView>(R.id.tvOldPrice).paint.flags = holder.itemView.findViewById<TextView>(R.id.tvOldPrice).paint.flags or Paint.STRIKE_THRU_TEXT_FLAG
            holder.itemView.findViewById<TextView>(R.id.tvYiShou).text = "已售${model.payCount}份"

            holder.itemView.setOnSingleClickListener {
                // Each card opens the detail page for its own product ID, captured when the row is
                // bound.
                ProductDetailActivity.newInstance(it.context, model.ID)
            }
        }

        override fun getItemCount(): Int {
            return products.size
        }
    }
}
