package cn.valravex.vendor.img;

import android.content.Context;
import android.graphics.Bitmap;

import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.utils.StorageUtils;

import java.io.File;

/**
 * Set-up of universal-image-loader: one disk cache for the app and the display options used by
 * ImageDisplayer.
 */
public class ImageLoaderConfig {

    /**
     * Only static helpers; no instance is made.
     */
    private ImageLoaderConfig() {
    }

    /**
     * Initialises the ImageLoader with its disk cache in cacheDirPath, taken relative to external
     * storage when that is writable, else the app's cache directory is used.
     */
    public static void initImageLoader(Context context, String cacheDirPath) {
        File cacheDir = StorageUtils.getOwnCacheDirectory(context, cacheDirPath);
        // UnlimitedDiskCache never evicts, so the directory grows until it is cleared. Only one
        // decoded size per image is kept in memory. The defaults use radius 0, which gives square
        // corners.
        ImageLoaderConfiguration configuration = new ImageLoaderConfiguration.Builder(context)
                .diskCache(new UnlimitedDiskCache(cacheDir))
                .denyCacheImageMultipleSizesInMemory()
                .defaultDisplayImageOptions(options(ImageScaleType.IN_SAMPLE_POWER_OF_2, 0))
                .build();
        ImageLoader.getInstance().init(configuration);
    }

    /**
     * Options for a cached image scaled with imageScaleType and drawn with corners rounded by
     * radius pixels.
     */
    public static DisplayImageOptions options(ImageScaleType imageScaleType, int radius) {
        // RGB_565 takes 2 bytes per pixel instead of 4, halving bitmap memory but dropping alpha.
        // EXIF orientation is applied when decoding.
        return new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .imageScaleType(imageScaleType)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .displayer(new RoundedBitmapDisplayer(radius))
                .build();
    }
}
