/*
 * Shows a vertical list of product strips, each a titled row that holds its own horizontal
 * RecyclerView. Every bind builds a new RecyclerAdapterHomeSub over that strip's product details
 * and installs it in the row's inner list, together with a new horizontal LinearLayoutManager and
 * default animator. The outer adapter keeps only the strip list it was given; the shared
 * recyclerAdapterHomeSub field holds whichever inner adapter was built last.
 */
package com.brivevio.mazbox.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brivevio.mazbox.R;
import com.brivevio.mazbox.model.response.Stripprodetail;

import java.util.ArrayList;
import java.util.List;

public class RecyclerAdapterHomeProduct extends RecyclerView.Adapter<RecyclerAdapterHomeProduct.MyViewHolder> {

    private RecyclerAdapterHomeSub recyclerAdapterHomeSub;
    /**
     * The empty ArrayList is replaced by the constructor argument, so the list actually used is
     * the caller's.
     */
    private List<Stripprodetail> stripprodetailArrayList = new ArrayList<>();
    private Context mContext;

    public RecyclerAdapterHomeProduct(Context mContext, List<Stripprodetail> stripprodetailArrayList) {
        this.mContext = mContext;
        this.stripprodetailArrayList = stripprodetailArrayList;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.home_cat_item, viewGroup, false);
        return new MyViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull final MyViewHolder holder, final int i) {
        final Stripprodetail stripprodetail = stripprodetailArrayList.get(i);
        holder.stripName.setText(stripprodetail.getStripname());
        // A fresh inner adapter is created on every bind, so a recycled row never shows the
        // previous strip's products; the field is overwritten each time.
        recyclerAdapterHomeSub = new RecyclerAdapterHomeSub(mContext, stripprodetailArrayList.get(i).getProductdetails());
        // A new horizontal layout manager is set on each bind, which also resets the inner list's
        // scroll position for the reused row.
        holder.productsHomeRecycler.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        holder.productsHomeRecycler.setItemAnimator(new DefaultItemAnimator());
        holder.productsHomeRecycler.setAdapter(recyclerAdapterHomeSub);
        // The adapter was just attached, so this call only asks the inner list to lay out all of
        // the strip's products from the start.
        recyclerAdapterHomeSub.notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return stripprodetailArrayList.size();
    }

    @Override
    public long getItemId(int position) {
        // Item ids are plain positions, so an id names a slot in the list, not a particular strip.
        return position;
    }

    class MyViewHolder extends RecyclerView.ViewHolder {

        private TextView stripName;
        private RecyclerView productsHomeRecycler;

        private MyViewHolder(View itemView) {
            super(itemView);
            stripName = itemView.findViewById(R.id.stripName);
            productsHomeRecycler = itemView.findViewById(R.id.productsHomeRecycler);
        }
    }
}
