/*
 * Shows square thumbnails of image files and tracks which positions are selected. The selection
 * lives in a sparse map keyed by position, so it follows positions rather than Uris. Each change
 * notifies only the rows it touches, and the selection tint is re-applied on every bind.
 */
package com.EvvaVan.HindiSongsLyrics.Adapter.RecyclerAdapter;

import android.content.Context;
import android.net.Uri;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.EvvaVan.HindiSongsLyrics.R;
import com.bumptech.glide.Glide;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Square thumbnails of image files (the Uris hold bare paths). Positions can be selected; a
 * selected thumbnail is shown under a tint.
 */
public class SelectableImageAdapter extends RecyclerView.Adapter<SelectableImageAdapter.ViewHolder> {

    private final ArrayList<Uri> imageUris;
    private final Context context;
    private final int layoutRes;
    private final int itemSize;
    /**
     * This holds only selected positions, mapped to true; unselected positions have no entry.
     */
    private final SparseBooleanArray selectedItems = new SparseBooleanArray();

    public SelectableImageAdapter(ArrayList<Uri> imageUris, Context context, int layoutRes, int itemSize) {
        this.imageUris = imageUris;
        this.context = context;
        this.layoutRes = layoutRes;
        this.itemSize = itemSize;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView imageView;
        final View selectedView;

        ViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.iv_album_image);
            selectedView = itemView.findViewById(R.id.v_selected);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(layoutRes, parent, false);
        // Both sides are set to the same size, so every cell is square.
        view.getLayoutParams().width = itemSize;
        view.getLayoutParams().height = itemSize;
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The Uri's path is read as a file path, so the Uris must hold local file paths.
        Glide.with(context).load(new File(imageUris.get(position).getPath())).into(holder.imageView);
        // The tint is set on every bind, because a reused holder may carry another position's
        // state.
        holder.selectedView.setVisibility(selectedItems.get(position) ? View.VISIBLE : View.GONE);
    }

    @Override
    public int getItemCount() {
        return imageUris.size();
    }

    public void toggleSelection(int position) {
        // A position is deleted rather than stored as false, so `size()` counts only selected
        // positions.
        if (selectedItems.get(position)) {
            selectedItems.delete(position);
        } else {
            selectedItems.put(position, true);
        }
        notifyItemChanged(position);
    }

    public void clearSelection() {
        // The positions are copied before clearing, so the rows that lose their tint can still be
        // redrawn.
        List<Integer> selection = getSelectedItems();
        selectedItems.clear();
        for (Integer position : selection) {
            notifyItemChanged(position);
        }
    }

    public int getSelectedItemCount() {
        return selectedItems.size();
    }

    /** Selected positions, in ascending order. */
    public List<Integer> getSelectedItems() {
        // `SparseBooleanArray` keeps its keys sorted, which gives the ascending order.
        List<Integer> items = new ArrayList<>(selectedItems.size());
        for (int i = 0; i < selectedItems.size(); i++) {
            items.add(selectedItems.keyAt(i));
        }
        return items;
    }
}
