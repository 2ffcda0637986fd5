/*
 * Shows one place on a Tencent map, either a StoreModel or a BrandDetailModel passed in the
 * launching Intent. Each newInstance overload puts its model under its own key. onCreate tries the
 * store key first and then the brand key, and for the model it finds it fills the name and address
 * labels, centres the camera, adds a marker with its info window open and wires the navigation
 * button to MapUtil.daoHang. When neither extra yields a model, a toast is shown and the activity
 * finishes, and the lifecycle overrides pass each event on to the MapView with id mapview.
 */
package com.mimevex.xiangkucun.view.map

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.ImageButton
import android.widget.TextView
import com.mimevex.xiangkucun.R
import com.mimevex.xiangkucun.bean.product.BrandDetailModel
import com.mimevex.xiangkucun.bean.product.StoreModel
import com.mimevex.xiangkucun.utils.DialogHelper
import com.mimevex.xiangkucun.utils.MapUtil
import com.mimevex.xiangkucun.utils.extension.setOnSingleClickListener
import com.mimevex.xiangkucun.utils.extension.showToast
import com.mimevex.xiangkucun.view.base.BaseToolbarActivity
import com.tencent.tencentmap.mapsdk.maps.CameraUpdateFactory
import com.tencent.tencentmap.mapsdk.maps.MapView
import com.tencent.tencentmap.mapsdk.maps.model.BitmapDescriptorFactory
import com.tencent.tencentmap.mapsdk.maps.model.CameraPosition
import com.tencent.tencentmap.mapsdk.maps.model.LatLng
import com.tencent.tencentmap.mapsdk.maps.model.MarkerOptions

class MapActivity : BaseToolbarActivity() {
    companion object {
        /**
         * These are the Intent extra keys; onCreate reads the store key with getParcelable and the
         * brand key with getSerializable, so each value must be stored with the matching type.
         */
        private const val StoreModel_PARAM = "StoreModel_PARAM"
        private const val BrandDetailModel_PARAM = "BrandDetailModel_PARAM"

        fun newInstance(context: Context, store: StoreModel) {
            val intent = Intent(context, MapActivity::class.java)
            // The cast selects the Parcelable overload of putExtra, which matches the
            // getParcelable read in onCreate, and it throws ClassCastException if StoreModel is
            // not Parcelable.
            intent.putExtra(StoreModel_PARAM, store as android.os.Parcelable)
            context.startActivity(intent)
        }

        fun newInstance(context: Context, brand: BrandDetailModel) {
            val intent = Intent(context, MapActivity::class.java)
            // This value is read back in onCreate with getSerializable followed by a safe cast to
            // BrandDetailModel.
            intent.putExtra(BrandDetailModel_PARAM, brand)
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_map)
        DialogHelper.hideLoading()

        // The view is looked up by id again in each lifecycle override rather than kept in a
        // field.
        val mapView = findViewById<MapView>(R.id.mapview)

        //获取地图对象
        val tencentMap = mapView.map
        //使能路况显示
        tencentMap.isTrafficEnabled = true
        // The store extra wins when both are present, and the brand branch below runs only when
        // this lookup gives null; in either branch the camera starts at zoom 13 with no tilt or
        // rotation.
        intent.extras?.getParcelable<StoreModel>(StoreModel_PARAM)?.let { store ->
            findViewById<TextView>(R.id.tvName).text = store.name
            findViewById<TextView>(R.id.tvAddr).text = store.address
            //地图初始化时，地图中心点移动值设置的经纬度位置
            tencentMap.moveCamera(
                CameraUpdateFactory.newCameraPosition(
                    CameraPosition(
                        LatLng(store.lat, store.lng),
                        13f,
                        0f,
                        0f
                    )
                )
            )

            //添加一个Marker覆盖物
            val markerOptions = MarkerOptions()
            //设置显示的经纬度位置
            markerOptions.position(LatLng(store.lat, store.lng))
            //设置覆盖物的标题
            markerOptions.title(store.name)
            // Centres the marker icon on the coordinate; the brand branch keeps the default anchor
            // and uses the default marker colour instead of R.color.red11.
            markerOptions.anchor(0.5f, 0.5f)
            //修改标注的样式
            markerOptions.icon(
                BitmapDescriptorFactory.defaultMarker(
                    resources.getColor(
                        R.color.red11
                    )
                )
            )
            //设置 Marker Options 属性时，设置为可拖动的
            markerOptions.draggable(true)
            //根据 Marker Options 对象，创建 Marker 覆盖物
            tencentMap.addMarker(markerOptions).showInfoWindow()

            // The click handler captures this store, so it always navigates to the place shown,
            // passing lat and lng as strings along with the name and address.
            findViewById<ImageButton>(R.id.buttonMap).setOnSingleClickListener {
                MapUtil.daoHang(
                    this,
                    store.lat.toString(),
                    store.lng.toString(),
                    store.name,
                    store.address
                )
            }

        } ?: run {
            // A serialized value that is not a BrandDetailModel becomes null through as?, so it
            // falls through to the error path just like a missing extra.
            intent.extras
                ?.getSerializable(BrandDetailModel_PARAM)?.let { it as? BrandDetailModel }
                ?.let { brand ->
                    findViewById<TextView>(R.id.tvName).text = brand.brandName
                    findViewById<TextView>(R.id.tvAddr).text = brand.address
                    //地图初始化时，地图中心点移动值设置的经纬度位置
                    tencentMap.moveCamera(
                        CameraUpdateFactory.newCameraPosition(
                            CameraPosition(
                                LatLng(brand.lat, brand.lng),
                                13f,
                                0f,
                                0f
                            )
                        )
                    )

                    //添加一个Marker覆盖物
                    val markerOptions = MarkerOptions()
                    //设置显示的经纬度位置
                    markerOptions.position(LatLng(brand.lat, brand.lng))
                    //设置覆盖物的标题
                    markerOptions.title(brand.brandName)
                    //修改标注的样式
                    markerOptions.icon(BitmapDescriptorFactory.defaultMarker())
                    //设置 Marker Options 属性时，设置为可拖动的
                    markerOptions.draggable(true)
                    //根据 Marker Options 对象，创建 Marker 覆盖物
                    tencentMap.addMarker(markerOptions).showInfoWindow()

                    // This is the same navigation call as the store branch, with brandName as the
                    // label.
                    findViewById<ImageButton>(R.id.buttonMap).setOnSingleClickListener {
                        MapUtil.daoHang(
                            this,
                            brand.lat.toString(),
                            brand.lng.toString(),
                            brand.brandName,
                            brand.address
                        )
                    }
                } ?: run {
                // Reached when neither extra produced a model; finishing closes the screen instead
                // of leaving a map with no place on it.
                showToast(this, "店铺传输错误")
                finish()
            }
        }
    }

    /**
     * Each override calls the MapView before super so the map's lifecycle follows the activity's,
     * and onDestroy is the last call, releasing the map along with the activity.
     */
    override fun onStart() {
        findViewById<MapView>(R.id.mapview).onStart()
        super.onStart()
    }

    override fun onResume() {
        findViewById<MapView>(R.id.mapview).onResume()
        super.onResume()
    }

    override fun onPause() {
        findViewById<MapView>(R.id.mapview).onPause()
        super.onPause()
    }

    override fun onStop() {
        findViewById<MapView>(R.id.mapview).onStop()
        super.onStop()
    }

    override fun onDestroy() {
        findViewById<MapView>(R.id.mapview).onDestroy()
        super.onDestroy()
    }
}
