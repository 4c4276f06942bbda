package musicplayer.adapter;

import android.widget.Filter;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import musicplayer.model.Song;

/**
 * Fills an adapter's shown list with the items of its source that match the query; an empty
 * query shows them all.
 */
abstract class ListFilter<T> extends Filter {

    private final List<T> source;
    private final List<T> shown;
    private volatile String query = "";

    ListFilter(List<T> source, List<T> shown) {
        this.source = source;
        this.shown = shown;
    }

    /** Whether item matches query, which is lower case and not empty. */
    abstract boolean matches(T item, String query);

    /** Called after the shown list changed. */
    abstract void changed();

    static boolean songMatches(Song song, String query) {
        return contains(song.getTitle(), query) || contains(song.getArtist(), query) || contains(song.getAlbum(), query);
    }

    static boolean contains(String text, String query) {
        return text != null && text.toLowerCase(Locale.ROOT).contains(query);
    }

    /** Filters again with the last query, at once. */
    void refilter() {
        publishResults(query, performFiltering(query));
    }

    @Override
    protected FilterResults performFiltering(CharSequence constraint) {
        query = constraint == null ? "" : constraint.toString().trim().toLowerCase(Locale.ROOT);
        List<T> matching = new ArrayList<>();
        for (T item : new ArrayList<>(source)) {
            if (query.isEmpty() || matches(item, query)) {
                matching.add(item);
            }
        }
        FilterResults results = new FilterResults();
        results.values = matching;
        results.count = matching.size();
        return results;
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void publishResults(CharSequence constraint, FilterResults results) {
        if (results.values == null) {
            return;
        }
        shown.clear();
        shown.addAll((List<T>) results.values);
        changed();
    }
}
