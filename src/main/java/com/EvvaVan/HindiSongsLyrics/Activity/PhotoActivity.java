/*
 * Builds a picture from a background (a solid tint chosen by the caller's color position, or an
 * image from the intent, the camera or the gallery), a movable text sticker and an optional frame,
 * blur and tint, then saves the stacked layout as a JPEG. The text is styled on tv_extra from
 * values held in the AppSession singleton. updateStickerBitmap renders that view's drawing cache
 * into a drawable and places it on the PhotoSorterView. updateLayoutSize sizes the sorter view and
 * frameLayout to the measured image, so the saved snapshot of frameLayout matches the picture.
 * Image picking chains request codes: a camera or gallery result leads to cropping, and the crop
 * result leads to decoding tempFile.
 */
package com.EvvaVan.HindiSongsLyrics.Activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.text.SpannableStringBuilder;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.EvvaVan.HindiSongsLyrics.Adapter.ColorAdapter;
import com.EvvaVan.HindiSongsLyrics.Adapter.FontAdapter;
import com.EvvaVan.HindiSongsLyrics.Adapter.FrameAdapter;
import com.EvvaVan.HindiSongsLyrics.Adapter.TintAdapter;
import com.EvvaVan.HindiSongsLyrics.CustomClass.HorizontalListView;
import com.EvvaVan.HindiSongsLyrics.CustomClass.ThemeUtils;
import com.EvvaVan.HindiSongsLyrics.R;
import com.EvvaVan.HindiSongsLyrics.Utility.AppSession;
import com.EvvaVan.HindiSongsLyrics.Utility.AppUtils;
import com.EvvaVan.HindiSongsLyrics.Utility.Constant;
import com.EvvaVan.HindiSongsLyrics.Utility.CropUtills.CropImage;
import com.EvvaVan.HindiSongsLyrics.Utility.MultiTouchController.PhotoSorterView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class PhotoActivity extends AppCompatActivity {

    /**
     * Text passed in the "selected_dialogue" extra; when it is null the activity leaves through
     * onBackPressed at start-up.
     */
    String dialogue;
    Typeface typeface;
    /**
     * Size of the image area used to center the sticker; updateLayoutSize replaces these defaults
     * with measured values, so before that the sticker is centered at (500, 500).
     */
    int viewWidth = 1000, viewHeight = 1000;
    /**
     * scrollCount drives the two-step menu scroll hint; colorPosition holds the background color
     * index from the intent, or -10 when the intent carries an image URI instead.
     */
    int scrollCount = 0, colorPosition = 0;
    /**
     * True while the background is still the solid color from colorPosition; set false once an
     * image is loaded from the intent or from cropping, which changes the extra OpenCustomText
     * sends.
     */
    boolean useCustomImage = true;
    @BindView(R.id.iv_search)
    ImageView iv_search;
    @BindView(R.id.tv_header_name)
    TextView tv_header_name;
    @BindView(R.id.tv_extra)
    TextView tv_extra;
    @BindView(R.id.photoSorterView)
    PhotoSorterView photoSorterView;
    @BindView(R.id.iv_display_image)
    ImageView iv_display_image;
    @BindView(R.id.iv_frame)
    ImageView iv_frame;
    @BindView(R.id.horizontalScrollView)
    HorizontalScrollView horizontalScrollView;
    @BindView(R.id.frameLayout)
    FrameLayout frameLayout;
    @BindView(R.id.gvFontList)
    GridView gvFontList;
    @BindView(R.id.hlv_color_list)
    HorizontalListView hlv_color_list;
    @BindView(R.id.hlv_frame_list)
    HorizontalListView hlv_frame_list;
    @BindView(R.id.hlv_tint_effect)
    HorizontalListView hlv_tint_effect;

    @BindView(R.id.ll_menu)
    LinearLayout ll_menu;
    @BindView(R.id.llBlurChange)
    LinearLayout llBlurChange;
    @BindView(R.id.llColorSelect)
    LinearLayout llColorSelect;
    @BindView(R.id.ll_font_select)
    LinearLayout ll_font_select;
    @BindView(R.id.llFrameSelect)
    LinearLayout llFrameSelect;
    @BindView(R.id.linearlayout)
    LinearLayout linearlayout;
    @BindView(R.id.llEffect)
    LinearLayout llEffect;

    @BindView(R.id.sbBlur)
    SeekBar sbBlur;

    @BindView(R.id.tvBlur)
    TextView tvBlur;

    @BindView(R.id.seekbar_line_spacing)
    SeekBar seekbar_line_spacing;

    @BindView(R.id.radio_bold)
    RadioButton radio_bold;

    @BindView(R.id.radio_italic)
    RadioButton radio_italic;

    @BindView(R.id.radio_normal)
    RadioButton radio_normal;

    @BindView(R.id.radio_left)
    RadioButton radio_left;

    @BindView(R.id.radio_center)
    RadioButton radio_center;

    @BindView(R.id.radio_right)
    RadioButton radio_right;

    @BindView(R.id.radioGroupStyle)
    RadioGroup radioGroupStyle;

    @BindView(R.id.radioGroupGravity)
    RadioGroup radioGroupGravity;
    /**
     * originalBitmap is the unfiltered, unblurred background that the blur, frame and tint
     * previews start from; it stays null for a color background until a frame or effect panel
     * snapshots the view.
     */
    Bitmap originalBitmap, textBitmap;
    Drawable textDrawable;
    ColorAdapter colorAdapter;
    TintAdapter tintAdapter;
    FrameAdapter frameAdapter;
    FontAdapter fontAdapter;
    AppUtils helper;
    ArrayList<Integer> colorList;
    /**
     * Shared scratch file for the camera output, the gallery copy and the crop input, created in
     * initViews.
     */
    File tempFile;
    /**
     * Cleared by SaveImagePress, so after a save the back key leaves without offering the save
     * dialog again.
     */
    private boolean askBeforeExit = true;

    /**
     * Asks a camera app to write the photo into tempFile through a FileProvider URI; the result
     * comes back to onActivityResult under request code 51, which starts cropping.
     */
    private void openCamera() {
        Intent cameraIntent = new Intent("android.media.action.IMAGE_CAPTURE");
        Uri fileUri = null;
        try {
            // The URI is only built when external storage is mounted; otherwise the "output" extra
            // is null.
            if ("mounted".equals(Environment.getExternalStorageState())) {
                fileUri = FileProvider.getUriForFile(this, "com.EvvaVan.HindiSongsLyrics.provider", tempFile);
            }
            cameraIntent.putExtra("output", fileUri);
            cameraIntent.putExtra("image-path", tempFile.getPath());
            cameraIntent.putExtra("return-data", true);
            // Any failure, such as no activity handling the intent, is shown as a toast instead of
            // crashing.
            startActivityForResult(cameraIntent, 51);
        } catch (Exception e) {
            e.printStackTrace();
            helper.showToast("Error:" + e.toString());
        }
    }

    /**
     * Returns a blurred copy at 40% of the input size, e.g. 1000x800 becomes 400x320; the
     * ImageView scales it back up, which adds softness. Below API 17 it returns the scaled copy
     * without blurring, which is why initViews hides the blur option there. The radius must lie
     * within ScriptIntrinsicBlur's range of above 0 and at most 25; progress 0 never reaches here
     * because the seek bar listener handles it separately.
     */
    private Bitmap blurBitmap(Bitmap bitmap, int radius) {
        // Blur a downscaled copy to keep RenderScript work small
        Bitmap scaledBitmap = Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * 0.4f), Math.round(bitmap.getHeight() * 0.4f), false);
        // Output bitmap of the same size as the scaled input, which the blurred pixels are copied
        // back into.
        Bitmap blurredBitmap = Bitmap.createBitmap(scaledBitmap);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            RenderScript rs = RenderScript.create(this);
            ScriptIntrinsicBlur theIntrinsic = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));
            Allocation tmpIn = Allocation.createFromBitmap(rs, scaledBitmap);
            Allocation tmpOut = Allocation.createFromBitmap(rs, blurredBitmap);
            theIntrinsic.setRadius(radius);
            theIntrinsic.setInput(tmpIn);
            theIntrinsic.forEach(tmpOut);
            tmpOut.copyTo(blurredBitmap);
            // Each call creates and destroys its own RenderScript context and allocations, so
            // nothing is held between seek bar changes.
            tmpIn.destroy();
            tmpOut.destroy();
            theIntrinsic.destroy();
            rs.destroy();
        }
        return blurredBitmap;
    }

    /**
     * Sets a 4x5 color matrix in which each of R, G and B becomes 0.33 times (R+G+B) while alpha
     * is left unchanged; e.g. a pixel (90, 150, 60) becomes about (99, 99, 99).
     */
    private void applyGrayscale(ImageView view) {
        float f = 0.33f;
        view.setColorFilter(new ColorMatrixColorFilter(new float[]{f, f, f, 0.0f, 0.0f, f, f, f, 0.0f, 0.0f, f, f, f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 1.0f, 0.0f}));
    }

    /**
     * Handles a user change of the line spacing seek bar: it stores the progress in AppSession,
     * turns it into a line spacing multiplier of progress/100 + 0.1 (0 gives 0.1, 50 gives 0.6,
     * 100 gives 1.1), reapplies every other saved text attribute and re-renders the sticker.
     */
    private void applySpacingProgress(double progress) {
        AppSession.getInstance().setSpacing((int) progress);
        this.tv_extra.setLineSpacing(0.0f, (float) ((progress / 100.0d) + 0.1d));
        this.tv_extra.setTextColor(AppSession.getInstance().getTextColor());
        this.tv_extra.setText(AppSession.getInstance().getText());
        // The typeface is reloaded from the saved font index so the field matches whatever font
        // was last picked.
        this.typeface = Typeface.createFromAsset(getAssets(), Constant.FONT_PATHS[AppSession.getInstance().getFontIndex()]);
        this.tv_extra.setTypeface(this.typeface, AppSession.getInstance().getStyle());
        this.tv_extra.setGravity(AppSession.getInstance().getGravity());
        updateStickerBitmap();
    }

    /**
     * Sets up state the later init steps rely on: helper, tempFile and the default typeface (font
     * 0) must exist before initTextFromIntent and the list listeners use them.
     */
    private void initViews() {
        helper = new AppUtils(this);
        this.iv_search.setImageResource(R.drawable.btn_save);
        this.iv_search.setPadding(6, 6, 6, 6);
        // A dot-prefixed name in the external storage root, reused for every capture, gallery copy
        // and crop.
        this.tempFile = new File(Environment.getExternalStorageDirectory(), ".temp_photo.jpg");
        this.tv_header_name.setText(getResources().getString(R.string.app_name));
        this.typeface = Typeface.createFromAsset(getAssets(), Constant.FONT_PATHS[0]);
        // Copies the stored theme mode into the shared Constant field so other classes can read
        // it.
        Constant.THEME_MODE = helper.getThemeMode();
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
            this.tvBlur.setVisibility(View.GONE);
        }
        this.seekbar_line_spacing.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public void onProgressChanged(SeekBar seekBar, int i, boolean fromUser) {
                // Only user drags re-render; the setProgress call in OpenChangeFontLayout changes
                // the bar without triggering a redraw.
                if (fromUser) {
                    PhotoActivity.this.applySpacingProgress(i);
                }
            }

            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
    }

    /**
     * Reads the intent, prepares the background and the initial text, and installs the style and
     * gravity listeners; it needs typeface from initViews, and it loads colorList, which
     * setupLists needs afterwards.
     */
    private void initTextFromIntent() {
        // Scrolls the menu to the end and back once to show that it scrolls
        Runnable runnable = new Runnable() {
            public void run() {
                // Even counts scroll right and odd counts scroll left: the first run at 1000 ms
                // goes right, reposts itself, and the second run 500 ms later goes left and stops
                // because scrollCount reaches 2.
                if (PhotoActivity.this.scrollCount % 2 == 0) {
                    PhotoActivity.this.horizontalScrollView.fullScroll(View.FOCUS_RIGHT);
                } else {
                    PhotoActivity.this.horizontalScrollView.fullScroll(View.FOCUS_LEFT);
                }
                PhotoActivity.this.scrollCount++;
                if (PhotoActivity.this.scrollCount < 2) {
                    PhotoActivity.this.horizontalScrollView.postDelayed(this, 500);
                }
            }
        };
        this.horizontalScrollView.postDelayed(runnable, 1000);
        this.dialogue = getIntent().getStringExtra("selected_dialogue");
        this.colorPosition = getIntent().getIntExtra("position_for_color", 0);
        // -10 means the caller passed an image URI; the image is decoded as originalBitmap and
        // also shown in the view.
        if (this.colorPosition == -10) {
            String selectedImageUri = getIntent().getStringExtra("selected_image_uri");
            try {
                this.originalBitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), Uri.parse(selectedImageUri));
                this.useCustomImage = false;
                this.iv_display_image.setImageURI(Uri.parse(selectedImageUri));
            } catch (IOException e) {
                e.printStackTrace();
                // If the image can't be read, the activity closes rather than show an empty
                // background.
                finish();
            }
        } else {
            // Any other value picks a tint from Constant.COLORS, wrapping with the modulo; e.g.
            // position 12 with 10 colors selects index 2.
            this.iv_display_image.setColorFilter(getResources().getColor(Constant.COLORS.get(this.colorPosition % Constant.COLORS.size())));
        }
        // A null dialogue is stored as an empty string, so AppSession always holds text.
        AppSession.getInstance().setDialogue(new SpannableStringBuilder(this.dialogue == null ? "" : this.dialogue));
        // Each session starts with white text whatever color was chosen before.
        AppSession.getInstance().setColor(Color.WHITE);
        this.colorList = AppUtils.loadColorList();
        if (this.dialogue != null) {
            this.tv_extra.setText(this.dialogue);
            this.tv_extra.setTypeface(this.typeface, AppSession.getInstance().getStyle());
            this.tv_extra.setTextColor(AppSession.getInstance().getTextColor());
            this.tv_extra.setGravity(AppSession.getInstance().getGravity());
            // The drawing cache must be enabled here, because updateStickerBitmap captures the
            // sticker from tv_extra.getDrawingCache().
            this.tv_extra.setDrawingCacheEnabled(true);
            // The 400 ms wait lets tv_extra lay out with its new text before its cache is
            // captured; updateStickerBitmap then waits another 200 ms.
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    PhotoActivity.this.updateStickerBitmap();
                    PhotoActivity.this.updateLayoutSize();
                }
            }, 400);
        } else {
            // With no text to show, control goes through onBackPressed, which closes an open panel
            // or offers to save before leaving.
            onBackPressed();
        }
        updateLayoutSize();
        this.radioGroupStyle.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Exactly one of the three IDs matches, so the style becomes bold, italic or
                // normal; after that every text attribute is reapplied from AppSession and the
                // sticker is rendered again.
                if (checkedId == R.id.radio_bold) {
                    AppSession.getInstance().setStyle(Typeface.BOLD);
                }
                if (checkedId == R.id.radio_italic) {
                    AppSession.getInstance().setStyle(Typeface.ITALIC);
                }
                if (checkedId == R.id.radio_normal) {
                    AppSession.getInstance().setStyle(Typeface.NORMAL);
                }
                PhotoActivity.this.tv_extra.setTextColor(AppSession.getInstance().getTextColor());
                PhotoActivity.this.tv_extra.setText(AppSession.getInstance().getText());
                PhotoActivity.this.tv_extra.setGravity(AppSession.getInstance().getGravity());
                // The current typeface field is reused here; only the gravity and list listeners
                // reload it from the font index.
                PhotoActivity.this.tv_extra.setTypeface(PhotoActivity.this.typeface, AppSession.getInstance().getStyle());
                PhotoActivity.this.updateStickerBitmap();
            }
        });
        this.radioGroupGravity.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Maps the checked radio to LEFT, CENTER or RIGHT gravity, the same three values
                // OpenChangeFontLayout maps back when the font panel opens.
                if (checkedId == R.id.radio_left) {
                    AppSession.getInstance().setGravity(Gravity.LEFT);
                }
                if (checkedId == R.id.radio_center) {
                    AppSession.getInstance().setGravity(Gravity.CENTER);
                }
                if (checkedId == R.id.radio_right) {
                    AppSession.getInstance().setGravity(Gravity.RIGHT);
                }
                PhotoActivity.this.tv_extra.setTextColor(AppSession.getInstance().getTextColor());
                PhotoActivity.this.tv_extra.setGravity(AppSession.getInstance().getGravity());
                // The font is reloaded here so the rendered sticker matches the saved font index
                // even if the field was replaced elsewhere.
                PhotoActivity.this.typeface = Typeface.createFromAsset(PhotoActivity.this.getAssets(), Constant.FONT_PATHS[AppSession.getInstance().getFontIndex()]);
                PhotoActivity.this.tv_extra.setTypeface(PhotoActivity.this.typeface, AppSession.getInstance().getStyle());
                PhotoActivity.this.tv_extra.setText(AppSession.getInstance().getText());
                PhotoActivity.this.updateStickerBitmap();
            }
        });
    }

    private void setupBlurSeekBar() {
        this.sbBlur.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            // Each change blurs originalBitmap from scratch, so the blur does not build up as the
            // bar moves; progress 0 restores the original. With no originalBitmap (color
            // background) nothing happens.
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                if (i == 0) {
                    if (PhotoActivity.this.originalBitmap != null) {
                        PhotoActivity.this.iv_display_image.setImageBitmap(PhotoActivity.this.originalBitmap);
                    }
                } else if (PhotoActivity.this.originalBitmap != null) {
                    Bitmap blurredBitmap = PhotoActivity.this.blurBitmap(PhotoActivity.this.originalBitmap, i);
                    PhotoActivity.this.iv_display_image.setImageBitmap(blurredBitmap);
                    PhotoActivity.this.iv_display_image.invalidate();
                }
            }

            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
    }

    /**
     * Attaches adapters and click listeners to the font, color, frame and tint lists; the frame
     * and tint adapters are attached later, when their panels open, because they need
     * originalBitmap.
     */
    private void setupLists() {
        this.fontAdapter = new FontAdapter(this, Constant.FONT_PATHS);
        this.gvFontList.setAdapter(this.fontAdapter);
        this.gvFontList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // The font index is stored first, because later listeners reload the typeface from
                // it.
                AppSession.getInstance().setFontIndex(position);
                // Same spacing formula as applySpacingProgress, read back from the stored spacing,
                // e.g. 30 gives 0.4.
                PhotoActivity.this.tv_extra.setLineSpacing(0.0f, (float) ((AppSession.getInstance().getSpacing() / 100.0f) + 0.1d));
                PhotoActivity.this.tv_extra.setText(AppSession.getInstance().getText());
                PhotoActivity.this.typeface = Typeface.createFromAsset(PhotoActivity.this.getAssets(), Constant.FONT_PATHS[position]);
                PhotoActivity.this.tv_extra.setTypeface(PhotoActivity.this.typeface, AppSession.getInstance().getStyle());
                PhotoActivity.this.tv_extra.setGravity(AppSession.getInstance().getGravity());
                PhotoActivity.this.tv_extra.setTextColor(AppSession.getInstance().getTextColor());
                PhotoActivity.this.updateStickerBitmap();
            }
        });
        this.colorAdapter = new ColorAdapter(this, this.colorList);
        this.hlv_color_list.setAdapter(this.colorAdapter);
        this.hlv_color_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                PhotoActivity.this.tv_extra.setLineSpacing(0.0f, (float) ((AppSession.getInstance().getSpacing() / 100.0f) + 0.1d));
                // The picked color is applied to the view first and saved to AppSession after the
                // other attributes, before the sticker is rendered again.
                PhotoActivity.this.tv_extra.setTextColor(PhotoActivity.this.colorList.get(position));
                PhotoActivity.this.tv_extra.setText(AppSession.getInstance().getText());
                PhotoActivity.this.tv_extra.setGravity(AppSession.getInstance().getGravity());
                PhotoActivity.this.typeface = Typeface.createFromAsset(PhotoActivity.this.getAssets(), Constant.FONT_PATHS[AppSession.getInstance().getFontIndex()]);
                PhotoActivity.this.tv_extra.setTypeface(PhotoActivity.this.typeface, AppSession.getInstance().getStyle());
                AppSession.getInstance().setColor(PhotoActivity.this.colorList.get(position));
                PhotoActivity.this.updateStickerBitmap();
            }
        });
        this.hlv_frame_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // Position 0 removes the frame overlay; any other position shows Constant.FRAMES
                // at the same index, so the adapter order must match that list.
                if (position == 0) {
                    PhotoActivity.this.iv_frame.setImageDrawable(null);
                } else {
                    PhotoActivity.this.iv_frame.setImageDrawable(PhotoActivity.this.getResources().getDrawable(Constant.FRAMES.get(position)));
                }
            }
        });
        this.hlv_tint_effect.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // Position 0 clears the filter, 1 turns the image gray, and 2 to 15 multiply the
                // image by a color resource, which only darkens it: each channel becomes source
                // times color / 255. Other positions are ignored. Only one filter is active at a
                // time, because each call replaces the previous one.
                switch (position) {
                    case 0:
                        PhotoActivity.this.iv_display_image.clearColorFilter();
                        return;
                    case 1:
                        PhotoActivity.this.applyGrayscale(PhotoActivity.this.iv_display_image);
                        return;
                    case 2:
                        PhotoActivity.this.iv_display_image.setColorFilter(PhotoActivity.this.getResources().getColor(R.color.colmir_purple_pressed), PorterDuff.Mode.MULTIPLY);
                        return;
                    case 3:
                        PhotoActivity.this.iv_display_image.setColorFilter(PhotoActivity.this.getResources().getColor(R.color.collage_green), PorterDuff.Mode.MULTIPLY);
                        return;
                    case 4:
                        PhotoActivity.this.iv_display_image.setColorFilter(PhotoActivity.this.getResources().getColor(R.color.yellow_layout_pressed), PorterDuff.Mode.MULTIPLY);
                        return;
                    case 5:
                        PhotoActivity.this.iv_display_image.setColorFilter(PhotoActivity.this.getResources().getColor(R.color.colmir_red), PorterDuff.Mode.MULTIPLY);
                        return;
                    case 6:
                        PhotoActivity.this.iv_display_image.setColorFilter(PhotoActivity.this.getResources().getColor(R.color.com_facebook_blue), PorterDuff.Mode.MULTIPLY);
                        return;
                    case 7:
                        PhotoActivity.this.iv_display_image.setColorFilter(PhotoActivity.this.getResources().getColor(R.color.lime), PorterDuff.Mode.MULTIPLY);
                        return;
                    case 8:
                        PhotoActivity.this.iv_display_image.setColorFilter(PhotoActivity.this.getResources().getColor(R.color.gray), PorterDuff.Mode.MULTIPLY);
                        return;
                    case 9:
                        PhotoActivity.this.iv_display_image.setColorFilter(PhotoActivity.this.getResources().getColor(R.color.cyan), PorterDuff.Mode.MULTIPLY);
                        return;
                    case 10:
                        PhotoActivity.this.iv_display_image.setColorFilter(PhotoActivity.this.getResources().getColor(R.color.tree), PorterDuff.Mode.MULTIPLY);
                        return;
                    case 11:
                        PhotoActivity.this.iv_display_image.setColorFilter(PhotoActivity.this.getResources().getColor(R.color.purple), PorterDuff.Mode.MULTIPLY);
                        return;
                    case 12:
                        PhotoActivity.this.iv_display_image.setColorFilter(PhotoActivity.this.getResources().getColor(R.color.blue), PorterDuff.Mode.MULTIPLY);
                        return;
                    case 13:
                        PhotoActivity.this.iv_display_image.setColorFilter(PhotoActivity.this.getResources().getColor(R.color.amber), PorterDuff.Mode.MULTIPLY);
                        return;
                    case 14:
                        PhotoActivity.this.iv_display_image.setColorFilter(PhotoActivity.this.getResources().getColor(R.color.brown), PorterDuff.Mode.MULTIPLY);
                        return;
                    case 15:
                        PhotoActivity.this.iv_display_image.setColorFilter(PhotoActivity.this.getResources().getColor(R.color.teal), PorterDuff.Mode.MULTIPLY);
                        return;
                    default:
                        return;
                }
            }
        });
    }

    /**
     * Shows the settings prompt only when Android would not show a rationale for the storage
     * permission. The settings screen is opened with the same request code, so onActivityResult
     * rechecks the permission and retries ChangeImage (84) or SaveImagePress (23).
     */
    private void showPermissionDenied(int requestCode) {
        if (!ActivityCompat.shouldShowRequestPermissionRationale(this, "android.permission.WRITE_EXTERNAL_STORAGE")) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(getString(R.string.permission)).setMessage(getString(R.string.storage_permission)).setCancelable(true).setPositiveButton("ok", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
                    intent.setData(Uri.fromParts("package", PhotoActivity.this.getPackageName(), null));
                    PhotoActivity.this.startActivityForResult(intent, requestCode);
                    Toast.makeText(PhotoActivity.this, PhotoActivity.this.getString(R.string.grant_storage), Toast.LENGTH_SHORT).show();
                }
            }).setNegativeButton("cancel", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                }
            });
            builder.show();
        }
    }

    /**
     * Save runs SaveImagePress, No leaves through the base onBackPressed without the panel checks,
     * and Cancel keeps the user on the screen.
     */
    private void showSaveDialog() {
        new AlertDialog.Builder(this).setTitle(getString(R.string.save_image)).setCancelable(true).setPositiveButton("Save", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                PhotoActivity.this.SaveImagePress();
            }
        }).setNegativeButton("No", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                PhotoActivity.super.onBackPressed();
            }
        }).setNeutralButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        }).show();
    }

    /**
     * Restores the unblurred original and resets the bar to 0, then hides the panel. With a color
     * background only the panel is hidden.
     */
    @OnClick(R.id.tv_cancel_blur)
    public void CancelBlur() {
        if (this.originalBitmap != null) {
            this.iv_display_image.setImageBitmap(this.originalBitmap);
            this.sbBlur.setProgress(0);
            this.iv_display_image.invalidate();
        }
        CancelBlurLayout();
    }

    @OnClick(R.id.tv_done_blur)
    public void CancelBlurLayout() {
        this.llBlurChange.setVisibility(View.GONE);
        this.ll_menu.setVisibility(View.VISIBLE);
    }

    @OnClick(R.id.tv_cancel_color)
    public void CancelColor1Layout() {
        this.llColorSelect.setVisibility(View.GONE);
        this.ll_menu.setVisibility(View.VISIBLE);
    }

    @OnClick(R.id.tv_done_color)
    public void CancelColorLayout() {
        this.llColorSelect.setVisibility(View.GONE);
        this.ll_menu.setVisibility(View.VISIBLE);
    }

    @OnClick(R.id.tv_done_effect)
    public void CancelEffectLayout() {
        this.llEffect.setVisibility(View.GONE);
        this.ll_menu.setVisibility(View.VISIBLE);
    }

    @OnClick(R.id.tv_done_font)
    public void CancelFontLayout() {
        this.ll_font_select.setVisibility(View.GONE);
        this.ll_menu.setVisibility(View.VISIBLE);
    }

    @OnClick(R.id.tv_done_frame)
    public void CancelFrameLayout() {
        this.llFrameSelect.setVisibility(View.GONE);
        this.ll_menu.setVisibility(View.VISIBLE);
    }

    /**
     * Proceeds only when hasPermission allows it for code 84, the same code that
     * onRequestPermissionsResult and onActivityResult use to call this method again once storage
     * access is granted. Items 0, 1 and 2 are camera, gallery and cancel. Camera and gallery each
     * pass through their own permission request code first.
     */
    @OnClick(R.id.tv_change_image)
    public void ChangeImage() {
        if (AppUtils.hasPermission(this, 84)) {
            CharSequence[] items = {"Take Photo", "Choose from Gallery", "Cancel"};
            AlertDialog.Builder builder = ThemeUtils.getThemeMode(this) == 1 ? new AlertDialog.Builder(this, R.style.AlertDialogCustom) : new AlertDialog.Builder(this);
            builder.setTitle("Add Photo!");
            builder.setItems(items, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int item) {
                    if (item == 0) {
                        if (PhotoActivity.this.helper.requestPermission(PhotoActivity.this, 51)) {
                            PhotoActivity.this.openCamera();
                        }
                    }
                    if (item == 1 && PhotoActivity.this.helper.requestPermission(PhotoActivity.this, 60)) {
                        PhotoActivity.this.openGallery();
                    }
                    if (item == 2) {
                        dialog.dismiss();
                    }
                }
            });
            AlertDialog alert = builder.create();
            alert.show();
            try {
                // In theme mode 1 the dialog gets the night background; a failure here is only
                // logged, since the dialog is already shown.
                if (ThemeUtils.getThemeMode(this) == 1) {
                    alert.getWindow().setBackgroundDrawableResource(R.color.night_background);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Lets any app supply an image; the result returns under request code 60, which copies it into
     * tempFile and starts cropping.
     */
    public void openGallery() {
        Intent intent = new Intent("android.intent.action.GET_CONTENT");
        intent.setType("image/*");
        startActivityForResult(intent, 60);
    }

    @OnClick(R.id.tv_blur)
    public void OpenBlurLayout() {
        this.llBlurChange.setVisibility(View.VISIBLE);
        this.ll_menu.setVisibility(View.INVISIBLE);
    }

    /**
     * Unlike the other panels, the menu is not hidden here.
     */
    @OnClick(R.id.tv_color)
    public void OpenChangeColorLayout() {
        this.llColorSelect.setVisibility(View.VISIBLE);
    }

    /**
     * Before showing the font panel, it sets the spacing bar and radios from AppSession. The
     * spacing setProgress is not from the user, so it doesn't re-render, while checking a radio
     * triggers its group listener and renders the sticker again. Gravity or style values outside
     * the three handled cases leave the radios as they were.
     */
    @OnClick(R.id.tv_font)
    public void OpenChangeFontLayout() {
        this.ll_font_select.setVisibility(View.VISIBLE);
        this.ll_menu.setVisibility(View.INVISIBLE);
        this.seekbar_line_spacing.setProgress(AppSession.getInstance().getSpacing());
        switch (AppSession.getInstance().getGravity()) {
            case Gravity.CENTER:
                this.radio_center.setChecked(true);
                break;
            case Gravity.LEFT:
                this.radio_left.setChecked(true);
                break;
            case Gravity.RIGHT:
                this.radio_right.setChecked(true);
                break;
        }
        switch (AppSession.getInstance().getStyle()) {
            case Typeface.NORMAL:
                this.radio_normal.setChecked(true);
                return;
            case Typeface.BOLD:
                this.radio_bold.setChecked(true);
                return;
            case Typeface.ITALIC:
                this.radio_italic.setChecked(true);
                return;
            default:
                return;
        }
    }

    /**
     * Sends the current color index only while the background is a solid color; with an image it
     * sends -1.
     */
    @OnClick(R.id.tv_custom_text)
    public void OpenCustomText() {
        Intent intent = new Intent(this, CustomTextActivity.class);
        if (this.useCustomImage) {
            intent.putExtra("position_for_color", this.colorPosition);
        } else {
            intent.putExtra("position_for_color", -1);
        }
        startActivity(intent);
    }

    /**
     * A color background has no bitmap, so the view's current drawing cache is captured as
     * originalBitmap; the frame thumbnails and later effects then have an image to work from.
     */
    @OnClick(R.id.tv_frame)
    public void OpenFrameLayout() {
        if (this.originalBitmap == null) {
            this.iv_display_image.setDrawingCacheEnabled(true);
            this.originalBitmap = Bitmap.createBitmap(this.iv_display_image.getDrawingCache());
            this.iv_display_image.setImageBitmap(this.originalBitmap);
            this.iv_display_image.setDrawingCacheEnabled(false);
        }
        if (this.originalBitmap != null) {
            this.frameAdapter = new FrameAdapter(this, this.originalBitmap);
            this.hlv_frame_list.setAdapter(this.frameAdapter);
            this.llFrameSelect.setVisibility(View.VISIBLE);
        }
    }

    @OnClick(R.id.tv_effect)
    public void OpenTintLayout() {
        if (this.originalBitmap == null) {
            this.iv_display_image.setDrawingCacheEnabled(true);
            this.originalBitmap = Bitmap.createBitmap(this.iv_display_image.getDrawingCache());
            this.iv_display_image.setImageBitmap(this.originalBitmap);
            this.iv_display_image.setDrawingCacheEnabled(false);
        }
        // Unlike OpenFrameLayout, this step has no null check and relies on the snapshot above
        // having produced a bitmap.
        this.tintAdapter = new TintAdapter(this, this.originalBitmap);
        this.hlv_tint_effect.setAdapter(this.tintAdapter);
        // INVISIBLE, not GONE, so the menu keeps its space while hidden.
        this.ll_menu.setVisibility(View.INVISIBLE);
        this.llEffect.setVisibility(View.VISIBLE);
    }

    /**
     * The save button and the save dialog both arrive here. After permission passes, the composite
     * is written; if the file exists, the path is handed to SaveImageActivity.
     */
    @OnClick(R.id.iv_search)
    public void SaveImagePress() {
        if (AppUtils.hasPermission(this, 23)) {
            this.askBeforeExit = false;
            File saveFile = saveComposite();
            if (saveFile.exists()) {
                helper.showToast("Image Saved");
                Intent intent = new Intent(this, SaveImageActivity.class);
                intent.putExtra("SavePath", saveFile.getPath());
                startActivity(intent);
            }
            // The cache is already disabled in saveComposite's finally block; this call repeats it
            // after the hand-off.
            this.frameLayout.setDrawingCacheEnabled(false);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A camera photo (51) and a gallery pick (60) both lead to the crop
        // screen on tempFile. The crop result (123) is decoded from tempFile as the new original.
        if (resultCode == RESULT_OK) {
            // The nested checks route 51 (camera) and 60 (gallery) to cropping and 123 (crop) to
            // decoding; other codes with RESULT_OK do nothing here.
            if (requestCode != 51) {
                if (requestCode != 60) {
                    if (requestCode == 123) {
                        try {
                            // The new image replaces the background, clears any tint filter, and
                            // becomes the base for blur, frame and effect.
                            this.useCustomImage = false;
                            InputStream cropped = getContentResolver().openInputStream(Uri.fromFile(this.tempFile));
                            this.originalBitmap = BitmapFactory.decodeStream(cropped);
                            cropped.close();
                            this.iv_display_image.setImageBitmap(this.originalBitmap);
                            this.iv_display_image.clearColorFilter();
                        } catch (Exception e) {
                            e.printStackTrace();
                            helper.showToast(getResources().getString(R.string.something_went_wrong));
                        }
                    }
                } else {
                    try {
                        // Gallery content is copied into tempFile first, because the crop screen
                        // takes a file path, not a content URI; both streams close even when the
                        // copy fails.
                        try (InputStream in = getContentResolver().openInputStream(data.getData());
                             FileOutputStream fos = new FileOutputStream(this.tempFile)) {
                            helper.copyStream(in, fos);
                        }
                        startCrop(Uri.fromFile(this.tempFile));
                    } catch (Exception e2) {
                        e2.printStackTrace();
                        helper.showToast(getResources().getString(R.string.something_went_wrong));
                    }
                }
            } else {
                try {
                    startCrop(Uri.fromFile(this.tempFile));
                } catch (Exception e3) {
                    e3.printStackTrace();
                    helper.showToast(getResources().getString(R.string.something_went_wrong));
                }
            }
        }
        // The permission retries are checked apart from resultCode, so returning from the settings
        // screen retries the action whenever the permission is now granted.
        if (requestCode == 84 && ContextCompat.checkSelfPermission(this, "android.permission.WRITE_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED) {
            ChangeImage();
        }
        if (requestCode == 23 && ContextCompat.checkSelfPermission(this, "android.permission.WRITE_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED) {
            SaveImagePress();
        }
        // Runs after every result, so the sticker area and frame are re-measured after the
        // background changes.
        updateLayoutSize();
    }

    @Override
    public void onBackPressed() {
        // Each press closes only the first open panel in the order blur, color, font, effect. The
        // frame panel is not in this chain. With none open, the save dialog is shown unless a save
        // already happened.
        this.ll_menu.setVisibility(View.VISIBLE);
        if (this.llBlurChange.getVisibility() == View.VISIBLE) {
            this.llBlurChange.setVisibility(View.GONE);
        } else if (this.llColorSelect.getVisibility() == View.VISIBLE) {
            this.llColorSelect.setVisibility(View.GONE);
        } else if (this.ll_font_select.getVisibility() == View.VISIBLE) {
            this.ll_font_select.setVisibility(View.GONE);
        } else if (this.llEffect.getVisibility() == View.VISIBLE) {
            this.llEffect.setVisibility(View.GONE);
        } else if (this.askBeforeExit) {
            showSaveDialog();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order matters: views are bound before use, initViews creates helper and typeface,
        // initTextFromIntent loads colorList, and setupLists passes colorList to ColorAdapter.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo);
        ButterKnife.bind(this);
        initViews();
        initTextFromIntent();
        setupLists();
        setupBlurSeekBar();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // A grant for code 23 retries the save, and a grant for code 84 retries ChangeImage; a
        // denial or an empty result array leads to showPermissionDenied with the same code.
        if (requestCode == 23) {
            // Exactly one result is expected.
            if (grantResults.length != 1 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                showPermissionDenied(23);
            } else {
                SaveImagePress();
            }
        }
        if (requestCode == 84) {
            if (grantResults.length != 1 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                showPermissionDenied(84);
            } else {
                ChangeImage();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A sticker ID other than -1 means a new sticker drawable is waiting in AppSession. It
        // replaces everything on the sorter view, centered on the last measured size, and the ID
        // and drawable are then reset so it is used only once.
        if (AppSession.getInstance().getStickerId() != -1) {
            this.photoSorterView.removeAllImages();
            this.textDrawable = AppSession.getInstance().getStickerDrawable();
            this.photoSorterView.addImage(this, this.textDrawable, this.viewWidth / 2, this.viewHeight / 2);
            if (this.photoSorterView.selectedItem != null || this.photoSorterView.touchedItem != null || this.photoSorterView.draggedItem != null) {
                this.photoSorterView.selectImage(this.photoSorterView.selectedItem);
            }
            AppSession.getInstance().setStickerId(-1);
            AppSession.getInstance().setStickerDrawable(null);
        }
        // A set flag is consumed here and the activity closes through the base onBackPressed,
        // skipping the panel checks and the save prompt.
        if (AppSession.getInstance().isFlag()) {
            AppSession.getInstance().setFlag(false);
            super.onBackPressed();
        }
    }

    /**
     * Every style change ends here. After a 200 ms delay it converts tv_extra's cache into a
     * drawable, clears the sorter view so only one text sticker exists, and adds the new one at
     * the center. If the cache can't be captured, the exception is logged and the old sticker
     * stays.
     */
    public void updateStickerBitmap() {
        // Renders the styled text view into a drawable placed on the sorter view
        new Handler().postDelayed(new Runnable() {
            public void run() {
                try {
                    PhotoActivity.this.textBitmap = Bitmap.createBitmap(PhotoActivity.this.tv_extra.getDrawingCache());
                    if (PhotoActivity.this.textBitmap != null) {
                        PhotoActivity.this.textDrawable = new BitmapDrawable(PhotoActivity.this.getResources(), PhotoActivity.this.textBitmap);
                        PhotoActivity.this.photoSorterView.removeAllImages();
                        PhotoActivity.this.photoSorterView.addImage(PhotoActivity.this, PhotoActivity.this.textDrawable, PhotoActivity.this.viewWidth / 2, PhotoActivity.this.viewHeight / 2);
                        // The selection is restored only when the sorter view reports a selected,
                        // touched or dragged item.
                        if (!(PhotoActivity.this.photoSorterView.selectedItem == null && PhotoActivity.this.photoSorterView.touchedItem == null && PhotoActivity.this.photoSorterView.draggedItem == null)) {
                            PhotoActivity.this.photoSorterView.selectImage(PhotoActivity.this.photoSorterView.selectedItem);
                        }
                        // The field is cleared once the drawable wraps it; the next render builds
                        // a new one.
                        PhotoActivity.this.textBitmap = null;
                        PhotoActivity.this.updateLayoutSize();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, 200);
    }

    @OnClick(R.id.iv_back_home)
    public void setBack() {
        onBackPressed();
    }

    /**
     * Opens CropImage on the given file path with scaling and a 1:1 aspect ratio, so the cropped
     * picture is square; the result returns under request code 123.
     */
    public void startCrop(Uri output) {
        try {
            Intent intent = new Intent(this, CropImage.class);
            intent.putExtra("image-path", output.getPath());
            intent.putExtra("scale", true);
            intent.putExtra("aspectX", 1);
            intent.putExtra("aspectY", 1);
            startActivityForResult(intent, 123);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Posted to the image view's queue so the measurements are read after layout instead of being
     * 0. The sorter view gets the image's size, and frameLayout is set to the same size, so the
     * saved snapshot covers exactly the image area.
     */
    public void updateLayoutSize() {
        this.iv_display_image.post(new Runnable() {
            public void run() {
                PhotoActivity.this.viewHeight = PhotoActivity.this.iv_display_image.getMeasuredHeight();
                PhotoActivity.this.viewWidth = PhotoActivity.this.iv_display_image.getMeasuredWidth();
                ViewGroup.LayoutParams layoutParams = PhotoActivity.this.photoSorterView.getLayoutParams();
                layoutParams.height = PhotoActivity.this.viewHeight;
                PhotoActivity.this.photoSorterView.getLayoutParams().width = PhotoActivity.this.viewWidth;
                PhotoActivity.this.frameLayout.setLayoutParams(new LinearLayout.LayoutParams(PhotoActivity.this.viewWidth, PhotoActivity.this.viewHeight));
            }
        });
    }

    /**
     * Snapshots frameLayout (background, sticker and frame together) and writes it as a JPEG at
     * quality 90 under Constant.SAVE_DIRECTORY. It returns the target file whether or not writing
     * succeeded, so callers check exists().
     */
    public File saveComposite() {
        // The name has one-second resolution, so two saves in the same second share a name and the
        // older file is deleted first.
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());
        File mediaStorageDir = new File(Constant.SAVE_DIRECTORY);
        this.frameLayout.setDrawingCacheEnabled(true);
        // The snapshot is taken before the directory is created, while the cache is enabled; the
        // finally block disables it again on every path.
        Bitmap bitmapImage = Bitmap.createBitmap(this.frameLayout.getDrawingCache());
        if (!mediaStorageDir.exists()) {
            // mkdirs creates any missing parent directories; its result isn't checked, so a
            // failure shows up as a failed write that is caught below.
            mediaStorageDir.mkdirs();
        }
        File finalFile = new File(mediaStorageDir, "MBTL_" + timeStamp + ".jpg");
        if (finalFile.exists()) {
            finalFile.delete();
        }
        try {
            FileOutputStream fos = new FileOutputStream(finalFile);
            bitmapImage.compress(Bitmap.CompressFormat.JPEG, 90, fos);
            fos.flush();
            fos.close();
            // Scanning the path registers it with MediaStore, which makes the image visible to
            // gallery apps (since Android 10 an insert may not set the _data path).
            MediaScannerConnection.scanFile(this, new String[]{finalFile.getPath()}, new String[]{"image/jpeg"}, null);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e2) {
            e2.printStackTrace();
        } finally {
            this.frameLayout.setDrawingCacheEnabled(false);
        }
        return finalFile;
    }
}
