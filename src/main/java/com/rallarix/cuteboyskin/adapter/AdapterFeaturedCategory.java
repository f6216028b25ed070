/*
 * Binds categories into Android's built-in two-line rows: the name on the first line and a
 * formatted skin count on the second. setItems swaps in the whole list and redraws every row. The
 * click listener is optional and receives the view, the category and its position at click time.
 */
package com.rallarix.cuteboyskin.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.rallarix.cuteboyskin.R;
import com.rallarix.cuteboyskin.model.Category;

import java.util.ArrayList;
import java.util.List;

/** Category rows: the name and how many skins it holds. */
public class AdapterFeaturedCategory extends RecyclerView.Adapter<AdapterFeaturedCategory.ViewHolder> {

    private final Context ctx;
    /**
     * Starts empty so getItemCount works before setItems. setItems keeps the caller's list rather
     * than a copy, and that list must not be null.
     */
    private List<Category> items = new ArrayList<>();
    private OnItemClickListener onItemClickListener;

    public interface OnItemClickListener {
        void onItemClick(View view, Category category, int pos);
    }

    public AdapterFeaturedCategory(Context ctx) {
        this.ctx = ctx;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setItems(List<Category> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(ctx).inflate(android.R.layout.simple_list_item_2, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Category category = items.get(position);
        holder.name.setText(category.name);
        holder.count.setText(ctx.getString(R.string.skins_count, category.total_wallpaper));
        holder.itemView.setOnClickListener(v -> {
            // getAdapterPosition gives the row's position at click time, which can differ from the
            // bound one after changes; during a layout change it can be NO_POSITION (-1).
            if (onItemClickListener != null) onItemClickListener.onItemClick(v, category, holder.getAdapterPosition());
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView name, count;

        ViewHolder(View view) {
            super(view);
            name = view.findViewById(android.R.id.text1);
            count = view.findViewById(android.R.id.text2);
        }
    }
}
