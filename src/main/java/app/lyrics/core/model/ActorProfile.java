package app.lyrics.core.model;

/** Actor profile: id, name and date of birth. */
public class ActorProfile {
    public int id;
    public String name;
    public String dateOfBirth;
}
