/*
 * Lists the user's orders as cards, each showing the order number, time, state, quantity and
 * total. A tap on a card opens OrderDetails with the order number as the "orderNum" extra and then
 * finishes the hosting activity. That last step casts mContext to Order, so the adapter must be
 * built with an Order activity.
 */
package com.brivevio.mazbox.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brivevio.mazbox.R;
import com.brivevio.mazbox.activity.Order;
import com.brivevio.mazbox.activity.OrderDetails;
import com.brivevio.mazbox.model.client.MyOrderModel;

import java.util.List;

/**
 *
 * A RecyclerAdapter for Order.
 *
 * **/

public class RecyclerAdapterOrder extends RecyclerView.Adapter<RecyclerAdapterOrder.MyViewHolder> {

    /**
     * Read by position in onBindViewHolder; its size is the item count.
     */
    private List<MyOrderModel> orderContentList;
    /**
     * Used to build the Intent and cast to Order to finish it, so it must be the Order activity.
     */
    private Context mContext;

    public RecyclerAdapterOrder(Context mContext, List<MyOrderModel> orderContentList) {
        this.orderContentList = orderContentList;
        this.mContext = mContext;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.order_card_view, parent, false);

        return new MyViewHolder(itemView);
    }

    /**
     * Holds the card and its five text views, looked up once per inflated row.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {

        private TextView textViewOrderNum, textViewTime, tvOrderState,
                textViewOrderQty, textViewOrderTotal;
        private CardView cardViewOrder;

        MyViewHolder(View view) {
            super(view);
            cardViewOrder = view.findViewById(R.id.cardViewOrder);
            textViewOrderNum = view.findViewById(R.id.textViewOrderNum);
            textViewTime = view.findViewById(R.id.textViewTime);
            tvOrderState = view.findViewById(R.id.tvOrderState);
            textViewOrderQty = view.findViewById(R.id.textViewOrderQty);
            textViewOrderTotal = view.findViewById(R.id.textViewOrderTotal);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        // Final so the card's click listener sends the order number of the row bound here.
        final MyOrderModel orderModel = orderContentList.get(position);

        holder.textViewOrderNum.setText(orderModel.getTextViewOrderNum());
        holder.textViewTime.setText(orderModel.getTextViewTime());
        holder.tvOrderState.setText(orderModel.getTvOrderState());
        holder.textViewOrderQty.setText(orderModel.getTextViewOrderQty());
        holder.textViewOrderTotal.setText(orderModel.getOrderTotalCost());
        // The whole card is the tap target.
        holder.cardViewOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(mContext, OrderDetails.class);
                // OrderDetails reads the order under the "orderNum" key, so the two sides must use
                // the same key.
                i.putExtra("orderNum", orderModel.getTextViewOrderNum());
                // Started from the clicked view's context; after that, the Order screen is
                // finished so back navigation does not return to it.
                view.getContext().startActivity(i);
                ((Order) mContext).finish();
            }
        });
    }

    @Override
    public int getItemCount() {
        return orderContentList.size();
    }
}
