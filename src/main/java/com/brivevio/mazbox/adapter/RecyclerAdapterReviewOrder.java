/*
 * Renders a read-only list of order lines. Each row loads the product image with Glide and fills
 * cashback, product name, struck-out cost price, selling price and quantity from the model. A
 * holder is reused across rows, so all of these values are set on every bind.
 */
package com.brivevio.mazbox.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.brivevio.mazbox.R;
import com.brivevio.mazbox.model.client.ReviewModel;

import java.util.List;

public class RecyclerAdapterReviewOrder extends RecyclerView.Adapter<RecyclerAdapterReviewOrder.MyViewHolder> {
    private Context mContext;
    /**
     * The caller's list itself. The adapter never changes it, and an owner that does must notify
     * the adapter before rows change.
     */
    private List<ReviewModel> reviewItems;

    public RecyclerAdapterReviewOrder(Context mContext, List<ReviewModel> reviewItems) {
        this.mContext = mContext;
        this.reviewItems = reviewItems;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.order_review_item, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        ReviewModel reviewModel = reviewItems.get(position);

            // Loading into a recycled ImageView replaces that view's earlier Glide request, so a
            // slow earlier load does not land on the reused row.
            Glide.with(mContext)
                    .load(reviewModel.getImageItemReview())
                    .into(holder.imageItemReview);
            holder.cashBackField.setText(reviewModel.getCashBack());
            holder.productDescription.setText(reviewModel.getProductName());
            holder.costPriceReview.setText(reviewModel.getCostPriceReview());
            holder.SellingPriceReview.setText(reviewModel.getSellingPriceReview());
            holder.qtyReview.setText(reviewModel.getQtyReview());


        holder.imageItemReview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
    }

    class MyViewHolder extends RecyclerView.ViewHolder{
        private TextView cashBackField,productDescription,costPriceReview,SellingPriceReview,qtyReview;
        private ImageView imageItemReview;
        private RelativeLayout reviewItemLayout;

        private MyViewHolder(View view) {
            super(view);

            cashBackField = (TextView) view.findViewById(R.id.cashBackField);
            productDescription = (TextView) view.findViewById(R.id.productDescription);
            costPriceReview = (TextView) view.findViewById(R.id.costPriceReview);
            SellingPriceReview = (TextView) view.findViewById(R.id.SellingPriceReview);
            qtyReview = (TextView) view.findViewById(R.id.qtyReview);
            imageItemReview = (ImageView) view.findViewById(R.id.imageItemReview);
            reviewItemLayout = (RelativeLayout) view.findViewById(R.id.reviewItemLayout);
            // Done once per inflated row, not on every bind, because the paint flag stays on the
            // TextView across recycling.
            strikeThroughText(costPriceReview);
        }
    }

    /**
     * OR-ing adds the strike-through without clearing the view's other paint flags.
     */
    private void strikeThroughText(TextView textView) {
        textView.setPaintFlags(textView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
    }
    @Override
    public int getItemCount() {
        // One row per order line; an empty list shows none.
        return reviewItems.size();
    }

}
