/*
 * Shows the images in Constant.SAVE_DIRECTORY as a grid and opens a tapped one in
 * SaveImageActivity. onCreate sets the theme, action bar, grid layout and touch listener once.
 * onResume rebuilds imageUris from the folder and sets a new adapter over it. The click handler
 * reads the imageUris field, so a tap's position indexes the list currently shown.
 */
package com.EvvaVan.HindiSongsLyrics.Activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.EvvaVan.HindiSongsLyrics.Adapter.RecyclerAdapter.SelectableImageAdapter;
import com.EvvaVan.HindiSongsLyrics.CustomClass.ThemeUtils;
import com.EvvaVan.HindiSongsLyrics.R;
import com.EvvaVan.HindiSongsLyrics.Utility.AppUtils;
import com.EvvaVan.HindiSongsLyrics.Utility.Constant;
import com.EvvaVan.HindiSongsLyrics.Utility.RecyclerItemClickListener;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;

/**
 * A grid of the saved images, newest first. A tap opens the image in SaveImageActivity.
 */
public class MyAlbumActivity extends AppCompatActivity {

    /**
     * Used for both the grid's span count and the cell size given to the adapter, so the two stay
     * in step.
     */
    private static final int COLUMNS = 3;

    RecyclerView recyclerView;
    AppUtils appHelper;
    ArrayList<Uri> imageUris = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Theme mode 1 picks the dark action-bar style; any other value picks the light one.
        setTheme(ThemeUtils.getThemeMode(this) == 1 ? R.style.AppThemeDarkActionBar : R.style.AppThemeActionbar);
        setContentView(R.layout.activity_my_album);
        appHelper = new AppUtils(this);
        appHelper.setupActionBar(getSupportActionBar(), getResources().getString(R.string.my_album_header));
        recyclerView = findViewById(R.id.rv_album);
        recyclerView.setLayoutManager(new GridLayoutManager(this, COLUMNS));
        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(this, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                Intent intent = new Intent(MyAlbumActivity.this, SaveImageActivity.class);
                // The path travels as a string under the key "SavePath".
                intent.putExtra("SavePath", imageUris.get(position).toString());
                startActivity(intent);
            }
        }));
    }

    /** Lists the folder again each time, as SaveImageActivity may have deleted images. */
    @Override
    protected void onResume() {
        super.onResume();
        imageUris = new ArrayList<>();
        // listFiles() returns null when the path is not a readable directory; the list then stays
        // empty and the empty message shows.
        File[] files = new File(Constant.SAVE_DIRECTORY).listFiles();
        if (files != null) {
            Arrays.sort(files, new Comparator<File>() {
                public int compare(File f1, File f2) {
                    // Arguments are reversed so the larger lastModified comes first: times 200 and
                    // 100 sort as 200, then 100.
                    return Long.compare(f2.lastModified(), f1.lastModified());
                }
            });
            for (File f : files) {
                // Parsing a bare path gives a Uri with no scheme whose string is the path itself.
                imageUris.add(Uri.parse("" + f));
            }
        }
        findViewById(R.id.tv_empty).setVisibility(imageUris.isEmpty() ? View.VISIBLE : View.GONE);
        // The cell size comes from AppUtils for COLUMNS columns.
        recyclerView.setAdapter(new SelectableImageAdapter(imageUris, this, R.layout.singel_raw_alubum_list, appHelper.getItemSize(COLUMNS)));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // android.R.id.home is the action bar's up button; it acts as back, and the call still
        // falls through to super.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }
}
