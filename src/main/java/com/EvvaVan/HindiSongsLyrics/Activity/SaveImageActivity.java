/*
 * Shows one saved image large above a horizontal strip of every file in the save directory, newest
 * first. From here the user can share the image to several apps, set it as wallpaper, or
 * long-press thumbnails to select and delete them. onCreate binds the views, prepares the strip
 * and the gesture detector, shows the image named by the "SavePath" extra, and then fills the
 * strip. pathLocation and imageUri hold the current image: a thumbnail tap replaces both, and the
 * share and wallpaper actions read pathLocation. A long press on the strip opens an action mode,
 * and later taps toggle thumbnails until none remain selected.
 */
package com.EvvaVan.HindiSongsLyrics.Activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.ActionMode;
import android.view.GestureDetector;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.EvvaVan.HindiSongsLyrics.Adapter.RecyclerAdapter.SelectableImageAdapter;
import com.EvvaVan.HindiSongsLyrics.CustomClass.ThemeUtils;
import com.EvvaVan.HindiSongsLyrics.R;
import com.EvvaVan.HindiSongsLyrics.Utility.AppUtils;
import com.EvvaVan.HindiSongsLyrics.Utility.Constant;
import com.EvvaVan.HindiSongsLyrics.Utility.RecyclerItemClickListener;
import com.EvvaVan.HindiSongsLyrics.Utility.StartupHelper;

import androidx.core.view.GestureDetectorCompat;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

public class SaveImageActivity extends AppCompatActivity implements RecyclerView.OnItemTouchListener, View.OnClickListener, ActionMode.Callback {

    @BindView(R.id.iv_display_image)
    ImageView iv_display_image;
    RecyclerView.LayoutManager layoutManager;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    AppUtils appHelper;
    @BindView(R.id.linearlayout)
    LinearLayout linearlayout;
    SelectableImageAdapter selectableImageAdapter;
    /**
     * Paths of the save directory's files, parsed as Uris and sorted newest first; each
     * reloadImages builds a new list, and the adapter's selected positions index into it.
     */
    ArrayList<Uri> imageUris;
    @BindView(R.id.ll_my_album)
    LinearLayout ll_my_album;
    /**
     * Last decoded image; the wallpaper dialog's Yes button reads it, so it is decoded before the
     * dialog opens.
     */
    Bitmap bitmap = null;
    Uri imageUri = null;
    /**
     * Path of the displayed image, taken first from the SavePath extra and then from a tap or a
     * reload; every share and wallpaper handler opens this file.
     */
    String pathLocation;
    GestureDetectorCompat gestureDetector;
    /**
     * Non-null only while the selection action mode is open; long press and onClick test it.
     */
    ActionMode actionMode;
    /**
     * Adapter position of the last tapped thumbnail, -1 until the first tap.
     */
    int selectedPosition = -1;


    /**
     * Passed to appHelper.getItemSize, which sizes each thumbnail, the strip height and the album
     * tile.
     */
    private int thumbsPerRow = 4;

    /**
     * Needs the bound views, so it runs after ButterKnife.bind; it also reads the path extra that
     * loadSelectedImage later uses.
     */
    private void setupRecycler() {
        pathLocation = getIntent().getStringExtra("SavePath");
        appHelper = new AppUtils(this);
        recyclerView.setHasFixedSize(true);
        appHelper.setupActionBar(getSupportActionBar(), getResources().getString(R.string.my_album_header));
        layoutManager = new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);
        new StartupHelper(this, 1);
        // Registering the activity routes every touch on the strip through onInterceptTouchEvent
        // into gestureDetector.
        recyclerView.addOnItemTouchListener(this);
        gestureDetector = new GestureDetectorCompat(this, new TapGestureListener());

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme is set before setContentView so the inflated views pick it up; mode 1 selects
        // the dark variant.
        setTheme(ThemeUtils.getThemeMode(this) == 1 ? R.style.AppThemeDarkActionBar : R.style.AppThemeActionbar);
        setContentView(R.layout.activity_save_image);
        ButterKnife.bind(this);
        setupRecycler();
        // The extra's image is shown first and recorded as imageUri, so reloadImages(false) keeps
        // it in the large view instead of switching to the newest file.
        loadSelectedImage();
        reloadImages(false);
    }

    /**
     * On confirmation it deletes each selected file, asks the media scanner to rescan that path,
     * reloads the strip, and closes the action mode.
     */
    private void showDeleteDialog() {
        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        alert.setTitle(getResources().getString(R.string.delete_confirmation));
        alert.setPositiveButton("delete", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                List<Integer> selectedPositions = selectableImageAdapter.getSelectedItems();
                boolean isDeleted = true;
                for (int i = 0; i < selectedPositions.size(); i++) {

                    // Entries in imageUris are bare file paths, so getPath returns the file's path
                    // unchanged.
                    File file = new File(imageUris.get(selectedPositions.get(i)).getPath());
                    if (file.exists()) {
                        if (!file.delete()) {
                            isDeleted = false;
                        }
                        try {
                            // Scanning a path whose file is gone lets the media store drop its
                            // entry.
                            MediaScannerConnection.scanFile(SaveImageActivity.this, new String[]{file.getAbsolutePath()}, null, null);
                        } catch (Exception x) {
                            x.printStackTrace();

                        }
                    }
                }
                // The reload builds a new adapter before finish(), so onDestroyActionMode clears
                // selection on that new adapter; clear=true shows the newest file, because the
                // displayed one may have been deleted.
                reloadImages(true);
                actionMode.finish();
                // The toast appears only when every delete succeeded; a single failure suppresses
                // it.
                if (isDeleted)
                    appHelper.showToast("delete successfully");
            }
        });
        alert.setNegativeButton("cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        alert.show();

    }


    /**
     * The file is decoded before asking; if it is missing or cannot be decoded, bitmap is null and
     * Yes shows an error snackbar.
     */
    @OnClick(R.id.iv_set_wallpaper)
    public void SetWallPaper() {

        bitmap = BitmapFactory.decodeFile(pathLocation);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Wallpaper Confirmation");
        builder.setMessage("Are you sure to set this picture as a wallpaper?");
        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(final DialogInterface dialog, int which) {
                if (bitmap != null) {
                    appHelper.setWallpaper(SaveImageActivity.this, bitmap, linearlayout);
                } else {
                    appHelper.showSnackbar(linearlayout, getResources().getString(R.string.something_went_wrong));
                }

            }
        });

        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        AlertDialog alertDialog = builder.create();
        alertDialog.show();

    }


    /**
     * Shares only when the app is installed, passing a content URI from the app's FileProvider
     * authority rather than a raw file path.
     */
    @OnClick(R.id.iv_facebook)
    public void ShareFacebook() {
        if (appHelper.isAppInstalled("com.facebook.katana", this)) {
            Uri photoURI = FileProvider.getUriForFile(this, "com.EvvaVan.HindiSongsLyrics.provider", new File(pathLocation));
            Intent shareIntent = new Intent();
            shareIntent.setAction(Intent.ACTION_SEND);
            shareIntent.setType("image/jpeg");
            shareIntent.putExtra(Intent.EXTRA_STREAM, photoURI);
            shareIntent.setPackage("com.facebook.katana");
            startActivity(Intent.createChooser(shareIntent, "Share Image"));
        } else {
            appHelper.showSnackbar(linearlayout, "Please Install Facebook first");
        }

    }

    @OnClick(R.id.ivShare)
    public void ShareImage() {
        // The current file is decoded and the bitmap is handed to the helper's share.
        bitmap = BitmapFactory.decodeFile(pathLocation);
        appHelper.shareBitmap(bitmap, linearlayout);

    }

    @OnClick(R.id.ivInsta)
    public void ShareInsta() {
        if (appHelper.isAppInstalled("com.instagram.android", this)) {
            Uri photoURI = FileProvider.getUriForFile(this, "com.EvvaVan.HindiSongsLyrics.provider", new File(pathLocation));
            Intent share = new Intent(Intent.ACTION_SEND);
            share.setPackage("com.instagram.android");
            share.putExtra(Intent.EXTRA_STREAM, photoURI);
            share.setType("image/*");
            // Grants the receiving app read access to the content URI.
            share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            startActivity(Intent.createChooser(share, "Share image File"));
        } else {
            appHelper.showSnackbar(linearlayout, "Please Install Instagram first");
        }
    }

    @OnClick(R.id.ivTwitter)
    public void ShareTwiter() {
        if (appHelper.isAppInstalled("com.twitter.android", this)) {
            Uri photoURI = FileProvider.getUriForFile(this, "com.EvvaVan.HindiSongsLyrics.provider", new File(pathLocation));
            Intent shareIntent = new Intent();
            shareIntent.setAction(Intent.ACTION_SEND);
            shareIntent.setType("image/jpeg");
            shareIntent.putExtra(Intent.EXTRA_STREAM, photoURI);
            shareIntent.setPackage("com.twitter.android");
            startActivity(Intent.createChooser(shareIntent, "Share Image"));
        } else {
            appHelper.showSnackbar(linearlayout, "Please Install Twitter first");
        }
    }

    @OnClick(R.id.ivWhatsapp)
    public void ShareWhatsapp() {
        if (appHelper.isAppInstalled("com.whatsapp", this)) {
            Uri photoURI = FileProvider.getUriForFile(this, "com.EvvaVan.HindiSongsLyrics.provider", new File(pathLocation));
            Intent share = new Intent(Intent.ACTION_SEND);
            share.setPackage("com.whatsapp");
            share.putExtra(Intent.EXTRA_STREAM, photoURI);
            share.setType("image/*");
            share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            startActivity(Intent.createChooser(share, "Share image File"));
        } else {
            appHelper.showSnackbar(linearlayout, "Please Install Whatsapp first");
        }
    }


    @Override
    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
        // Inflates the delete menu and sets the global flag that reports selection as active.
        mode.getMenuInflater().inflate(R.menu.recycler_item_delete, menu);
        Constant.actionModeActive = true;
        return true;
    }

    @Override
    public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
        if (item.getItemId() == R.id.menu_delete) {

            showDeleteDialog();
        }
        return false;
    }

    @Override
    public void onDestroyActionMode(ActionMode mode) {
        // Runs when the mode ends by finish or by the back key: it drops the reference so a later
        // long press can start a new mode, and it clears the selection and the flag.
        actionMode = null;
        selectableImageAdapter.clearSelection();
        Constant.actionModeActive = false;
    }

    @Override
    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        return false;
    }

    /**
     * Fed with the strip's touches by onInterceptTouchEvent.
     */
    private class TapGestureListener extends GestureDetector.SimpleOnGestureListener {

        @Override
        public void onLongPress(MotionEvent e) {
            View view = recyclerView.findChildViewUnder(e.getX(), e.getY());
            if (view != null) {
                // While a mode is open, further long presses do nothing; taps toggle items
                // instead.
                if (actionMode != null) {
                    return;
                }

                actionMode = startActionMode(SaveImageActivity.this);
                // The pressed item becomes the first selection, so the title reads "1 Selected".
                int idx = recyclerView.getChildAdapterPosition(view);
                updateSelectionTitle(idx);
            }
            super.onLongPress(e);
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            // v is null for a tap between items; onClick checks for that.
            View v = recyclerView.findChildViewUnder(e.getX(), e.getY());
            onClick(v);
            return super.onSingleTapConfirmed(e);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Lists Constant.SAVE_DIRECTORY, sorts newest first, rebuilds imageUris and the adapter, and
     * sizes the strip. clear=true shows the newest file, while clear=false keeps the current image
     * and adds the tap listener. An empty or unreadable directory leaves through onBackPressed.
     * Any exception is printed and the rest of the reload is skipped.
     */
    public void reloadImages(boolean clear) {

        try {
            File[] listFile;
            File file;
            file = new File(Constant.SAVE_DIRECTORY);
            imageUris = new ArrayList<>();
            listFile = file.listFiles();

            if (listFile != null && listFile.length > 1) {
                // Orders by lastModified, descending: a file stamped 200 returns -1 against one
                // stamped 100, so it comes first.
                Arrays.sort(listFile, new Comparator<File>() {
                    public int compare(File f1, File f2) {
                        if (f1.lastModified() > f2.lastModified()) {
                            // Less than
                            return -1;
                        } else if (f1.lastModified() < f2.lastModified()) {
                            // Greater than
                            return 1;
                        } else {
                            return 0;
                        }
                    }


                });
            }
            if (listFile != null) {
                for (File f : listFile) {
                    // Concatenating the File gives its path, so the Uri is the bare path with no
                    // scheme.
                    Uri imageUri = Uri.parse("" + f);
                    imageUris.add(imageUri);
                }
            }
            if ((imageUris == null || imageUris.size() == 0)) {

                onBackPressed();
                return;
            }
            // Index 0 is the most recently modified file after the sort.
            if (clear) {
                imageUri = imageUris.get(0);
                pathLocation = imageUri.toString();
            }

            try {
                iv_display_image.setImageURI(imageUri);
            } catch (Exception e) {
                e.printStackTrace();
            }

            selectableImageAdapter = new SelectableImageAdapter(imageUris, this, R.layout.singel_raw_alubum_list, appHelper.getItemSize(thumbsPerRow));
            recyclerView.setAdapter(selectableImageAdapter);

            // The album tile appears only when there are more than three images, and it takes the
            // size of one thumbnail.
            if (imageUris.size() > 3) {
                ll_my_album.setVisibility(View.VISIBLE);
                ll_my_album.getLayoutParams().height = appHelper.getItemSize(thumbsPerRow);
                ll_my_album.getLayoutParams().width = appHelper.getItemSize(thumbsPerRow);
            } else {
                ll_my_album.setVisibility(View.GONE);
            }
            recyclerView.getLayoutParams().height = appHelper.getItemSize(thumbsPerRow);
            // The first load adds the one tap listener; it reads imageUris, which each reload
            // replaces.
            if (!clear) recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(getApplicationContext(), new RecyclerItemClickListener.OnItemClickListener() {
                @Override
                public void onItemClick(View v, int position) {

                    // A tap shows that image and makes it the target of the share and wallpaper
                    // buttons.
                    imageUri = imageUris.get(position);
                    pathLocation = imageUri.toString();
                    try {
                        iv_display_image.setImageURI(imageUri);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    selectedPosition = position;
                }
            }));
            // Brings the area around the last tapped thumbnail into view after the adapter is
            // replaced.
            recyclerView.scrollToPosition(selectedPosition - 1);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * With no SavePath extra the large view stays empty and imageUri stays null until a tap or a
     * reload sets it.
     */
    private void loadSelectedImage() {
        if (pathLocation != null) {
            bitmap = BitmapFactory.decodeFile(pathLocation);
            iv_display_image.setImageBitmap(bitmap);
            imageUri = Uri.parse(pathLocation);
        }

    }

    @OnClick(R.id.ll_my_album)
    public void setMyAlbum() {
        // The activity finishes before the album activity starts, so back from the album does not
        // return here.
        finish();
        startActivity(new Intent(this, MyAlbumActivity.class));
    }

    @Override
    public void onClick(View v) {

        // Acts only on a thumbnail's root view while the mode is open. For example, with one item
        // selected, tapping it brings the count to 0 and the mode finishes.
        if (null != v && v.getId() == R.id.ll_single_raw_album_list) {

            int idx = recyclerView.getChildAdapterPosition(v);
            if (actionMode != null) {
                updateSelectionTitle(idx);
                if (selectableImageAdapter.getSelectedItemCount() == 0) {
                    actionMode.finish();
                }
            }
        }
    }

    /**
     * Toggles the item in the adapter, then shows the new count as white title text, e.g. "2
     * Selected".
     */
    private void updateSelectionTitle(int position) {
        selectableImageAdapter.toggleSelection(position);
        actionMode.setTitle(Html.fromHtml("<font color=\"#FFFFFF\">" + selectableImageAdapter.getSelectedItemCount() + " Selected</font>"));
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

    }

    /**
     * Returning false leaves the event to the strip and to the tap listener, so the detector only
     * observes touches.
     */
    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        gestureDetector.onTouchEvent(e);

        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {
    }

}
