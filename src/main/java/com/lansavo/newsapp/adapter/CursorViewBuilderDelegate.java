/*
 * Contract for making a list row view from a Cursor and then filling it, as two separate calls.
 */
package com.lansavo.newsapp.adapter;

import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;

public interface CursorViewBuilderDelegate {
    View newView(Context context, Cursor cursor, ViewGroup parent);

    void bindView(View view, Context context, Cursor cursor);
}
