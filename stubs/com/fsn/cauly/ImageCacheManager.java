// Stand-in for Cauly's image cache, which no registry here serves; it fetches nothing and puts a plain grey image
// into the view.
package com.fsn.cauly;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.widget.ImageView;

public class ImageCacheManager {
    private static final ImageCacheManager INSTANCE = new ImageCacheManager();

    public static ImageCacheManager getInstance(Context context) {
        return INSTANCE;
    }

    public void setImageBitmap(String url, ImageView imageView) {
        imageView.setImageDrawable(new ColorDrawable(Color.LTGRAY));
    }
}
