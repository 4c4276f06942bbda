package com.EvvaVan.HindiSongsLyrics.Activity;

/** SingerSongsSearchActivity over the actor profiles (the drawer sends "Type" "actor"). */
public class ActorSongSearchActivity extends SingerSongsSearchActivity {
}
