/*
 * Binds a list of DealModel entries to category cards, each showing a Glide-loaded image, a
 * progress bar and the entry's name. Tapping a card writes that entry's id into the static
 * ParamUtils.productCategory and then starts ProductList. The category therefore reaches the next
 * screen through that shared static field, not through an Intent extra, so the field must be set
 * before startActivity, as onClick does. The adapter keeps the list it was given and reads it on
 * every bind and count.
 */
package com.brivevio.mazbox.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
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

public class RecyclerAdapterCategory extends RecyclerView.Adapter<RecyclerAdapterCategory.MyViewHolder> {

    private Context mContext;
    /**
     * The list is held by reference, not copied, so changes to it only reach the screen once the
     * adapter is notified.
     */
    private List<DealModel> dealItems;

    public RecyclerAdapterCategory(Context mContext, List<DealModel> dealItems) {
        this.mContext = mContext;
        this.dealItems = dealItems;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.category_items, viewGroup, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final MyViewHolder holder, int i) {
        final DealModel dealModel = dealItems.get(i);

        // Both callbacks hide the row's spinner, so it stops after a failed load as well as a
        // successful one. Returning false leaves Glide to put the loaded image, or its failure
        // handling, into categoryImageID.
        Glide.with(mContext).load(dealModel.getDealImage()).listener(new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                holder.categoryProgressBar.setVisibility(View.GONE);
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                holder.categoryProgressBar.setVisibility(View.GONE);
                return false;
            }
        }).into(holder.categoryImageID);

        holder.categoryItemName.setText(dealModel.getDealName());

        holder.catLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The field is static and shared, so each tap overwrites the previous choice; the
                // last card tapped before ProductList opens decides its category.
                ParamUtils.productCategory = dealModel.getId();
                // The Intent carries no extras, and mContext must be able to start activities,
                // which this adapter expects from the Context passed to its constructor.
                Intent i = new Intent(mContext, ProductList.class);
                mContext.startActivity(i);
            }
        });
    }

    @Override
    public int getItemCount() {
        return dealItems.size();
    }

    /**
     * Looks up the four child views of category_items once per inflated row so binding does no
     * further view searches.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView categoryItemName;
        private ImageView categoryImageID;
        private CardView catLayout;
        private ProgressBar categoryProgressBar;

        private MyViewHolder(View itemView) {
            super(itemView);
            categoryItemName = itemView.findViewById(R.id.categoryItemName);
            categoryImageID = itemView.findViewById(R.id.categoryImageID);
            catLayout = itemView.findViewById(R.id.catLayout);
            categoryProgressBar = itemView.findViewById(R.id.categoryProgressBar);
        }
    }
}
