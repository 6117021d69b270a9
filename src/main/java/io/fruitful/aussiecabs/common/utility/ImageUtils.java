package io.fruitful.aussiecabs.common.utility;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import androidx.annotation.DrawableRes;
import androidx.core.content.res.ResourcesCompat;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.DiskCacheUtils;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;

/**
 * Image sizes and the image loader's caches.
 */
public final class ImageUtils {

    private ImageUtils() {
    }

    /**
     * Width and height in pixels at which the drawable is drawn on this screen.
     */
    public static int[] getImageSize(Resources resources, @DrawableRes int drawableId) {
        // Intrinsic sizes are already scaled for the screen density; a drawable without one, such
        // as a colour, gives -1.
        Drawable drawable = ResourcesCompat.getDrawable(resources, drawableId, null);
        return new int[]{drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight()};
    }

    /**
     * Drops the image at this URL from the memory and disk caches, so it is downloaded again.
     */
    public static void removeUILCacheOfAnImage(String url) {
        ImageLoader imageLoader = ImageLoader.getInstance();
        // Both caches are cleared; clearing only memory would reload the old copy from disk.
        MemoryCacheUtils.removeFromCache(url, imageLoader.getMemoryCache());
        DiskCacheUtils.removeFromCache(url, imageLoader.getDiskCache());
    }
}
