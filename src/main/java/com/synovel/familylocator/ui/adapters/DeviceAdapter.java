/*
 * Shows a device list from a database cursor in a RecyclerView: one header row for a single
 * MyItem, cursor rows for devices, and a footer row with an add button. onCreateViewHolder picks a
 * holder class by view type, and onBindViewHolder then fills the holder according to its class.
 * Each holder forwards clicks to the shared RecyclerViewClickListener through a different
 * callback, so the caller learns which kind of row was tapped. The footer label lives in the
 * adapter and is pushed into the footer on every bind.
 */
package com.synovel.familylocator.ui.adapters;

import android.content.Context;
import android.database.Cursor;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.synovel.familylocator.ui.custom_views.DeviceItemFooter;
import com.synovel.familylocator.ui.custom_views.DeviceItemView;
import com.synovel.familylocator.ui.listeners.RecyclerViewClickListener;
import com.synovel.familylocator.utils.CursorRecyclerViewAdapter;
import com.synovel.familylocator.utils.MyItem;

public class DeviceAdapter extends CursorRecyclerViewAdapter<RecyclerView.ViewHolder> {
    /**
     * Receives the clicks of all three holder kinds; it is set in the constructor and used without
     * a null check.
     */
    RecyclerViewClickListener listener;
    MyItem headerItem;
    /**
     * Shown on the footer button at each bind; setFooterText replaces it.
     */
    String footerText = "Add Device";

    public DeviceAdapter(Context context, Cursor c, RecyclerViewClickListener listener, MyItem item) {
        super(context, c, false,true);
        this.listener = listener;
        this.headerItem = item;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, Cursor cursor) {

        // Only device rows use the cursor argument; the header binds the stored headerItem and the
        // footer only its text, whatever row the cursor is on.
        if (holder instanceof ViewHolder) {
            ((ViewHolder) holder).deviceView.bindCursor(cursor);
        } else if (holder instanceof HeaderViewHolder) {
            ((HeaderViewHolder) holder).deviceView.bindItem(headerItem);
        }else if (holder instanceof FooterViewHolder){
            ((FooterViewHolder)holder).footerView.setButtonText(footerText);
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // 0 = header, 2 = footer, 1 = cursor row
        if (viewType == 0) {
            return new HeaderViewHolder(new DeviceItemView(parent.getContext()));
        }else if (viewType == 2){
            return new FooterViewHolder(new DeviceItemFooter(parent.getContext()));
        } else if (viewType == 1) {
            return new ViewHolder(new DeviceItemView(parent.getContext()));
        }
        return null;
    }

    class HeaderViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private final DeviceItemView deviceView;

        public HeaderViewHolder(DeviceItemView deviceView) {
            super(deviceView);
            this.deviceView = deviceView;
            this.deviceView.mView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Always reports position 0, whatever the holder's adapter position.
            listener.onItemClick(v, 0);
        }
    }

    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private final DeviceItemView deviceView;

        public ViewHolder(DeviceItemView deviceView) {
            super(deviceView);
            this.deviceView = deviceView;
            // Both the item itself and its inner mView forward clicks, so either target reaches
            // onDeviceItemClick.
            this.deviceView.setOnClickListener(this);
            this.deviceView.mView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // getAdapterPosition is read at click time, so it reflects moves since the bind, and
            // it is RecyclerView.NO_POSITION (-1) while the row is being removed.
            listener.onDeviceItemClick(v, getCursor(), getAdapterPosition());
        }
    }

    class FooterViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private final DeviceItemFooter footerView;

        public FooterViewHolder(DeviceItemFooter deviceItemFooter) {
            super(deviceItemFooter);
            this.footerView = deviceItemFooter;
            // Clicks on the row and on the add button both go to onAddDeviceClick.
            this.footerView.mView.setOnClickListener(this);
            this.footerView.mBtnAdd.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            listener.onAddDeviceClick(view, getAdapterPosition());
        }
    }

    /**
     * notifyDataSetChanged rebinds every visible row, not just the footer, so the new text shows
     * at once.
     */
    public void setFooterText(String text){
        footerText = text;
        notifyDataSetChanged();

    }
}
