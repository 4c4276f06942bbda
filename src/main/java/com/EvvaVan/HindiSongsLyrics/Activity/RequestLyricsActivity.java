/*
 * Reads the song and movie fields when send is tapped and hands an e-mail app a mailto view intent
 * with a subject and a body built from both. The header takes the activity's label, and the back
 * button acts as the system back.
 */
package com.EvvaVan.HindiSongsLyrics.Activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.EvvaVan.HindiSongsLyrics.Application.BaseActivity;
import com.EvvaVan.HindiSongsLyrics.R;

/** A form (song, movie) that sends a lyrics request by e-mail to the feedback address; a song name is required. */
public class RequestLyricsActivity extends BaseActivity {

	EditText et_song_name;
	EditText et_movie_name;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_request_lyrics);
		et_song_name = findViewById(R.id.et_song_name);
		et_movie_name = findViewById(R.id.et_movie_name);
		((TextView) findViewById(R.id.tv_header_name)).setText(getTitle());
		findViewById(R.id.iv_back_home).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		findViewById(R.id.tv_send).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				sendRequest();
			}
		});
	}

	void sendRequest() {
		// Trimmed first, so a name made only of spaces counts as empty and shows the toast.
		String song = et_song_name.getText().toString().trim();
		if (song.isEmpty()) {
			Toast.makeText(this, R.string.enter_song_name, Toast.LENGTH_SHORT).show();
			return;
		}
		// ACTION_VIEW on a mailto: Uri addresses the mail to the Send_to string; the subject and
		// text go as extras.
		Intent emailIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("mailto:" + getString(R.string.Send_to)));
		emailIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.request_subject));
		// The body format receives the song first, then the movie; an empty movie field is passed
		// as an empty string.
		emailIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.request_body, song, et_movie_name.getText().toString().trim()));
		// Without an email app the activity cannot start, so a toast is shown instead.
		try {
			startActivity(emailIntent);
		} catch (Exception e) {
			Toast.makeText(this, R.string.no_email_app, Toast.LENGTH_SHORT).show();
		}
	}
}
