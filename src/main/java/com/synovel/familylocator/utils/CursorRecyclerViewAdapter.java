/*
 * Maps adapter positions onto cursor rows, with room for an optional header and footer. Subclasses
 * bind rows through the cursor overload, and swapCursor replaces the data and refreshes the whole
 * list.
 */
package com.synovel.familylocator.utils;

import android.content.Context;
import android.database.Cursor;
import android.support.v7.widget.RecyclerView;

/**
 * RecyclerView adapter over a cursor, with an optional header row before the cursor's rows and
 * an optional footer row after them. View types are 0 for the header, 1 for a cursor row and 2
 * for the footer.
 */
public abstract class CursorRecyclerViewAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
    private Cursor cursor;
    private final boolean hasHeader;
    private final boolean hasFooter;

    public CursorRecyclerViewAdapter(Context context, Cursor cursor, boolean hasHeader, boolean hasFooter) {
        this.cursor = cursor;
        this.hasHeader = hasHeader;
        this.hasFooter = hasFooter;
    }

    /**
     * Binds one row. For a cursor row the cursor has been moved to that row; header and footer
     * get the cursor where it stands.
     */
    public abstract void onBindViewHolder(VH holder, Cursor cursor);

    public Cursor getCursor() {
        return cursor;
    }

    private int getCursorCount() {
        // A null or closed cursor counts as zero rows, so the header and footer still show.
        return cursor == null || cursor.isClosed() ? 0 : cursor.getCount();
    }

    @Override
    public int getItemCount() {
        return getCursorCount() + (hasHeader ? 1 : 0) + (hasFooter ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        if (hasHeader && position == 0) {
            return 0;
        }
        // Checked after the header, so with both flags set and no rows, position 0 is the header
        // and position 1 is the footer.
        if (hasFooter && position == getItemCount() - 1) {
            return 2;
        }
        return 1;
    }

    @Override
    public void onBindViewHolder(VH holder, int position) {
        if (getItemViewType(position) == 1) {
            // Skips past the header: with a header present, adapter position 3 maps to cursor row
            // 2.
            cursor.moveToPosition(position - (hasHeader ? 1 : 0));
        }
        onBindViewHolder(holder, cursor);
    }

    /**
     * Shows the new cursor and returns the old one, which is not closed: its loader owns it.
     */
    public Cursor swapCursor(Cursor newCursor) {
        Cursor old = cursor;
        cursor = newCursor;
        // Signals a full change, since both the row count and every row may be different.
        notifyDataSetChanged();
        return old;
    }
}
