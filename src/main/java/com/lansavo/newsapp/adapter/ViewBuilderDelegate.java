/*
 * Contract for creating, filling and releasing a row view for an item of type E.
 */
package com.lansavo.newsapp.adapter;

import android.view.LayoutInflater;
import android.view.View;

public interface ViewBuilderDelegate<E> {
    View newView(LayoutInflater inflater, E item);

    void releaseView(View view, E item);

    void bindView(View view, int position, E item);
}
