/*
 * Binds DealModel entries to home-screen deal tiles, each showing a Glide-loaded image with a
 * progress spinner and the deal's name. Tapping a tile writes the deal's external link, not its
 * id, into the static ParamUtils.productCategory and then starts ProductList. The value reaches
 * that screen only through the shared static field, so the field has to be assigned before
 * startActivity, which onClick does in that order. The list is kept by reference and read on every
 * bind and count.
 */
package com.brivevio.mazbox.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.brivevio.mazbox.R;
import com.brivevio.mazbox.activity.ProductList;
import com.brivevio.mazbox.model.client.DealModel;
import com.brivevio.mazbox.utils.ParamUtils;

import java.util.List;

public class RecyclerAdapterHomeDeal extends RecyclerView.Adapter<RecyclerAdapterHomeDeal.MyViewHolder> {

    private Context mContext;
    /**
     * Not copied, so the caller's later changes to this list appear only after the adapter is
     * notified.
     */
    private List<DealModel> dealItems;

    public RecyclerAdapterHomeDeal(Context mContext, List<DealModel> dealItems) {
        this.mContext = mContext;
        this.dealItems = dealItems;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.deal_home_items, viewGroup, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final MyViewHolder holder, int i) {
        final DealModel dealModel = dealItems.get(i);

        // The same listener handles both outcomes: the spinner goes away whether the image loads
        // or fails. Each callback returns false so Glide still delivers the result, or its error
        // handling, to dealImage itself.
        Glide.with(mContext).load(dealModel.getDealImage()).listener(new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                holder.popularProgress.setVisibility(View.GONE);
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                holder.popularProgress.setVisibility(View.GONE);
                return false;
            }
        }).into(holder.dealImage);

        holder.dealName.setText(dealModel.getDealName());

        holder.dealLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // For a deal whose external link is null, the static field becomes null, replacing
                // any earlier category.
                ParamUtils.productCategory = dealModel.getExternalLink();
                Intent i = new Intent(mContext, ProductList.class);
                // No extras are added to the Intent; ProductList has to take its input from
                // ParamUtils.productCategory.
                mContext.startActivity(i);
            }
        });
    }

    @Override
    public int getItemCount() {
        return dealItems.size();
    }

    /**
     * Finds the tile's name, image, clickable layout and spinner in deal_home_items once, when the
     * row is inflated.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView dealName;
        private ImageView dealImage;
        private RelativeLayout dealLayout;
        private ProgressBar popularProgress;

        private MyViewHolder(View itemView) {
            super(itemView);
            dealName = itemView.findViewById(R.id.dealName);
            dealImage = itemView.findViewById(R.id.dealImage);
            dealLayout = itemView.findViewById(R.id.dealLayout);
            popularProgress = itemView.findViewById(R.id.popularProgress);
        }
    }
}
