/*
 * Collects a table and an AND-joined where clause with its ordered arguments through chained
 * calls, then runs them as a query or update on a SQLite database. table must be set before query
 * or update, since both read it. where calls may come in any order. Each adds its arguments to one
 * shared list, so the nth placeholder across all clauses gets the nth argument.
 */
package com.synovel.familylocator.data.db.utils;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Locale;

/**
 * Builds the table and selection of a provider query or update. Each where call adds one clause,
 * joined to the others with AND, and its arguments in the same order as its placeholders; a null
 * or empty clause adds nothing.
 */
public class SelectionBuilder {
    private String table;
    private final StringBuilder selection = new StringBuilder();
    private final ArrayList<String> selectionArgs = Lists.newArrayList();

    public SelectionBuilder table(String table) {
        this.table = table;
        return this;
    }

    public SelectionBuilder where(String selection, String... selectionArgs) {
        if (TextUtils.isEmpty(selection)) {
            return this;
        }
        if (this.selection.length() > 0) {
            this.selection.append(" AND ");
        }
        // Each clause is wrapped in parentheses so an OR inside it stays bound to itself:
        // where("a=? OR b=?") then where("c=?") gives (a=? OR b=?) AND (c=?).
        this.selection.append('(').append(selection).append(')');
        if (selectionArgs != null) {
            Collections.addAll(this.selectionArgs, selectionArgs);
        }
        return this;
    }

    private String getSelection() {
        // null rather than an empty string, so the database gets no WHERE at all and every row
        // matches.
        return selection.length() == 0 ? null : selection.toString();
    }

    private String[] getSelectionArgs() {
        return selectionArgs.toArray(new String[0]);
    }

    /**
     * A table string may end with its own "group by" (the device join does); it is split off so
     * that the selection goes before it.
     */
    public Cursor query(SQLiteDatabase db, boolean distinct, String[] projection, String orderBy, String limit) {
        String from = table;
        String groupBy = null;
        // Only the lowercased copy is searched; both halves are cut from the original string at
        // the found index. For example, "devices d GROUP BY d.id" gives from "devices d" and
        // groupBy "d.id".
        int groupAt = table.toLowerCase(Locale.US).indexOf(" group by ");
        if (groupAt >= 0) {
            from = table.substring(0, groupAt);
            groupBy = table.substring(groupAt + " group by ".length());
        }
        // No having clause is ever passed; the arguments array is empty, not null, when no where
        // call added any.
        return db.query(distinct, from, projection, getSelection(), getSelectionArgs(), groupBy, null, orderBy, limit);
    }

    public int update(SQLiteDatabase db, ContentValues values) {
        return db.update(table, values, getSelection(), getSelectionArgs());
    }
}
