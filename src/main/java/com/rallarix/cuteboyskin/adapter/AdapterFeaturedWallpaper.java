/*
 * Binds skins into item_wallpaper cards: the name, and the image that Glide fetches from the
 * server's uploads path. The small flag, fixed at construction, picks the card width; when it is
 * false, every card is twice the layout's width. setItems replaces the whole list and redraws. An
 * optional listener receives the view, the skin and its position at click time.
 */
package com.rallarix.cuteboyskin.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.rallarix.cuteboyskin.R;
import com.rallarix.cuteboyskin.data.Constant;
import com.rallarix.cuteboyskin.model.Wallpaper;

import java.util.ArrayList;
import java.util.List;

/** Skin cards: the wide card for the featured carousel (small false), the small one elsewhere. */
public class AdapterFeaturedWallpaper extends RecyclerView.Adapter<AdapterFeaturedWallpaper.ViewHolder> {

    private final Context ctx;
    private final boolean small;
    private List<Wallpaper> items = new ArrayList<>();
    private OnItemClickListener onItemClickListener;

    public interface OnItemClickListener {
        void onItemClick(View view, Wallpaper obj, int pos);
    }

    public AdapterFeaturedWallpaper(Context ctx, boolean small) {
        this.ctx = ctx;
        this.small = small;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setItems(List<Wallpaper> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(ctx).inflate(R.layout.item_wallpaper, parent, false);
        // Example: a 120px width becomes 240px. This is a doubling only when the layout gives a
        // fixed width, since match_parent and wrap_content are negative codes.
        if (!small) view.getLayoutParams().width *= 2;
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Wallpaper obj = items.get(position);
        holder.name.setText(obj.name);
        // Glide replaces any load still pending on a recycled image view, so a late image cannot
        // land in another card.
        Glide.with(ctx).load(Constant.getURLimgWallpaper(obj.image)).into(holder.image);
        holder.itemView.setOnClickListener(v -> {
            if (onItemClickListener != null) onItemClickListener.onItemClick(v, obj, holder.getAdapterPosition());
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView image;
        final TextView name;

        ViewHolder(View view) {
            super(view);
            image = view.findViewById(R.id.image);
            name = view.findViewById(R.id.name);
        }
    }
}
