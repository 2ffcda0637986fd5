/*
 * Builds the home screen. onCreateView inflates the layout, attaches a HomeAdapter to the recycler
 * view, sets click handlers for city choice, search, customer service, messages and the safeguard
 * image, and starts the first load. onRefresh resets the adapter's paging and products, then fills
 * each adapter section through callbacks from XKCApiService.homeRequest and stops the swipe
 * spinner when that request ends. onResume looks up the device's city when location permission is
 * held and, if it differs from ApiConfig.cityModel, shows a banner whose button switches city and
 * refreshes. homeAdapter is set only in onCreateView, so every refresh path depends on that having
 * run first.
 */
package com.mimevex.xiangkucun.view.main.fragment.home

import android.Manifest
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.mimevex.xiangkucun.R
import com.mimevex.xiangkucun.adapter.RecyclerViewLoadMoreAdapter
import com.mimevex.xiangkucun.bean.ApiConfig
import com.mimevex.xiangkucun.bean.CityModel
import com.mimevex.xiangkucun.bean.HomeCategoryModel
import com.mimevex.xiangkucun.network.XKCApiService
import com.mimevex.xiangkucun.utils.AppData
import com.mimevex.xiangkucun.utils.UserHelper
import com.mimevex.xiangkucun.utils.extension.setOnSingleClickListener
import com.mimevex.xiangkucun.utils.extension.startNewActivity
import com.mimevex.xiangkucun.view.dialog.CityDialog
import com.mimevex.xiangkucun.view.dialog.ImageDialog
import com.mimevex.xiangkucun.view.main.fragment.home.adapter.FilterAdapter
import com.mimevex.xiangkucun.view.main.fragment.home.adapter.HomeAdapter
import com.mimevex.xiangkucun.view.message.MessageActivity
import com.mimevex.xiangkucun.view.search.SearchActivity
import com.qiyukf.unicorn.api.ConsultSource
import com.qiyukf.unicorn.api.Unicorn
import pub.devrel.easypermissions.EasyPermissions

class HomeFragment : Fragment(), FilterAdapter.OnListInteractionListener {

    /**
     * Set by onResume only when the located city differs from the current one; the change-city
     * button reads it, and it stays null until a match is found.
     */
    private var currentCityModel: CityModel? = null

    /**
     * Assigned in onCreateView; calling onRefresh() before then throws because the lateinit
     * property is still unset.
     */
    lateinit var homeAdapter : HomeAdapter

    companion object {



    }

    private var indexSelected = 0


    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        val root = inflater.inflate(R.layout.fragment_home, container, false)

        homeAdapter = HomeAdapter(object : HomeAdapter.OnListInteractionListener {
            override fun onChangeProductType() {
                // Loads the page given by the adapter's own productType and productPageIndex, so
                // the adapter must update both before calling this hook.
                XKCApiService.products(homeAdapter.productType,homeAdapter.productPageIndex){
                    it.onSuccess {
                       homeAdapter.addProducts(it)
                        // Scrolls to the first newly added row: with 30 rows after adding a page
                        // of 10, position is 20. An empty page gives itemCount minus one instead,
                        // the last row.
                        var position = homeAdapter.itemCount - it.size
                        if (it.isEmpty()){
                            position -= 1
                        }
                        root.findViewById<RecyclerView>(R.id.recyclerViewHome)?.scrollToPosition(position)
                    }.onFailure {
                        // A failed page only flips the footer to error; the products already shown
                        // are kept.
                        homeAdapter.state = RecyclerViewLoadMoreAdapter.FooterState.error
                    }
                }
            }

        })

        val recyclerView = root.findViewById<RecyclerView>(R.id.recyclerViewHome)
        recyclerView.adapter = homeAdapter

        XKCApiService.districtcity { listResult ->
            listResult.onSuccess { list ->
                AppData.districts.clear()
                // Prepends a placeholder entry with zero ids ahead of the fetched districts, so
                // real districts start at index 1 in AppData.districts.
                AppData.districts.add(HomeCategoryModel( 0,"", "全部", 0))
                AppData.districts.addAll(list)
            }
        }

        val layoutCity = root.findViewById<LinearLayout>(R.id.layoutCity)
        layoutCity.setOnSingleClickListener {
            CityDialog.Builder(requireContext(),
                    AppData.citySelectIndex,
                    object : CityDialog.CityAdapter.OnListInteractionListener {
                        override fun onSelected(position: Int) {
                            // Reads the name from ApiConfig.cityModel rather than from position,
                            // so the label shows whatever city model is current when the callback
                            // runs.
                            root.findViewById<TextView>(R.id.tvCityName).text = ApiConfig.cityModel.name
                            root.findViewById<CardView>(R.id.cardLocation).visibility = View.GONE
                             // A new city restarts the whole feed from page one.
                             onRefresh(root)
                        }
                    }).create().show()
        }

        val layoutSearch = root.findViewById<LinearLayout>(R.id.layoutSearch)
        layoutSearch.setOnSingleClickListener {
            activity?.startNewActivity(SearchActivity::class.java)
        }

        val buttonKeFu = root.findViewById<ImageButton>(R.id.buttonKeFu)
        buttonKeFu.setOnSingleClickListener {
            // The third argument is the user's nickname, or an empty string when no user info is
            // stored.
            val source = ConsultSource(
                    "首页",
                    "客服咨询",
                    UserHelper.getUserInfoModel()?.nickname ?: ""
            )
            Unicorn.openServiceActivity(context, "客服咨询", source)
        }

        val buttonMessage = root.findViewById<ImageButton>(R.id.buttonMessage)
        buttonMessage.setOnSingleClickListener {
            activity?.startNewActivity(MessageActivity::class.java)
        }

        root.findViewById<TextView>(R.id.tvCityName).text = ApiConfig.cityModel.name
        root.findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).setOnRefreshListener {
            onRefresh(root)
        }
        // First load happens here, after every listener is set, so the spinner and footer are
        // already bound to this root.
        onRefresh(root)

        val buttonCloseLocation = root.findViewById<ImageButton>(R.id.buttonCloseLocation)
        buttonCloseLocation.setOnSingleClickListener {
            root.findViewById<CardView>(R.id.cardLocation).visibility = View.GONE
        }
        val buttonChangeCity = root.findViewById<Button>(R.id.buttonChangeCity)
        buttonChangeCity.setOnSingleClickListener {
            currentCityModel?.let {
                ApiConfig.cityModel = it
                // The model came from AppData.citys, so indexOf finds it while that list is
                // unchanged; if the list was replaced in between, the index becomes -1.
                AppData.citySelectIndex = AppData.citys.indexOf(it)
                root.findViewById<TextView>(R.id.tvCityName).text = it.name
                onRefresh(view)
            }
            // The banner is hidden whether or not a located city was stored.
            root.findViewById<CardView>(R.id.cardLocation).visibility = View.GONE
        }

        val cardSafeguard = root.findViewById<CardView>(R.id.cardSafeguard)
        cardSafeguard.setOnSingleClickListener {
            ImageDialog.Builder(root.context,
                    R.mipmap.ic_safeguard).create().show()
        }

        return root

    }

    override fun onResume() {
        super.onResume()
        // Both location permissions must already be granted. Nothing is requested here, so without
        // them the banner never appears.
        if (!EasyPermissions.hasPermissions(requireContext(), Manifest.permission.ACCESS_FINE_LOCATION,Manifest.permission.ACCESS_COARSE_LOCATION)) return
            XKCApiService.getBaiduAdress { result ->
                result.onSuccess {
                    var item: CityModel? = null
                    for (city in AppData.citys) {
                        // Matches in both directions: a located name "X市" matches the list entry
                        // "X", and a longer list name matches a shorter located name. The first
                        // match in AppData.citys wins because of the break.
                        if (it.result.addressComponent.city.contains(city.name) || city.name.contains(it.result.addressComponent.city)) {
                            item = city
                            break
                        }
                    }
                    item?.let { model ->
                        if (model.name == ApiConfig.cityModel.name) return@getBaiduAdress
                        currentCityModel = item
                        view?.findViewById<TextView>(R.id.tvLocationCity)?.text = "\"" + model.name + "\""
                        view?.findViewById<Button>(R.id.buttonChangeCity)?.text = "切换到" + model.name
                        view?.findViewById<CardView>(R.id.cardLocation)?.visibility = View.VISIBLE
                    }
                }
        }
    }


    override fun onDestroyView() {
        // Dropping the adapter recycles the rows, which stops the downline row's countdown.
        view?.findViewById<RecyclerView>(R.id.recyclerViewHome)?.adapter = null
        super.onDestroyView()
    }

    /**
     * For callers outside the fragment. It uses the fragment's current view, and when that is null
     * only the adapter state is reset.
     */
    fun onRefresh() {
        onRefresh(view)
    }

    /**
     * Runs in a fixed order: it shows the spinner, sets the footer to loading, resets paging to
     * page 1, clears products and redraws, and only then fetches. Each section callback replaces
     * one adapter field, and the final callback reports overall success or failure.
     */
    fun onRefresh(view: View?) {
        view?.findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout)?.isRefreshing = true
        homeAdapter.state = RecyclerViewLoadMoreAdapter.FooterState.loading
        homeAdapter.productPageIndex = 1
        homeAdapter.products.clear()
        homeAdapter.refreshCategory(view?.context)
        homeAdapter.notifyDataSetChanged()

        XKCApiService.homeRequest(homeAdapter.productType,
                {
                    homeAdapter.topBanners = it
                }, {
            homeAdapter.categorys = it
            // Keeps a global copy of the categories in AppData alongside the adapter's copy.
            AppData.setCategorys(it)
        }, {
            homeAdapter.commons = it
        }, {
            homeAdapter.centerBanners = it
        },{
            homeAdapter.todayBooks = it
        },{
            homeAdapter.todayRec = it
        },{
            homeAdapter.downlines = it
        },{
            // Areas whose list is empty are dropped so they get no section.
            homeAdapter.areaProducts = it.filter { it.list.isNotEmpty() }
        }, {
            // Appends rather than replaces; the earlier products.clear() is what keeps refreshes
            // from duplicating products.
            homeAdapter.addProducts(it)
        }){
            it.onSuccess {
                homeAdapter.state = RecyclerViewLoadMoreAdapter.FooterState.idle
                // Runs only after every section has arrived, once the request reports success.
                homeAdapter.resetTypes()
                view?.findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout)?.isRefreshing = false
                view?.findViewById<RecyclerView>(R.id.recyclerViewHome)?.visibility = View.VISIBLE
                XKCApiService.getListArrayByCategory {  }
            }

            it.onFailure {
              // On failure only the spinner stops; the footer stays in loading state and the
              // recycler view's visibility is left unchanged.
              view?.findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout)?.isRefreshing = false
            }
        }


    }

    override fun onSelected(position: Int) {
        // Records the filter row chosen through FilterAdapter's listener.
        indexSelected = position
    }
}
