package app.lyrics.core.model;

/** Singer profile: id, name and date of birth. */
public class SingerProfile {
    public int id;
    public String name;
    public String dateOfBirth;
}
