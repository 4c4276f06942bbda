package app.lyrics.core.model;

/** A stored date record (id 1: the last fetch of the movie list). */
public class DateItem {
    public int id;
    public String date;

    public String getDate() {
        return date;
    }
}
