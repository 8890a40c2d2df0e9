/*
 * Fills one wallet history card per entry, copying order type, order number, credit, debit and
 * time text from the model into the card's TextViews. There is no click handling and no state
 * beyond the list and context.
 */
package com.brivevio.mazbox.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brivevio.mazbox.R;
import com.brivevio.mazbox.model.client.WalletRecycler;

import java.util.List;

public class RecyclerAdapterWallet extends RecyclerView.Adapter<RecyclerAdapterWallet.MyViewHolder> {

    /**
     * The caller's list itself. Rows reflect changes to it only after the owner notifies the
     * adapter.
     */
    private List<WalletRecycler> walletContentList;
    private Context mContext;

    public RecyclerAdapterWallet(Context mContext, List<WalletRecycler> walletContentList){
        this.walletContentList = walletContentList;
        this.mContext = mContext;
    }

    @Override
    public RecyclerAdapterWallet.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.wallet_card_view, parent, false);

        return new RecyclerAdapterWallet.MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerAdapterWallet.MyViewHolder holder, int position) {
        final WalletRecycler walletRecycler = walletContentList.get(position);

        holder.orderType.setText(walletRecycler.getOrderType());
        holder.tvOrderNo.setText(walletRecycler.getTvOrderNo());
        // Credit and debit are both set on every bind, so a recycled card never keeps a value from
        // its previous entry.
        holder.walletCredit.setText(walletRecycler.getWalletCredit());
        holder.walletDebit.setText(walletRecycler.getWalletDebit());
        holder.timeText.setText(walletRecycler.getTimeText());

    }

    @Override
    public int getItemCount() {
        return walletContentList.size();
    }

    /**
     * Looks up the five TextViews once per inflated card, so each bind only sets text.
     */
    class MyViewHolder extends RecyclerView.ViewHolder{
        private TextView orderType, timeText, tvOrderNo,walletCredit,walletDebit;
        MyViewHolder(View view) {
            super(view);

            orderType = (TextView) view.findViewById(R.id.orderType);
            timeText = (TextView) view.findViewById(R.id.timeText);
            tvOrderNo = (TextView) view.findViewById(R.id.tvOrderNo);
            walletCredit = (TextView) view.findViewById(R.id.walletCredit);
            walletDebit = (TextView) view.findViewById(R.id.walletDebit);

        }
    }
}
