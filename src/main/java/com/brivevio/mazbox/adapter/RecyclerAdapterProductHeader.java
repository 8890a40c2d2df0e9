/*
 * Shows a product list's category headers as tappable cards. A tap makes the hosting ProductList
 * reload both the product data and the header row for the tapped id. The id is then stored in the
 * static ParamUtils.catId, so mContext must be a ProductList.
 */
package com.brivevio.mazbox.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brivevio.mazbox.R;
import com.brivevio.mazbox.activity.ProductList;
import com.brivevio.mazbox.model.client.HeaderModelCl;
import com.brivevio.mazbox.utils.ParamUtils;

import java.util.List;

public class RecyclerAdapterProductHeader extends RecyclerView.Adapter<RecyclerAdapterProductHeader.MyViewHolder> {
    /**
     * Cast to ProductList on each tap. Any other Context throws ClassCastException at click time,
     * not at construction.
     */
    private Context mContext;
    private List<HeaderModelCl> headerItems;

    public RecyclerAdapterProductHeader(Context mContext, List<HeaderModelCl> headerItems) {
        this.mContext = mContext;
        this.headerItems = headerItems;

    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.product_list_header_item, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        // Final so the listener captures this header's model instead of looking the list up by
        // position later.
        final HeaderModelCl headerModel = headerItems.get(position);

        holder.headerName.setText(headerModel.getName());
        holder.headerClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((ProductList)mContext).callProductListData(headerModel.getId());
                ((ProductList)mContext).callProductListHeader(headerModel.getId());
                // Set after both calls. Anything that reads catId synchronously inside those calls
                // still sees the previous id.
                ParamUtils.catId = headerModel.getId();
            }
        });
    }

    @Override
    public int getItemCount() {
        // One card per header; an empty list shows nothing.
        return headerItems.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder{
        private TextView headerName;
        private CardView headerClick;

        private MyViewHolder(View view) {
            super(view);

            headerName = (TextView) view.findViewById(R.id.headerName);
            headerClick = (CardView) view.findViewById(R.id.headerClick);
        }
    }
}
