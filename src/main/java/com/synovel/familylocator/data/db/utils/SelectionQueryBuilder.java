/*
 * Builds a parameterised selection string and its matching argument array, joining conditions with
 * AND and keeping each value out of the text as a ? placeholder.
 */
package com.synovel.familylocator.data.db.utils;

import java.util.ArrayList;
import java.util.List;

public class SelectionQueryBuilder {
    private StringBuilder selection;
    private List<String> selectionArgs;

    private String pendingSeparator = null;

    public SelectionQueryBuilder() {
        selection = new StringBuilder();
        selectionArgs = new ArrayList<>();
    }

    public String[] getSelectionArgs() {
        return selectionArgs.toArray(new String[0]);
    }

    /**
     * Operation is appended verbatim with no spaces, so addCondition("a", "=", "1") then
     * addCondition("b", ">", "2") gives "a=? AND b>?" with args ["1","2"].
     */
    public SelectionQueryBuilder addCondition(String column, String operation, String value) {
        appendSeparator();

        selection.append(column).append(operation).append("?");
        selectionArgs.add(value);

        pendingSeparator = null;

        return this;
    }

    private void appendSeparator() {
        if (selection.length() != 0) {
            if (pendingSeparator == null) {
                selection.append(" AND ");
            } else {
                selection.append(pendingSeparator);
                pendingSeparator = null;
            }
        }
    }

    @Override
    public String toString() {
        return selection.toString();
    }
}
