package app.lyrics.core.model;

/** A lyrics song of one movie (movieId). movieName and movieArtist are the movie's, stored beside it. */
public class Song {
    public int songId;
    public int movieId;
    public String title;
    public String lyrics;
    public String duration;
    public String singer;
    public String movieName;
    public String movieArtist;
    public String artist;
    public String year;
    public String rating;
    public String genre;
    public String album;

    public String getTitle() {
        return title;
    }

    public String getArtist() {
        return artist;
    }
}
