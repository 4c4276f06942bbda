/*
 * Shows a fixed-size tile for each app in the list. Each tile loads the app's icon file from the
 * icon directory, shows or hides its name, and opens its store page on tap. The icon directory is
 * resolved once in the constructor and shared by every bind.
 */
package com.EvvaVan.HindiSongsLyrics.Adapter.RecyclerAdapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.EvvaVan.HindiSongsLyrics.R;
import com.EvvaVan.HindiSongsLyrics.Utility.AppUtils;
import com.bumptech.glide.Glide;

import java.io.File;
import java.util.ArrayList;

import app.lyrics.core.model.AppInfo;

/**
 * Tiles of the maker's other apps, each sized width x height by the caller: the icon kept in the
 * icon directory and, when asked, the app's name. A tap opens the app's store page.
 */
public class MoreAppRvAdapter extends RecyclerView.Adapter<MoreAppRvAdapter.ViewHolder> {

    private final Context context;
    private final ArrayList<AppInfo> apps;
    private final boolean showName;
    private final int width;
    private final int height;
    /**
     * Icons are looked up here by each app's icon file name.
     */
    private final File iconDirectory;

    /**
     * `showName` must be non-null, because it is unboxed into the boolean field.
     */
    public MoreAppRvAdapter(Context context, ArrayList<AppInfo> apps, Boolean showName, int width, int height) {
        this.context = context;
        this.apps = apps;
        this.showName = showName;
        this.width = width;
        this.height = height;
        this.iconDirectory = new AppUtils(context).getIconDirectory();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView iconView;
        final TextView nameView;

        ViewHolder(View itemView) {
            super(itemView);
            iconView = itemView.findViewById(R.id.iv_more_app_icon);
            nameView = itemView.findViewById(R.id.tv_more_app_name);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.single_raw_more_app, parent, false);
        // Every tile is forced to the caller's width and height before its holder is made,
        // whatever the layout file says.
        view.getLayoutParams().width = width;
        view.getLayoutParams().height = height;
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final AppInfo app = apps.get(position);
        // Glide loads the icon from the directory plus the file name and shows the launcher icon
        // while it loads.
        Glide.with(context).load(new File(iconDirectory, app.getIconFileName()))
                .placeholder(R.mipmap.ic_launcher).into(holder.iconView);
        holder.nameView.setText(app.getName());
        // `GONE` is used rather than `INVISIBLE`, so a hidden name takes no space in the tile.
        holder.nameView.setVisibility(showName ? View.VISIBLE : View.GONE);
        // The click listener is set again on every bind, because holders are reused for other
        // apps.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The store address is the `rate_us_link` string with the app's link appended.
                context.startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse(context.getString(R.string.rate_us_link) + app.getLink())));
            }
        });
    }

    @Override
    public int getItemCount() {
        return apps.size();
    }
}
