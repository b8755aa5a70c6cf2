// Stand-in for android-gif-drawable's GifImageView: a plain ImageView (it shows a GIF's first
// frame, not the animation). The library's native decoder is built for Android only and can't
// load on the JVM under Robolectric, so the library itself is not used.
package pl.droidsonroids.gif;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class GifImageView extends ImageView {

    public GifImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
