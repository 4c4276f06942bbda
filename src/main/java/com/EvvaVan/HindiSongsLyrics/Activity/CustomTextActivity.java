/*
 * Collects a text from the user and colours it from a horizontal palette. On Done it rasterises
 * the text into a bitmap with StaticLayout, using the font index and style kept in AppSession. The
 * text, colour, bitmap drawable and sticker id 1 are stored in the AppSession singleton, which is
 * how the result reaches the photo editor, because the activity returns no intent result. Back and
 * an empty text both finish without touching the session.
 */
package com.EvvaVan.HindiSongsLyrics.Activity;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.EvvaVan.HindiSongsLyrics.Adapter.ColorAdapter;
import com.EvvaVan.HindiSongsLyrics.CustomClass.HorizontalListView;
import com.EvvaVan.HindiSongsLyrics.CustomClass.TextColorEditText;
import com.EvvaVan.HindiSongsLyrics.R;
import com.EvvaVan.HindiSongsLyrics.Utility.AppSession;
import com.EvvaVan.HindiSongsLyrics.Utility.AppUtils;
import com.EvvaVan.HindiSongsLyrics.Utility.Constant;

import java.util.ArrayList;

/**
 * Lets the user write a text of their own for the photo editor. Done renders it, in the chosen
 * colour and the session's font and style, into the sticker drawable of AppSession, which
 * PhotoActivity places in onResume.
 */
public class CustomTextActivity extends AppCompatActivity {

    TextColorEditText et_custom_text;
    ArrayList<Integer> colorList;
    /**
     * White until a palette colour is tapped; both the edit field and the rendered bitmap use this
     * value.
     */
    int textColor = Color.WHITE;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_edit_text);
        // The photo's background colour, as PhotoActivity shows it; -1 once a photo is loaded.
        int colorPosition = getIntent().getIntExtra("position_for_color", -1);
        // The modulo keeps any non-negative position inside Constant.COLORS; for example, position
        // 12 with 10 colours picks index 2.
        if (colorPosition >= 0) {
            ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0).setBackgroundColor(
                    getResources().getColor(Constant.COLORS.get(colorPosition % Constant.COLORS.size())));
        }
        ((TextView) findViewById(R.id.tv_header_name)).setText("Text here");
        et_custom_text = findViewById(R.id.et_custom_text);
        colorList = AppUtils.loadColorList();
        HorizontalListView colorListView = findViewById(R.id.horizontal_list_view);
        colorListView.setAdapter(new ColorAdapter(this, colorList));
        colorListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                textColor = colorList.get(position);
                et_custom_text.setTextColor(textColor);
            }
        });
        findViewById(R.id.iv_back_home).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.tv_done).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // setSticker runs synchronously before finish(), so the session is already updated
                // when the previous screen comes back.
                setSticker(et_custom_text.getText().toString().trim());
                finish();
            }
        });
    }

    private void setSticker(String text) {
        // Whitespace-only input trims to empty, so the sticker already in the session is left
        // untouched.
        if (text.isEmpty()) {
            return;
        }
        AppSession session = AppSession.getInstance();
        TextPaint paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(textColor);
        paint.setTextSize(et_custom_text.getTextSize());
        // The asset font is picked by the session's index into FONT_PATHS, and the session's style
        // flags are applied on top of it.
        paint.setTypeface(Typeface.create(Typeface.createFromAsset(getAssets(), Constant.FONT_PATHS[session.getFontIndex()]), session.getStyle()));
        // The width is the text's single-line width, capped at the screen width; longer text wraps
        // inside StaticLayout. For example, text measuring 1500.3px on a 1080px screen gives width
        // 1080, while 200.2px rounds up to 201.
        int width = (int) Math.ceil(Math.min(Layout.getDesiredWidth(text, paint), getResources().getDisplayMetrics().widthPixels));
        // Math.max(width, 1) guards against a zero width, because Bitmap.createBitmap rejects a
        // width of 0.
        StaticLayout layout = new StaticLayout(text, paint, Math.max(width, 1), Layout.Alignment.ALIGN_CENTER, 1f, 0f, false);
        Bitmap bitmap = Bitmap.createBitmap(Math.max(width, 1), layout.getHeight(), Bitmap.Config.ARGB_8888);
        layout.draw(new Canvas(bitmap));
        // Later restyles in PhotoActivity render the session's text and colour, so they keep this text.
        session.setDialogue(new SpannableStringBuilder(text));
        session.setColor(textColor);
        session.setStickerDrawable(new BitmapDrawable(getResources(), bitmap));
        session.setStickerId(1);
    }
}
