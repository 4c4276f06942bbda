package app.lyrics.core.model;

/** A movie of the list, as the content server sends it and ActivityTracker stores it. */
public class Movie {
    public int id;
    public String name;
    public String language;
    public String star;
    /** yyyy-MM-dd */
    public String releaseDate;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getLanguage() {
        return language;
    }

    public String getStar() {
        return star;
    }

    public String getReleaseDate() {
        return releaseDate;
    }
}
