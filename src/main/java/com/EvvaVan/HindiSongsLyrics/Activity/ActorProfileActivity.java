/*
 * Shows one actor's stored data. The name is read from the "Actor_name" extra, then
 * ActivityTracker's actor profiles are scanned for the birth date and all stored dialogues are
 * scanned for that actor's lines. Names are matched case-insensitively, and the filtered list
 * feeds a DialogueAdapter.
 */
package com.EvvaVan.HindiSongsLyrics.Activity;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.EvvaVan.HindiSongsLyrics.Adapter.DialogueAdapter;
import com.EvvaVan.HindiSongsLyrics.CustomClass.ThemeUtils;
import com.EvvaVan.HindiSongsLyrics.R;
import com.EvvaVan.HindiSongsLyrics.Utility.AppUtils;

import java.util.ArrayList;

import app.lyrics.core.data.ActivityTracker;
import app.lyrics.core.model.ActorProfile;
import app.lyrics.core.model.Dialogue;

/**
 * The profile of the actor named by "Actor_name", as ActivityTracker stores it, and the actor's
 * dialogues.
 */
public class ActorProfileActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme is chosen before setContentView so the inflated layout takes the dark or light
        // style; mode 1 selects the dark one.
        setTheme(ThemeUtils.getThemeMode(this) == 1 ? R.style.AppThemeDarkActionBar : R.style.AppThemeActionbar);
        setContentView(R.layout.activity_actor_profile);
        String actorName = getIntent().getStringExtra("Actor_name");
        new AppUtils(this).setupActionBar(getSupportActionBar(), actorName);

        ActivityTracker activityTracker = new ActivityTracker(this);
        // Every matching profile sets the date, so with duplicate names the last one stays shown.
        // With no match the date view keeps its layout text.
        for (ActorProfile actor : activityTracker.getActors()) {
            if (actor.name != null && actor.name.equalsIgnoreCase(actorName)) {
                ((TextView) findViewById(R.id.tv_actor_dob)).setText(getString(R.string.born_on, actor.dateOfBirth));
            }
        }
        ArrayList<Dialogue> dialogues = new ArrayList<>();
        for (Dialogue dialogue : activityTracker.getAllDialogues()) {
            if (dialogue.getActorName() != null && dialogue.getActorName().equalsIgnoreCase(actorName)) {
                dialogues.add(dialogue);
            }
        }
        // Closed only after both reads, since both the profiles and the dialogues come from this
        // tracker.
        activityTracker.close();
        ((ListView) findViewById(R.id.lv_dialogues)).setAdapter(new DialogueAdapter(this, dialogues, actorName));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }
}
