package musicplayer.util;

import android.os.Handler;
import android.os.Looper;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import java.io.File;
import java.util.ArrayList;

import jp.satorufujiwara.scrolling.MaterialScrollingLayout;
import musicplayer.model.Song;
import player.CustomViews.SeekArc;

/**
 * The player screen's views, filled by MainActivity, and the playback position they show, read by
 * the fragments, the services and MusicHelper. Times are in milliseconds.
 */
public class PlayerUi {

    /** loadSongs orders: every song by title, by album, by artist. */
    public static final String ALL_SONGS = "songList";
    public static final String ALBUM_LIST = "albumList";
    public static final String ARTIST_LIST = "artistList";
    /** Key the queue is saved under. */
    public static final String QUEUE_KEY = "queue";

    /** The order the Songs tab and the service load songs in. */
    public static String songSelection = ALL_SONGS;
    /** Folder holding the more-apps icons. */
    public static File appIconDirectory;

    public static ArrayList<Song> songList = new ArrayList<>();
    public static int songIndex;
    public static double totalDuration;
    public static double currentPosition;
    public static int seekPosition;
    public static double startPosition = 0;
    public static double forwardTime = 10000;
    public static double backwardTime = 10000;
    public static Handler progressHandler = new Handler(Looper.getMainLooper());

    public static ViewPager viewPager;
    public static MaterialScrollingLayout materialScrollingLayout;
    public static RelativeLayout rlScrolling;
    public static RecyclerView rvSongList, rvSongListMain;
    public static SeekArc seekArc;
    public static ProgressBar recordProgressMini;
    public static TextView tvArtist, tvSong, tvPlayerSongName, tvDuration, tvDurationTotal, tvAlbumArtistName, tvExit;
    public static LinearLayout lnView, lnMiniPlayer, lnTitle, lnLargePlayer, lnMediaPlayerView, lnPlayerBtnView,
            lnAlbumArtistTitle, lvWriteSetting;
    public static FrameLayout flMiniBtn;
    public static Button btnGoToSetting;
    public static ImageView ivUpArrow, ivDownArrow, viewPagerImageView, ivCircle, ivMiniPlayer, bgImage, ivPause,
            ivPlay, ivRepeat, ivRepeatLite, ivShuffle, ivShuffleLite, ivSetting, btnPrevious, btnPlay, btnPause,
            btnBackward, btnForward, btnNext;
}
