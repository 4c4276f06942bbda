package musicplayer.model;

/**
 * One song of the device's media store: what the lists show and the path the player opens. A
 * song read from a playlist also carries that playlist's name.
 */
public class Song {

    private String title;
    private final String artist;
    private final String album;
    private final long albumId;
    private final String path;
    private String playlistName;

    public Song(String title, String artist, String album, long albumId, String path) {
        this.title = title;
        this.artist = artist;
        this.album = album;
        this.albumId = albumId;
        this.path = path;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getArtist() {
        return artist;
    }

    public String getAlbum() {
        return album;
    }

    public long getAlbumId() {
        return albumId;
    }

    public String getPath() {
        return path;
    }

    public String getPlaylistName() {
        return playlistName;
    }

    public void setPlaylistName(String playlistName) {
        this.playlistName = playlistName;
    }
}
