/*
 * Shows a swipeable card stack of Dialogue items passed in the launching intent, with the selected
 * category as the header title. onCreate binds views through ButterKnife; readIntentExtras then
 * fills dataList and the header, and setupSwipeStack gives dataList to a CardAdapter. Swipes do
 * nothing, and an emptied stack is reset to its start.
 */
package com.EvvaVan.HindiSongsLyrics.Activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.EvvaVan.HindiSongsLyrics.Adapter.CardAdapter;
import com.EvvaVan.HindiSongsLyrics.Application.BaseActivity;
import com.EvvaVan.HindiSongsLyrics.CustomClass.SwipeStack.SwipeStack;
import com.EvvaVan.HindiSongsLyrics.R;

import java.util.ArrayList;

import app.lyrics.core.data.ActivityTracker;
import app.lyrics.core.model.Dialogue;

public class SwipeStackActivity extends BaseActivity implements SwipeStack.SwipeListener {

    @BindView(R.id.iv_search)
    ImageView iv_search;

    @BindView(R.id.tv_header_name)
    TextView tv_header_name;

    @BindView(R.id.swipeStack)
    SwipeStack swipeStack;

    ArrayList<Dialogue> dataList;
    CardAdapter adapter;
    String category = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_swipe_stack);

        ButterKnife.bind(this);

        readIntentExtras();
        setupSwipeStack();
    }

    /**
     * A failed cast or a missing Parcel_key_of_intent extra is caught and leaves dataList null,
     * which is still passed to CardAdapter; the lines after the try expect getExtras to be
     * non-null.
     */
    private void readIntentExtras() {
        try {
            dataList = (ArrayList<Dialogue>) getIntent().getExtras().get("Parcel_key_of_intent");
        } catch (Exception e) {
            e.printStackTrace();
        }

        getIntent().getExtras().getInt("Selected_position");
        category = getIntent().getExtras().getString("Selected_category");

        new ActivityTracker(this);

        iv_search.setVisibility(View.GONE);
        tv_header_name.setText(category);
    }

    private void setupSwipeStack() {
        adapter = new CardAdapter(this, dataList);
        swipeStack.setAdapter(adapter);
        swipeStack.setListener(this);
    }

    @OnClick(R.id.iv_back_home)
    public void SetBack() {
        onBackPressed();
    }

    @Override
    public void onSwipedLeft(int position) {
    }

    @Override
    public void onSwipedRight(int position) {
    }

    @Override
    public void onStackEmpty() {
        // Resetting when the last card goes makes the stack start over from the first card instead
        // of staying empty.
        swipeStack.reset();
    }
}
