// Stand-in for MaterialScrollingLayout of the MaterialScrolling library (jp.satorufujiwara), which is
// not served. Names are the ones the music fragments call.
package jp.satorufujiwara.scrolling;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import java.util.LinkedHashMap;
import java.util.Map;

import jp.satorufujiwara.scrolling.f.a;

/**
 * A FrameLayout holding a header and a RecyclerView: as the list scrolls, each header added with
 * a(view, behaviour) is moved by its behaviour.
 */
public class MaterialScrollingLayout extends FrameLayout {

    private final Map<View, a> behaviors = new LinkedHashMap<>();
    private RecyclerView list;

    public MaterialScrollingLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Adds target with the behaviour that moves it as the list scrolls; a target has one behaviour. */
    public void a(View target, a behavior) {
        behaviors.put(target, behavior);
        if (list == null) {
            for (int i = 0; i < getChildCount() && list == null; i++) {
                if (getChildAt(i) instanceof RecyclerView) {
                    list = (RecyclerView) getChildAt(i);
                }
            }
            list.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    int scrollY = recyclerView.computeVerticalScrollOffset();
                    for (Map.Entry<View, a> entry : behaviors.entrySet()) {
                        entry.getValue().onScrolled(entry.getKey(), scrollY);
                    }
                }
            });
        }
        behavior.onScrolled(target, list.computeVerticalScrollOffset());
    }
}
