/*
 * Binds store rows that show a name and an address, and each row opens MapActivity for its store.
 * Each setter replaces its state and then calls notifyDataSetChanged, so the list and the expend
 * flag can change in either order. getItemCount alone decides how many rows bind.
 */
package com.mimevex.xiangkucun.view.all_product.adapter;

import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.mimevex.xiangkucun.R;
import com.mimevex.xiangkucun.bean.product.StoreModel;
import com.mimevex.xiangkucun.utils.ViewHolderHelper;
import com.mimevex.xiangkucun.view.map.MapActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Store rows of a product or brand; a tap shows the store on the map. Collapsed it shows the first
 * 3 stores, expanded all of them.
 */
public class ProductDetailStoreAdapter extends RecyclerView.Adapter<ViewHolderHelper> {
    private List<StoreModel> storeModels = new ArrayList<>();
    private boolean expend = false;

    public List<StoreModel> getStoreModels() {
        return storeModels;
    }

    public void setStoreModels(List<StoreModel> storeModels) {
        this.storeModels = storeModels;
        notifyDataSetChanged();
    }

    public boolean isExpend() {
        return expend;
    }

    public void setExpend(boolean expend) {
        this.expend = expend;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolderHelper onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return ViewHolderHelper.Companion.createViewHolder(parent, R.layout.item_product_detail_store_item);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolderHelper holder, int position) {
        // position is always below getItemCount, which never exceeds the list size, so this get
        // stays in range.
        StoreModel store = storeModels.get(position);
        ((TextView) holder.itemView.findViewById(R.id.tvName)).setText(store.getName());
        ((TextView) holder.itemView.findViewById(R.id.tvAddress)).setText(store.getAddress());
        // The lambda captures the store bound here, so a recycled row opens the store it now
        // shows.
        holder.itemView.setOnClickListener(v -> MapActivity.Companion.newInstance(v.getContext(), store));
    }

    @Override
    public int getItemCount() {
        // With 5 stores, collapsed gives min(3, 5) = 3 rows and expanded gives 5. With 2 stores
        // both give 2.
        return expend ? storeModels.size() : Math.min(3, storeModels.size());
    }
}
