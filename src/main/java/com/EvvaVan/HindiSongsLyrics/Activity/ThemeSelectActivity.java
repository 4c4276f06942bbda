/*
 * Lets the user preview and save one of six color themes. onCreate loads the saved theme index and
 * highlights it. Tapping a row calls ThemeSelect, which maps the row to an index for
 * highlightTheme; that method moves the border to that circle and recolors the header and status
 * bar. Nothing is stored until ApplyTheme saves selectedTheme and reloads the theme.
 */
package com.EvvaVan.HindiSongsLyrics.Activity;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.EvvaVan.HindiSongsLyrics.Application.BaseActivity;
import com.EvvaVan.HindiSongsLyrics.CustomClass.CircularImageView;
import com.EvvaVan.HindiSongsLyrics.CustomClass.ThemeUtils;
import com.EvvaVan.HindiSongsLyrics.R;
import com.EvvaVan.HindiSongsLyrics.Utility.Constant;

import java.util.List;

public class ThemeSelectActivity extends BaseActivity {

    @BindView(R.id.rl_header)
    RelativeLayout rl_header;

    /**
     * Both lists begin with the six entries, so index 0 is the sixth row and circle, and a theme
     * value equals its list index.
     */
    @BindViews({R.id.rl_six, R.id.rl_one, R.id.rl_two, R.id.rl_three, R.id.rl_four, R.id.rl_five})
    List<RelativeLayout> list_relative_layout;

    @BindViews({R.id.civ_six, R.id.civ_one, R.id.civ_two, R.id.civ_three, R.id.civ_four, R.id.civ_five})
    List<CircularImageView> list_circular_imageview;

    @BindView(R.id.tv_apply_theme)
    TextView tv_apply_theme;

    Context context;
    /**
     * The theme index, 0 to 5, now being previewed; it is saved only when ApplyTheme runs.
     */
    int selectedTheme = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_theme_select);
        ButterKnife.bind(this);

        context = this;

        loadSavedTheme();
        initTheme();
    }

    private void loadSavedTheme() {
        selectedTheme = ThemeUtils.getSavedTheme(context);
    }

    private void initTheme() {
        highlightTheme(selectedTheme);
    }

    /**
     * themeValue is used directly as the circle list index, so it must be 0 to 5, a saved theme
     * included, or get throws IndexOutOfBoundsException. Index 0 only moves the border: the color
     * branch needs themeValue above 0, so the header and status bar keep their current colors.
     */
    private void highlightTheme(int themeValue) {
        selectedTheme = themeValue;

        for (int i = 0; i < list_circular_imageview.size(); i++) {
            list_circular_imageview.get(i).setBorderWidth(0);
        }

        list_circular_imageview.get(themeValue).setBorderWidth(8);

        if (themeValue > 0 && themeValue <= Constant.headerColors.size()) {
            rl_header.setBackgroundColor(getResources().getColor(Constant.headerColors.get(themeValue)));
            // setStatusBarColor exists only from API 21.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                getWindow().setStatusBarColor(getResources().getColor(Constant.statusBarColors.get(themeValue)));
            }
        }
    }

    /**
     * rl_six maps to 0 to match its first place in the lists; an id not listed here is ignored.
     */
    public void ThemeSelect(View view) {
        switch (view.getId()) {
            case R.id.rl_one:
                highlightTheme(1);
                break;
            case R.id.rl_two:
                highlightTheme(2);
                break;
            case R.id.rl_three:
                highlightTheme(3);
                break;
            case R.id.rl_four:
                highlightTheme(4);
                break;
            case R.id.rl_five:
                highlightTheme(5);
                break;
            case R.id.rl_six:
                highlightTheme(0);
                break;
        }
    }

    @OnClick(R.id.tv_apply_theme)
    public void ApplyTheme() {
        ThemeUtils.saveTheme(context, selectedTheme);
        reloadTheme();
    }

    @OnClick(R.id.iv_back)
    public void SetBack() {
        onBackPressed();
    }
}
