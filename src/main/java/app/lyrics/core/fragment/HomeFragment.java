/*
 * Shows two buttons that open either the lyrics app's drawer activity or the music player's main
 * activity. The host activity is finished after the chosen activity starts, so pressing back does
 * not return to this choice.
 */
package app.lyrics.core.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.EvvaVan.HindiSongsLyrics.Activity.NavigationDrawerActivity;
import com.EvvaVan.HindiSongsLyrics.R;

import player.Activitys.MainActivity;

/** The splash's choice when select_app is "Both": the lyrics app or the music player. */
public class HomeFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home, container, false);
        view.findViewById(R.id.btn_home_lyrics).setOnClickListener(v -> open(NavigationDrawerActivity.class));
        view.findViewById(R.id.btn_home_music).setOnClickListener(v -> open(MainActivity.class));
        return view;
    }

    /**
     * getActivity() is non-null here because clicks only arrive while the fragment's view is
     * attached.
     */
    private void open(Class<?> activity) {
        startActivity(new Intent(getActivity(), activity));
        getActivity().finish();
    }
}
