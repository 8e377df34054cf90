/*
 * Lets subclasses name their item layout by resource name and build a holder from the inflated
 * view; onCreateViewHolder resolves the name through ResourceUtil for every view type and passes
 * the view to createViewHolder.
 */
package app.widget;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.beldano.sdk.ui.view.recycler.RecyclerAdapter;
import com.beldano.sdk.util.ResourceUtil;

public abstract class LayoutRecyclerAdapter<T, F extends RecyclerView.ViewHolder> extends RecyclerAdapter<T, F> {

    public LayoutRecyclerAdapter(@NonNull Context context) {
        super(context);
    }


    @NonNull
    @Override
    public F onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against the parent for layout params but not attached, since RecyclerView
        // attaches item views itself.
        return createViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(ResourceUtil.getLayoutId(parent.getContext(), getLayoutName()), parent, false));
    }

    public abstract String getLayoutName();
    public abstract F createViewHolder(View view);
}
