/*
 * Builds a birthday card from a solid coloured square with a heart-shaped transparent cut-out
 * (iv_frame), a cropped user photo (iv_photo) and an editable name label, then saves or shares a
 * JPEG captured from the card container fl_main_image. A photo comes from the camera or a gallery
 * pick, is written to the shared tempPhotoFile, goes through the square crop screen and is decoded
 * back in onActivityResult, which sets hasPhoto and hasEditedImage. Storage permission uses code
 * 23 for adding a photo and 59 for saving; both resume from onRequestPermissionsResult and, after
 * a trip to app settings, from onActivityResult. createMaskedBitmap stores the mask size in fields
 * that adjustFrameLayout reads after the first measure pass. hasPhoto gates every save and share,
 * and hasEditedImage decides whether leaving prompts to save.
 */
package com.EvvaVan.HindiSongsLyrics.Activity;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.EvvaVan.HindiSongsLyrics.Adapter.ColorListAdapter;
import com.EvvaVan.HindiSongsLyrics.Application.BaseActivity;
import com.EvvaVan.HindiSongsLyrics.CustomClass.HorizontalListView;
import com.EvvaVan.HindiSongsLyrics.CustomClass.TextColorEditText;
import com.EvvaVan.HindiSongsLyrics.CustomClass.TouchImageView;
import com.EvvaVan.HindiSongsLyrics.R;
import com.EvvaVan.HindiSongsLyrics.Utility.Constant;
import com.EvvaVan.HindiSongsLyrics.Utility.CropUtills.CropImage;
import com.EvvaVan.HindiSongsLyrics.Utility.AppUtils;
import com.EvvaVan.HindiSongsLyrics.Utility.colorpicker.builder.ColorPickedListener;
import com.EvvaVan.HindiSongsLyrics.Utility.colorpicker.builder.ColorPickerBuilder;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

/**
 * Allows the user to pick an image and customize the name to create a birthday card
 */
public class BirthdayCardActivity extends BaseActivity {

    //region VARIABLES

    @BindView(R.id.fl_main_image)
    FrameLayout fl_main_image;
    /**
     * Holds the name label; adjustFrameLayout pushes it down with a top margin computed from the
     * frame's measured height and makes it visible.
     */
    @BindView(R.id.ll_name)
    LinearLayout ll_name;
    @BindView(R.id.tv_name)
    TextView tv_name;
    @BindView(R.id.tv_message)
    TextView tv_message;
    /**
     * Placeholder asking for a photo; hidden once a cropped photo decodes successfully.
     */
    @BindView(R.id.ll_add_photo)
    LinearLayout ll_add_photo;
    @BindView(R.id.linearLayout)
    LinearLayout linearLayout;
    /**
     * Shows the square returned by createMaskedBitmap, whose heart area is transparent; its
     * measured height drives the layout work in adjustFrameLayout.
     */
    @BindView(R.id.iv_frame)
    ImageView iv_frame;
    /**
     * Its bound click handler is SetSaveImage, and initState swaps its icon to the download
     * drawable.
     */
    @BindView(R.id.iv_search)
    ImageView iv_search;
    @BindView(R.id.tv_header)
    TextView tv_header;
    /**
     * Displays the decoded crop result and stays hidden until case 49 of onActivityResult decodes
     * a bitmap.
     */
    @BindView(R.id.iv_photo)
    TouchImageView iv_photo;
    /**
     * Edit controls, revealed only after a photo has been loaded.
     */
    @BindView(R.id.ll_edit)
    LinearLayout ll_edit;

    //endregion

    //region INSTANCE VARIABLES

    AppUtils appHelper;
    /**
     * One scratch file shared by the whole photo pipeline: the camera writes into it, gallery
     * content is copied into it, the crop screen is handed its path, and the cropped result is
     * read back from it. Each new photo overwrites it.
     */
    File tempPhotoFile;
    /**
     * Created in initState as non-cancelable; SetSaveImage shows it around a save, and both
     * SetSaveImage and saveImageToGallery dismiss it.
     */
    ProgressDialog progressDialog;
    Typeface fontTypeface;
    /**
     * Scaled heart mask size in pixels, recomputed on every createMaskedBitmap call and read by
     * adjustFrameLayout when sizing iv_photo.
     */
    int maskWidth;
    int maskHeight;
    /**
     * Output size of the masked frame bitmap; createMaskedBitmap replaces the 800 start values
     * with appHelper.getScreenSize() for both, so the frame is always square.
     */
    int frameWidth = 800,frameHeight = 800;
    /**
     * Set only when a cropped photo decodes; each save and share action checks it and shows a
     * snackbar instead when it is false.
     */
    boolean hasPhoto = false;
    Bitmap photoBitmap;
    /**
     * Index into Constant.colorValues picked in the text dialog; it outlives the dialog, so the
     * done button and a prefilled reopen both use the last tapped colour.
     */
    int selectedColorIndex = 0;
    /**
     * Optional name from the "name" intent extra; while empty, the layout's own label text is
     * kept.
     */
    String name = "";
    /**
     * Marks unsaved work: set when a crop result arrives, cleared after a successful save, and
     * checked by onBackPressed to decide whether to prompt.
     */
    boolean hasEditedImage = false;

    //endregion

    //region LIFECYCLE

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_birthday_card);
        // Binding has to follow setContentView so the bound views exist; initState has to precede
        // setupCard because createMaskedBitmap uses appHelper.
        ButterKnife.bind(this);
        initState();
        setupCard();
    }

    //endregion

    //region SYSTEM METHODS

    /**
     * On back pressed prompt to save image, if it hasn't been already
     */
    @Override
    public void onBackPressed() {
        if(hasEditedImage){
            showSaveDialog();
        }else {
            super.onBackPressed();
        }
    }

    /**
     *
     * To get result from activity
     * @param requestCode Request Code
     * @param resultCode  Result Code
     * @param data        Data Intent
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            // Each code marks one step of the photo pipeline: 26 is the camera capture, 29 the
            // gallery pick and 49 the crop. Camera and gallery results both end up in
            // tempPhotoFile, so the crop only ever needs that one path.
            if (resultCode == Activity.RESULT_OK) {
                switch (requestCode) {
                    case 26: {
                        startCrop(Uri.fromFile(tempPhotoFile));
                        break;
                    }
                    case 29: {
                        // The gallery returns a content Uri, whose bytes are streamed into
                        // tempPhotoFile; try-with-resources closes both streams before the crop
                        // reads the file.
                        try (InputStream is = getContentResolver().openInputStream(data.getData());
                             FileOutputStream fos = new FileOutputStream(tempPhotoFile)) {
                            appHelper.copyStream(is, fos);
                        }
                        startCrop(Uri.fromFile(tempPhotoFile));
                        break;
                    }
                    case 49: {
                        // Flagged before decoding, so even a crop that yields no decodable image
                        // makes the back key prompt to save.
                        hasEditedImage = true;
                        InputStream cropped = getContentResolver().openInputStream(Uri.fromFile(tempPhotoFile));
                        photoBitmap = BitmapFactory.decodeStream(cropped);
                        cropped.close();
                        // Only a successful decode swaps the placeholder for the photo, re-runs
                        // the layout pass and enables save and share through hasPhoto.
                        if(photoBitmap != null){
                            iv_photo.setImageBitmap(photoBitmap);
                            ll_add_photo.setVisibility(View.GONE);
                            iv_photo.setVisibility(View.VISIBLE);
                            adjustFrameLayout();
                            hasPhoto = true;
                            ll_edit.setVisibility(View.VISIBLE);
                        }
                        break;
                    }
                }
            }

            // These two codes are checked outside the RESULT_OK test because they return from the
            // app settings screen opened by showPermissionRationale; the permission itself is
            // queried, and a grant resumes the waiting action (23 adding a photo, 59 saving).
            if (requestCode == 23) {
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                    showImageSourceDialog();
                }
            }

            if (requestCode == 59) {
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                    SetSaveImage();
                }
            }
        } catch (Exception ex) {
            // Any failure while reading, copying or decoding is printed and swallowed, leaving the
            // card as it was.
            ex.printStackTrace();
        }
    }

    /**
     * On Request permission
     * @param requestCode  Request Code
     * @param permissions  Permissions
     * @param grantResults Grant Results
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 23) {
            // A grant needs exactly one result and it must be granted; anything else, including an
            // empty array, goes to showPermissionRationale with the same code so a later grant
            // from settings resumes the same action.
            if (grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                showImageSourceDialog();
            } else {
                showPermissionRationale(23);
            }
        }
        if (requestCode == 59) {
            if (grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                SetSaveImage();
            } else {
                showPermissionRationale(59);
            }
        }
    }

    //endregion

    //region CONFIGURATION

    @OnClick(R.id.tv_text)
    public void ChangeText() {
        // The text button opens the editor empty, unlike tapping the name itself, which prefills
        // it (see setupCard).
        showTextEditDialog(false);
    }

    /**
     * Display a dialog to allow the user to edit the name
     * @param prefill whether to fill in the current name and colour
     */
    private void showTextEditDialog(boolean prefill){
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        try {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }catch(Exception e){
            e.printStackTrace();
        }
        dialog.setContentView(R.layout.dialog_edit_text);
        // A full-screen dialog on a transparent background, with the keyboard forced visible so
        // typing can start at once.
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        final TextColorEditText et = dialog.findViewById(R.id.et_custom_text);
        TextView done = dialog.findViewById(R.id.tv_done);
        ImageView pen = dialog.findViewById(R.id.iv_pen);
        ImageView back = dialog.findViewById(R.id.iv_back_home);
        TextView tv_header = dialog.findViewById(R.id.tv_header_name);
        HorizontalListView list_view = dialog.findViewById(R.id.horizontal_list_view);
        // The entries are colour resource ids: each is cast to int and resolved through
        // ContextCompat.getColor before use.
        final ArrayList colors = Constant.colorValues;
        list_view.setAdapter(new ColorListAdapter(this,colors));
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        tv_header.setText("Text here");
        et.setFocusable(true);
        et.requestFocus();
        list_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // Tapping a colour previews it on the input and the pen icon and records the index
                // at once, even if the dialog is then closed without done.
                et.setTextColor(ContextCompat.getColor(dialog.getContext(),(int)colors.get(position)));
                pen.setColorFilter(ContextCompat.getColor(dialog.getContext(),(int)colors.get(position)));
                selectedColorIndex = position;
            }
        });

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Blank or whitespace-only input leaves the current name and colour alone;
                // otherwise the trimmed text and the selected colour are applied together.
                if (!et.getText().toString().trim().isEmpty()) {
                    tv_name.setText(et.getText().toString().trim());
                    tv_name.setTextColor(ContextCompat.getColor(dialog.getContext(), (int) colors.get(selectedColorIndex)));
                }
                dialog.dismiss();
            }
        });
        dialog.show();

        et.setKeyImeChangeListener(new TextColorEditText.OnKeyImeChangeListener() {
            @Override
            public void onKeyImeChange(int keyCode, KeyEvent keyEvent) {
                // The back key reported by the custom edit text closes the whole dialog.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    dialog.dismiss();
                }
            }
        });
        // Prefill runs after show(), copying the current label text and reapplying the remembered
        // colour index to the input and the pen.
        if(prefill){
            et.setText(tv_name.getText());
            et.setTextColor(ContextCompat.getColor(dialog.getContext(), (int) colors.get(selectedColorIndex)));
            pen.setColorFilter(ContextCompat.getColor(dialog.getContext(), (int) colors.get(selectedColorIndex)));
        }
    }


    /**
     * Creates a Dialog window to be displayed when permission is not granted
     *
     * @param requestCode Request Code
     */
    private void showPermissionRationale(final int requestCode) {
        // The prompt appears only when the system reports that no rationale should be shown;
        // otherwise nothing happens. Its positive button opens this app's details screen with the
        // same request code, which onActivityResult uses to recheck the permission on return.
        if (!ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            new androidx.appcompat.app.AlertDialog.Builder(this)
                    .setTitle(getString(R.string.permission))
                    .setMessage(getString(R.string.storage_permission))
                    .setCancelable(true)
                    .setPositiveButton("ok", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                            Uri uri = Uri.fromParts("package", getPackageName(), null);
                            intent.setData(uri);
                            startActivityForResult(intent, requestCode);
                            Toast.makeText(BirthdayCardActivity.this, getString(R.string.grant_storage), Toast.LENGTH_SHORT).show();
                        }
                    })
                    .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }).show();
        }
    }

    /**
     * Displays a dialogue to th user to confirm whether they want to save the image before leaving the screen
     */
    private void showSaveDialog(){
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.save_image));
        builder.setCancelable(true);
        builder.setPositiveButton("Save", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // As the save button: asks for the storage permission, and a saved card leaves
                // hasEditedImage cleared, so the next back leaves without this prompt.
                SetSaveImage();
            }
        });

        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Calls the superclass directly so the override doesn't prompt again and the
                // screen closes without saving.
                BirthdayCardActivity.super.onBackPressed();
            }
        });

        builder.setNeutralButton("Cancel", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
               // Cancel only closes the dialog and stays on the card.
               dialog.cancel();
            }
        });
        builder.show();
    }

    /**
     * Calculates the correct positioning of elements in the frame layout after the frame has been drawn by the system.
     */
    private void adjustFrameLayout(){
        // Measured sizes are not known until layout has run, so the work waits for the next
        // pre-draw pass.
        final ViewTreeObserver observer = iv_frame.getViewTreeObserver();
        observer.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // Removed first so the listener runs once per adjustFrameLayout call rather than
                // on every frame.
                iv_frame.getViewTreeObserver().removeOnPreDrawListener(this);
                int halfHeight = iv_frame.getMeasuredHeight()/2;
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) ll_name.getLayoutParams();
                // Places the name at 40% of the frame height: with a measured height of 1000,
                // halfHeight is 500 and the top margin is 500 - 100 = 400.
                params.setMargins(0, halfHeight - ((halfHeight *2)/10), 0, 0);
                ll_name.setLayoutParams(params);

                LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, iv_frame.getMeasuredHeight());
                // The container takes the frame's measured height, so captures of fl_main_image
                // cover exactly the card.
                fl_main_image.setLayoutParams(params1);

                ViewGroup.LayoutParams layoutParams = iv_photo.getLayoutParams();
                // Makes the photo 10% taller than the current mask, e.g. a 900-pixel mask gives
                // 990.
                layoutParams.height = maskHeight + maskHeight/10;
                // Returning true lets the current draw go ahead.
                return true;
            }
        });
        ll_name.setVisibility(View.VISIBLE);
    }

    /**
     * To open the camera to take a picture
     */
    private void openCamera() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        try {
            // Nothing is launched when external storage isn't mounted, since the capture target
            // file lives there.
            if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
                // The camera app gets a FileProvider Uri for tempPhotoFile to write the full image
                // into; case 26 of onActivityResult then crops that file.
                intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(this, "com.EvvaVan.HindiSongsLyrics.provider", tempPhotoFile));
                intent.putExtra("image-path", tempPhotoFile.getPath());
                intent.putExtra("return-data", true);
                // start the image capture Intent
                startActivityForResult(intent, 26);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Creates the basic birthday card which the user can then edit
     */
    private void setupCard() {
        // The label is replaced only when a name was passed in.
        if (!name.isEmpty()) {
            tv_name.setText(name);
        }
        // A solid 1200x1200 square of the frame colour is masked; changeColor rebuilds the same
        // square with a picked colour.
        Bitmap colorBitmap = Bitmap.createBitmap(1200, 1200, Bitmap.Config.ARGB_8888);
        colorBitmap.eraseColor(getResources().getColor(R.color.frame_color));
        iv_frame.setImageBitmap(createMaskedBitmap(colorBitmap));
        adjustFrameLayout();
        // Tapping the name reopens the editor prefilled with its current text and colour.
        tv_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTextEditDialog(true);
            }
        });
    }

    /**
     * Launches an intent to pick an image from the user's gallery
     */
    private void pickImageFromGallery() {
        Intent pickIntent;
        // The result is a content Uri, handled in case 29 of onActivityResult.
        pickIntent = new Intent(Intent.ACTION_GET_CONTENT);
        pickIntent.setType("image/*");
        startActivityForResult(pickIntent, 29);
    }

    //endregion

    //region CROP

    /**
     * Create a crop intent, which allows the user to fine tune their chosen photo
     *
     * @param picUri To fetch the image
     */
    private void startCrop(Uri picUri) {
        try {
            Intent intent = new Intent(this, CropImage.class);
            // The crop screen gets the file path and a 1:1 aspect; request code 49 makes
            // onActivityResult read tempPhotoFile back afterwards.
            intent.putExtra("image-path", picUri.getPath());
            intent.putExtra("scale", true);
            intent.putExtra("aspectX", 1);
            intent.putExtra("aspectY", 1);
            startActivityForResult(intent, 49);
        }
        catch (Exception e){
            e.printStackTrace();
        }
    }

    //endregion

    //region UTILITY

    /**
     * Crops the source to a square and cuts the heart mask out of it
     * @param source Bitmap to create mask from
     */
    public Bitmap createMaskedBitmap(Bitmap source) {

        // Decoded from the heart drawable; its opaque pixels define the area erased from the
        // source.
        Bitmap maskBitmap = BitmapFactory.decodeResource(getResources(),
                R.drawable.mask_heart);

        Bitmap finalBitmap = null;
        // Keeps the largest centred square: a 1600x1200 source starts at x = 800 - 600 = 200 and
        // keeps 1200x1200. The 1200x1200 squares passed in by this class start at the origin and
        // keep everything.
        if (source.getWidth() >= source.getHeight()){

            finalBitmap = Bitmap.createBitmap(
                    source,
                    source.getWidth()/2 - source.getHeight()/2,
                    0,
                    source.getHeight(),
                    source.getHeight()
            );

        }else{

            finalBitmap = Bitmap.createBitmap(
                    source,
                    0,
                    source.getHeight()/2 - source.getWidth()/2,
                    source.getWidth(),
                    source.getWidth()
            );
        }

        maskWidth = maskBitmap.getWidth();
        maskHeight = maskBitmap.getHeight();

        if (appHelper.getScreenSize() > frameWidth) {
            frameWidth = 1920;
            frameHeight = 1920;
        }
        frameWidth = appHelper.getScreenSize();
        frameHeight = appHelper.getScreenSize();

        // The mask must fit within the frame minus 150 pixels across and 100 down. One that
        // already fits is enlarged by 15/12, then cut back by 9/10 and 8/10 as needed: in a 1080
        // frame an 800 mask grows to 1000, exceeds 930, and settles at 900.
        if(maskBitmap.getWidth() <= frameWidth-150 && maskBitmap.getHeight() <= frameHeight-100) {
            maskWidth = maskWidth * 15 / 12;
            maskHeight = maskHeight * 15 / 12;
            if(maskWidth > frameWidth-150 || maskHeight > frameHeight-100) {
                maskWidth = maskWidth * 9 / 10;
                maskHeight = maskHeight * 9 / 10;
                if (maskWidth > frameWidth-150 || maskHeight > frameHeight-100) {
                    maskWidth = maskWidth * 8 / 10;
                    maskHeight = maskHeight * 8 / 10;
                }
            }
        }else {
            // An oversized mask shrinks in steps of 9/10, 9/10, 8/10 and 7/10 until it fits: a
            // 1200 mask in a 1080 frame goes to 1080, 972, then 777, which is within 930.
            maskWidth = maskWidth * 9 / 10;
            maskHeight = maskHeight * 9 / 10;
            if(maskWidth > frameWidth  -150|| maskHeight > frameHeight-100) {
                maskWidth = maskWidth * 9 / 10;
                maskHeight = maskHeight * 9 / 10;
                if(maskWidth > frameWidth  -150|| maskHeight > frameHeight-100) {
                    maskWidth = maskWidth * 8 / 10;
                    maskHeight = maskHeight * 8 / 10;
                    if (maskWidth > frameWidth -150 || maskHeight > frameHeight-100) {
                        maskWidth = maskWidth * 7 / 10;
                        maskHeight = maskHeight * 7 / 10;
                    }
                }
            }
        }
        // Centred across, and placed a quarter of the spare height from the top: a 900 mask in a
        // 1080 frame sits at x = 90, y = 45.
        int centerX = (frameWidth - maskWidth) / 2;
        int centery = (frameHeight - maskHeight) / 4;
        // A mask still larger than the frame shrinks by up to three more steps, and the vertical
        // offset then becomes a third of the spare height.
        if (centerX < 0 || centery < 0) {
            maskWidth = maskWidth * 9/10;
            maskHeight = maskHeight * 9/10;
            centerX = (frameWidth - maskWidth) / 2;
            centery = (frameHeight - maskHeight) / 3;
            if (centerX < 0 || centery < 0) {
                maskWidth = maskWidth * 8 / 10;
                maskHeight = maskHeight * 8 / 10;
                centerX = (frameWidth - maskWidth) / 2;
                centery = (frameHeight - maskHeight) / 3;
                if (centerX < 0 || centery < 0) {
                    maskWidth = maskWidth * 7 / 10;
                    maskHeight = maskHeight * 7 / 10;
                    centerX = (frameWidth - maskWidth) / 2;
                    centery = (frameHeight - maskHeight) / 3;
                }
            }
        }
        Bitmap outbmp = Bitmap.createBitmap(frameWidth, frameHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(outbmp);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // DST_OUT keeps destination pixels only where the source is transparent, so drawing the
        // mask erases the heart from the coloured square and leaves it see-through.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
        // The square is first stretched to the full frame size, with no paint, so that it forms
        // the destination the mask erases from.
        canvas.drawBitmap(Bitmap.createScaledBitmap(finalBitmap, frameWidth, frameHeight, false),
        0f,
                0f, null);
        canvas.drawBitmap(Bitmap.createScaledBitmap(maskBitmap, maskWidth, maskHeight, false), centerX, centery, paint);
        paint.setXfermode(null);

        return outbmp;
    }

    /**
     * To Save Share image
     */
    private String saveShareImage() {
        File shareFile = null;
        File rootDir = new File(Constant.shareDirectory);
        fl_main_image.setDrawingCacheEnabled(true);
        // The drawing cache captures fl_main_image as drawn, with photo, frame and name together.
        Bitmap bm = fl_main_image.getDrawingCache();
        if (!rootDir.exists()) {
            rootDir.mkdirs();
        }
        // One fixed hidden file is reused for every share and replaced each time.
        shareFile = new File(rootDir, ".share.jpg");
        if (shareFile.exists()) {
            //If File is present delete it.
            shareFile.delete();
        }
        try {
            FileOutputStream fos = new FileOutputStream(shareFile);
            bm.compress(Bitmap.CompressFormat.JPEG, 90, fos);
            fos.flush();
            fos.close();
        } catch (FileNotFoundException ex) {
            ex.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            fl_main_image.setDrawingCacheEnabled(false);
        }
        return  shareFile.getAbsolutePath();
    }

    /**
     * Initialise all basic settings required by this activity
     */
    private void initState() {
        if(getIntent().getStringExtra("name") != null){
            name = getIntent().getStringExtra("name");
        }

        // The same script font goes on both the message and the name.
        fontTypeface = Typeface.createFromAsset(getAssets(), "fonts/Lobster.ttf");
        tv_message.setTypeface(fontTypeface);
        tv_name.setTypeface(fontTypeface);
        appHelper = new AppUtils(this);
        // A fixed hidden name at the root of external storage, so each new photo overwrites the
        // last.
        tempPhotoFile = new File(Environment.getExternalStorageDirectory(), ".temp_photo.jpg");
        iv_search.setImageDrawable(getResources().getDrawable(R.drawable.vac_download));
        tv_header.setText(getResources().getString(R.string.birthday_card_header));
        progressDialog = new ProgressDialog(this, R.style.MyTheme);
        progressDialog.setProgressStyle(android.R.style.Widget_ProgressBar_Large);
        progressDialog.setIndeterminate(false);
        progressDialog.setCancelable(false);
    }

    /**
     * Save image to Gallery
     */
    private File saveImageToGallery(){
        // The name carries a timestamp to the second; two saves within the same second share a
        // name, and the older file is deleted first.
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());
        File savedFile = null;
        File rootDir = new File(Constant.SAVE_DIRECTORY);
        fl_main_image.setDrawingCacheEnabled(true);
        // Captured while the cache is enabled; the finally block turns caching off again.
        Bitmap bm = Bitmap.createBitmap(fl_main_image.getDrawingCache());
        if (!rootDir.exists()) {
            rootDir.mkdirs();
        }
        savedFile = new File(rootDir, "MBTL_"+timeStamp+".jpg");
        if (savedFile.exists()) {
            //If File is present delete it.
            savedFile.delete();
        }
        try {
            FileOutputStream fos = new FileOutputStream(savedFile);
            bm.compress(Bitmap.CompressFormat.JPEG, 90, fos);
            fos.flush();
            fos.close();
            //To update gallery
            // The file is scanned so the gallery lists the new image (since Android 10 an insert
            // may not set the _data path).
            MediaScannerConnection.scanFile(this, new String[]{savedFile.getPath()}, new String[]{"image/jpeg"}, null);
        } catch (FileNotFoundException ex) {
            ex.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Dismissed here whatever the outcome, as well as in SetSaveImage.
            progressDialog.dismiss();
            fl_main_image.setDrawingCacheEnabled(false);
        }
        // Returned even when writing failed; SetSaveImage decides success by checking whether the
        // file exists.
        return savedFile;
    }

    /**
     * To show Dialog for changing Image
     */
    private void showImageSourceDialog() {
        // The chooser is shown only when appHelper reports the permission for code 23.
        if (AppUtils.hasPermission(this, 23)) {
            final CharSequence[] items = {"Take Photo", "Choose from Gallery", "Cancel"};
            androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(this);
            builder.setTitle("Add Photo!");
            builder.setItems(items, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int item) {
                    // Each choice passes its own code (26 camera, 29 gallery) to
                    // appHelper.requestPermission and goes on only when that returns true; the
                    // same codes name the onActivityResult cases for the photo results.
                    if (item == 0) {
                        if (appHelper.requestPermission(BirthdayCardActivity.this, 26))
                            openCamera();
                    }
                    if (item == 1) {
                        if (appHelper.requestPermission(BirthdayCardActivity.this, 29))
                            pickImageFromGallery();
                    }
                    if (item == 2) {
                        dialog.dismiss();
                    }
                }
            });
            builder.show();
        }
    }

    /**
     * To share Image to different Application
     * @param mode Code of the target application
     */
    private void shareToApp(int mode) {
        // Each share rewrites the hidden share file from the current view and exposes it through
        // the app's FileProvider authority.
        File file = new File(saveShareImage());
        Uri uri = FileProvider.getUriForFile(this, "com.EvvaVan.HindiSongsLyrics.provider", file);

        // Mode codes come from the share click handlers; each pins its target with setPackage
        // inside a chooser. Any other mode writes the file but starts nothing.
        switch (mode) {
            case 31: {  //Facebook Posting

                final Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("image/jpeg");
                intent.putExtra(Intent.EXTRA_STREAM, uri);
                intent.setPackage("com.facebook.katana");
                startActivity(Intent.createChooser(intent, "Share Image"));
                break;
            }
            case 61: {  //Instagram Posting
                Intent instIntent = new Intent(android.content.Intent.ACTION_SEND);
                instIntent.setPackage("com.instagram.android");
                instIntent.putExtra(Intent.EXTRA_STREAM, uri);
                instIntent.setType("image/*");
                instIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                startActivity(Intent.createChooser(instIntent, "Share image File"));
                break;
            }
            case 51: { //Whatsapp Posting
                Intent whatsappIntent = new Intent(android.content.Intent.ACTION_SEND);
                whatsappIntent.setPackage("com.whatsapp");
                whatsappIntent.putExtra(Intent.EXTRA_STREAM, uri);
                whatsappIntent.setType("image/*");
                whatsappIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                startActivity(Intent.createChooser(whatsappIntent, "Share image File"));
                break;
            }
            case 41: {  //Twitter Posting
                final Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("image/jpeg");
                intent.putExtra(Intent.EXTRA_STREAM, uri);
                intent.setPackage("com.twitter.android");
                startActivity(Intent.createChooser(intent, "Share Image"));
                break;
            }
        }
    }

    /**
     * To set the image and save in gallery or not
     */
    @OnClick(R.id.iv_search)
    public void SetSaveImage() {
        // The save runs on the calling thread between showing and dismissing the progress dialog.
        if (hasPhoto) {
            if (AppUtils.hasPermission(this, 59)) {
                progressDialog.show();
                File results = saveImageToGallery();
                progressDialog.dismiss();
                // Success is judged by whether the file exists; clearing hasEditedImage stops the
                // back prompt.
                if (results.exists()) {
                    hasEditedImage = false;
                    appHelper.showToast("Image Saved");
                } else {
                    appHelper.showToast("Image not Saved");
                }
            }
        }else{
            appHelper.showSnackbar(linearLayout,getResources().getString(R.string.add_photo_first_save));
        }
    }

    //endregion

    //region ONCLICK

    /**
     * Exit the current screen
     */
    @OnClick(R.id.iv_back)
    public void setBack() {
        // Going through onBackPressed keeps the unsaved-work prompt.
        onBackPressed();
    }

    /**
     * To choose an image from the camera or the gallery
     */
    @OnClick(R.id.ll_add_photo)
    public void selectImage() {
        showImageSourceDialog();
    }

    /**
     * Shares the image using facebook if the facebook app is installed on the users device
     */
    @OnClick(R.id.iv_facebook)
    public void shareFacebook() {
        // Each share action first needs a photo, then checks that the target package is installed
        // before writing and sending the image.
        if(hasPhoto){
            if (appHelper.isAppInstalled("com.facebook.katana", this)) {
                shareToApp(31);
            } else {
                appHelper.showSnackbar(linearLayout, "Please Install Facebook first");
            }
        }else{
            appHelper.showSnackbar(linearLayout,getResources().getString(R.string.add_photo_first));
        }
    }

    /**
     * Shares the image using whatsapp if the whatsapp app is installed on the users device
     */
    @OnClick(R.id.iv_whatsapp)
    public void shareWhatsapp() {
        if(hasPhoto){
            if (appHelper.isAppInstalled("com.whatsapp", this)) {
                shareToApp(51);
            } else {
                appHelper.showSnackbar(linearLayout, "Please Install Whatsapp first");
            }
        }else{
            appHelper.showSnackbar(linearLayout,getResources().getString(R.string.add_photo_first));
        }
    }

    /**
     * Shares the image using instagram if the instagram app is installed on the users device
     */
    @OnClick(R.id.iv_instagram)
    public void shareInstagram() {
        if(hasPhoto){
            if (appHelper.isAppInstalled("com.instagram.android", this)) {
                shareToApp(61);
            } else {
                appHelper.showSnackbar(linearLayout, "Please Install Instagram first");
            }
        }else{
            appHelper.showSnackbar(linearLayout,getResources().getString(R.string.add_photo_first));
        }
    }

    /**
     * Shares the image using twitter if the twitter app is installed on the users device
     */
    @OnClick(R.id.iv_twitter)
    public void shareTwitter() {
        if(hasPhoto){
            if (appHelper.isAppInstalled("com.twitter.android", this)) {
                shareToApp(41);
            } else {
                appHelper.showSnackbar(linearLayout, "Please Install Twitter first");
            }
        }else{
            appHelper.showSnackbar(linearLayout,getResources().getString(R.string.add_photo_first));
        }
    }

    /**
     * Allows the user to select the background colour of the birthday card by presenting them with a color selection dialog
     */
    @OnClick(R.id.iv_color)
    public void changeColor (){
        ColorPickerBuilder builder = ColorPickerBuilder.with(BirthdayCardActivity.this);
        builder.setTitle("Select Background");
        builder.setDefaultOptions();
        builder.initialColor(Color.RED);
        // A picked colour rebuilds the masked frame from a fresh 1200x1200 square, which also
        // recomputes maskWidth and maskHeight; the negative button only closes the picker.
        builder.setPositiveButton("Ok", new ColorPickedListener(){
            @Override
            public void onColorPicked(DialogInterface dialog, int selectedColor, Integer[] allColors) {
                Bitmap colorBitmap = Bitmap.createBitmap(1200, 1200, Bitmap.Config.ARGB_8888);
                colorBitmap.eraseColor(selectedColor);
                iv_frame.setImageBitmap(createMaskedBitmap(colorBitmap));
            }
        });
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener()  {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        builder.build().show();
    }

    /**
     * Create a bitmap capture of the current screen and pass that to the device's native share intent
     */
    @OnClick(R.id.iv_share_image)
    public void shareImage(){
        if(hasPhoto){
            // Turning the cache off discards any earlier capture, so turning it back on captures
            // the card as it looks now.
            fl_main_image.setDrawingCacheEnabled(false);
            fl_main_image.setDrawingCacheEnabled(true);
            Bitmap finbmp = fl_main_image.getDrawingCache();
            appHelper.shareBitmap(finbmp,linearLayout);
        }else{
            appHelper.showSnackbar(linearLayout,getResources().getString(R.string.add_photo_first));
        }
    }

    //endregion

}
