package app.lyrics.core.model;

/** One of the maker's other apps ("more apps"). */
public class AppInfo {
    public int id;
    public String assignedPackage;
    public String name;
    public String packageName;
    public String link;
    /** The icon's address; the icon is kept under its file name. */
    public String icon;
    public String priorityId;
    public String description;
    public String entryDate;

    public String getName() {
        return name;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getLink() {
        return link;
    }

    public String getIconFileName() {
        return icon.substring(icon.lastIndexOf('/') + 1);
    }
}
