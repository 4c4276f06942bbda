/*
 * Turns content-server JSON objects into Movie and Song models with optInt and optString. A
 * missing or non-numeric id therefore becomes 0 and a missing text becomes "", so parsing never
 * throws on an absent key. movieName and movieArtist of a Song are not read here.
 */
package app.lyrics.core.model;

import org.json.JSONObject;

/** Reads the content server's JSON objects into models. */
public class MovieParser {

    public static Movie parse(JSONObject object) {
        Movie movie = new Movie();
        movie.id = object.optInt("MovieId");
        movie.name = object.optString("MovieName");
        movie.language = object.optString("Language");
        movie.star = object.optString("Star");
        movie.releaseDate = object.optString("Release_Date");
        return movie;
    }

    /**
     * Song_Id and MovieId become the keys ActivityTracker uses, songs.song_id and songs.movie_id.
     */
    public static Song parseSong(JSONObject object) {
        Song song = new Song();
        song.songId = object.optInt("Song_Id");
        song.movieId = object.optInt("MovieId");
        song.title = object.optString("Title");
        song.lyrics = object.optString("Lyrics");
        song.duration = object.optString("Duration");
        song.singer = object.optString("Singer");
        song.artist = object.optString("Artist");
        song.year = object.optString("Year");
        song.rating = object.optString("Rating");
        song.genre = object.optString("Genre");
        song.album = object.optString("Album");
        return song;
    }
}
