package app.lyrics.core.model;

/** The newest version of the app as the content server lists it. */
public class VersionInfo {
    public String versionCode;
    public String versionDetails;
    public String appLink;
}
