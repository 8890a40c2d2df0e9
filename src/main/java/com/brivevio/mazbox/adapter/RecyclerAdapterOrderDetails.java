/*
 * Fills the rows of the order details screen, one per ordered product, with its image, name,
 * discount, cost price, selling price and quantity. The image is loaded with Glide, and the cost
 * price is drawn with strike-through on every bind. The adapter reads its list only by position
 * and size, with no click handling.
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
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.brivevio.mazbox.R;
import com.brivevio.mazbox.model.client.OrderItemDetail;

import java.util.List;

/**
 *
 *
 * A Class to populate the items in Order Details Activity.
 *
 * **/

public class RecyclerAdapterOrderDetails extends RecyclerView.Adapter<RecyclerAdapterOrderDetails.MyViewHolder> {

    /**
     * Indexed by position in onBindViewHolder; its size is the row count.
     */
    private List<OrderItemDetail> orderDetailList;
    /**
     * Package-private; used only as the Glide request context.
     */
    Context context;

    public RecyclerAdapterOrderDetails(Context c, List<OrderItemDetail> orderDetailList) {
        this.orderDetailList = orderDetailList;
        this.context = c;

    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.order_details_item, parent, false);
        return new MyViewHolder(itemView);
    }

    /**
     * Caches the image and the five text views of one inflated row.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {

        private TextView productNameOrder, cashBackValue, costPriceValue,
                priceItemValue, qtyVal;
        private ImageView imagePro;

        MyViewHolder(View view) {
            super(view);
            imagePro = view.findViewById(R.id.imagePro);
            productNameOrder = view.findViewById(R.id.productNameOrder);
            cashBackValue = view.findViewById(R.id.cashBackValue);
            costPriceValue = view.findViewById(R.id.costPriceValue);
            priceItemValue = view.findViewById(R.id.priceItemValue);
            qtyVal = view.findViewById(R.id.qtyVal);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        OrderItemDetail orderItemDetail = orderDetailList.get(position);

        // No listener or placeholder is set, so a failed load simply leaves the image as Glide's
        // default error result.
        Glide.with(context).load(orderItemDetail.getImageurl())
                .into(holder.imagePro);

        holder.productNameOrder.setText(orderItemDetail.getProductname());
        holder.cashBackValue.setText(orderItemDetail.getDiscount());
        holder.costPriceValue.setText(orderItemDetail.getCostprice());
        holder.priceItemValue.setText(orderItemDetail.getSellingprice());
        holder.qtyVal.setText(orderItemDetail.getQty());

        // Applied on each bind, unlike the cart adapter which does it once per holder. Because the
        // flag is OR-ed in, repeating it on a recycled row changes nothing.
        strikeThroughText(holder.costPriceValue);
    }

    /**
     * Keeps the view's existing paint flags and adds only strike-through.
     */
    private void strikeThroughText(TextView textView) {
        textView.setPaintFlags(textView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
    }

    @Override
    public int getItemCount() {
        return orderDetailList.size();
    }
}
