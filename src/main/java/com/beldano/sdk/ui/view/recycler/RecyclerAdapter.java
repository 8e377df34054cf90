/*
 * Base adapter that keeps its items in a public list and reports the list's size as the item
 * count. Subclasses supply holder creation and binding, and callers that change data must notify
 * the adapter themselves.
 */
package com.beldano.sdk.ui.view.recycler;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * A list adapter over data; subclasses create and bind the holders.
 */
public abstract class RecyclerAdapter<T, F extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<F> {
    public final Context context;
    public final List<T> data = new ArrayList<>();

    public RecyclerAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return data.size();
    }
}
