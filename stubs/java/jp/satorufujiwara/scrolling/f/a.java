// Stand-in for the MaterialScrolling library's parallax behaviour (jp.satorufujiwara), which is not
// served, under the shortened name the music fragments call.
package jp.satorufujiwara.scrolling.f;

import android.view.View;

/**
 * The header moves up at half the list's scroll, until it is out of sight.
 */
public class a {

    public void onScrolled(View target, int scrollY) {
        target.setTranslationY(-Math.min(scrollY / 2f, target.getHeight()));
    }
}
