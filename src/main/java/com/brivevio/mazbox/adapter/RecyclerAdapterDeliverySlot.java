/*
 * Lists delivery slots as radio buttons in a RecyclerView and allows one checked slot at a time.
 * The checked slot is held only as the position in lastSelectedPosition; each bind checks the row
 * whose position matches, and a tap updates that position and rebinds every row. The Context
 * passed in must be an OrderReview, since a tap casts it to reach its slotText view.
 */
package com.brivevio.mazbox.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import com.brivevio.mazbox.R;
import com.brivevio.mazbox.activity.OrderReview;
import com.brivevio.mazbox.model.client.DeliveryModel;

import java.util.List;

public class RecyclerAdapterDeliverySlot extends RecyclerView.Adapter<RecyclerAdapterDeliverySlot.MyViewHolder> {
    private Context mContext;
    private List<DeliveryModel> deliverySlotList;

    /**
     * -1 matches no position, so no slot is checked until the user taps one.
     */
    private int lastSelectedPosition = -1;

    public RecyclerAdapterDeliverySlot(Context mContext, List<DeliveryModel> deliverySlotList) {
        this.mContext = mContext;
        this.deliverySlotList = deliverySlotList;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.delivery_slot_items, viewGroup, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final MyViewHolder holder, int i) {
        final DeliveryModel deliveryModel = deliverySlotList.get(i);

        // Shipcheck "0" shows the slot as full, red and disabled; "1" shows it as selectable in
        // black. Any other value leaves the text, colour and enabled state the row already had.
        if (deliveryModel.getShipcheck().equals("0")) {
            holder.deliverySlotRadio.setText(deliveryModel.getDeliveryTime() + " (Slot Full)");
            holder.deliverySlotRadio.setTextColor(mContext.getResources().getColor(R.color.red));
            holder.deliverySlotRadio.setEnabled(false);
        } else if (deliveryModel.getShipcheck().equals("1")) {
            holder.deliverySlotRadio.setText(deliveryModel.getDeliveryTime());
            holder.deliverySlotRadio.setTextColor(mContext.getResources().getColor(R.color.black));
            holder.deliverySlotRadio.setEnabled(true);
        }
        // Calling setChecked on every bind clears a check a row held from an earlier selection,
        // which is how the previous slot loses its check after notifyDataSetChanged.
        holder.deliverySlotRadio.setChecked(i == lastSelectedPosition);

        // A tap copies the slot's delivery id into OrderReview.slotText, which is where the choice
        // is recorded, and rebinds the rows so that only the tapped slot stays checked.
        holder.deliverySlotRadio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((OrderReview)mContext).slotText.setText(deliveryModel.getDeliveryId());
                // getAdapterPosition gives the row's current position, which can differ from the i
                // captured when this listener was bound.
                lastSelectedPosition = holder.getAdapterPosition();
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getItemCount() {
        return deliverySlotList.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Returning the position makes each row its own view type, so a holder is reused only for
        // the position it was first built for.
        return position;
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        private RadioButton deliverySlotRadio;

        private MyViewHolder(View itemView) {
            super(itemView);
            deliverySlotRadio = itemView.findViewById(R.id.deliverySlotRadio);
        }
    }
}
