/*
 * Loads images through the shared Universal Image Loader into ImageViews, using display options
 * that ImageLoaderConfig builds from a scale type and a radius. The single instance from
 * getInstance keeps a record of the URIs already shown, and every caller shares that record. The
 * shorter overloads supply default values and hand off to the four-argument method, which fades an
 * image in only the first time its URI finishes loading.
 */
package cn.valravex.vendor.img;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class ImageDisplayer {

    /**
     * Holds each URI that has completed loading at least once; a URI in this list loads without
     * the fade-in.
     */
    List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());

    private ImageDisplayer() {
    }

    /**
     * The JVM initialises this holder class on the first getInstance call, and the instance is
     * created at that point.
     */
    private static class ImageDisplayerHolder {
        public static final ImageDisplayer INSTANCE = new ImageDisplayer();
    }

    public static ImageDisplayer getInstance() {
        return ImageDisplayerHolder.INSTANCE;
    }

    /**
     * Defaults to EXACTLY_STRETCHED scaling and a radius of 5.
     */
    public void dispalyImageWithRadius(String imageUrl, ImageView view) {
        dispalyImageWithRadius(imageUrl, view, ImageScaleType.EXACTLY_STRETCHED, 5);
    }

    public void dispalyImageWithRadius(String imageUrl, ImageView view, int radius) {
        // Uses the caller's radius, but with IN_SAMPLE_POWER_OF_2 scaling.
        dispalyImageWithRadius(imageUrl, view, ImageScaleType.IN_SAMPLE_POWER_OF_2, radius);
    }

    public void dispalyImageWithRadius(String imageUrl, ImageView view, ImageScaleType imageScaleType, int radius) {
        ImageLoader.getInstance().displayImage(imageUrl, view, ImageLoaderConfig.options(imageScaleType, radius), new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {

                if (loadedImage != null) {

                    ImageView imageView = (ImageView) view;
                    // For example, one URL loaded into two rows fades in over 1500 ms in the first
                    // row and appears at once in the second. A null bitmap adds nothing to the
                    // list.
                    boolean firstDisplay = !displayedImages.contains(imageUri);

                    if (firstDisplay) {

                        FadeInBitmapDisplayer.animate(imageView, 1500);

                        displayedImages.add(imageUri);
                    }
                }

            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {

            }
        });
    }
}
