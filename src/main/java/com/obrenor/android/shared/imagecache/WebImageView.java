/*
 * Displays a remote image, a bundled resource or a category image, and keeps the image-cache
 * loader from doing redundant or stale work. Every entry point funnels into startLoad,
 * showResource or showBitmap. startLoad tries the memory cache, then a network load, then the file
 * cache or a supplied byte stream, and falls back to the default resource. The currentUrl field is
 * shared by all of them. It records what is on screen, either an image URL or a stringified
 * resource id, so repeated requests for the same image are skipped. cancelAndReset must run before
 * a new request so that a pending load for the view is cancelled and that record is cleared.
 */
package com.obrenor.android.shared.imagecache;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.Display;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import com.obrenor.android.shared.AppUtils;
import com.obrenor.android.shared.Analytics;
import com.obrenor.app.StringUtils;
import com.obrenor.app.model.Event;
import com.obrenor.app.model.Artist;
import com.obrenor.app.model.image.ImageCategories;
import com.obrenor.mobile.android.na.R;

import java.io.ByteArrayInputStream;
import java.io.IOException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class WebImageView extends ImageView {

    private static Logger logger = LoggerFactory.getLogger(WebImageView.class.getSimpleName());

    /**
     * Negative means no explicit size: getRequestedWidth and getRequestedHeight then fall back to
     * the view's measured width and height.
     */
    private int requestedWidth = -1;
    private int requestedHeight = -1;
    private ScaleType scaleType = ScaleType.CENTER_INSIDE;
    private boolean animate = true;
    /**
     * Key of what is on screen. It is an image URL after showBitmap, the decimal string of a
     * resource id after showResource, and empty after cancelAndReset, which forces the next
     * request to load.
     */
    private String currentUrl = "";
    /**
     * Stays -1 in edit mode because the Analytics lookup is skipped there.
     */
    private int defaultImageRes = -1;
    /**
     * When true, showDefaultImage draws nothing, so whatever image is already shown stays on
     * screen while a load is pending or after one fails.
     */
    private boolean keepPlaceholder = false;
    private BitmapListener listener;

    public WebImageView(Context context) {
        super(context);

        if (!isInEditMode()) {
            defaultImageRes = Analytics.getInstance().getDefaultImageResource();
        }

        super.setPadding(0, 0, 0, 0);
        super.setScaleType(ScaleType.CENTER_INSIDE);
        super.setAdjustViewBounds(true);

        currentUrl = "";
    }

    public WebImageView(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.webImageViewStyle);
    }

    public WebImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        if (!isInEditMode()) {
            defaultImageRes = Analytics.getInstance().getDefaultImageResource();
        }

        // Picks up the scale type set by the XML attributes and style, not the CENTER_INSIDE
        // default of the field initializer.
        scaleType = getScaleType();
        currentUrl = "";
    }

    public final void setKeepPlaceholder(boolean keepPlaceholder) {
        this.keepPlaceholder = keepPlaceholder;
    }

    public final void disableAnimation() {
        animate = false;
    }

    private String getCurrentUrl() {
        if (currentUrl == null) {
            currentUrl = "";
        }
        return currentUrl;
    }

    public final void setCropScaleType(ScaleType scaleType) {
        this.scaleType = scaleType;
    }

    /**
     * Direct image changes cancel any pending load for this view and clear currentUrl, so a later
     * request for the previous URL loads again. Internal paths call super.setImageBitmap to avoid
     * this reset.
     */
    @Override
    public void setImageResource(int resourceId) {
        cancelAndReset();
        super.setImageResource(resourceId);
    }

    @Override
    public void setImageBitmap(Bitmap bitmap) {
        cancelAndReset();
        super.setImageBitmap(bitmap);
    }

    /**
     * Requires layout params to exist, meaning the view is inflated into a parent or had params
     * set; getLayoutParams returning null would throw here.
     */
    public final void setSize(int width, int height) {
        this.requestedWidth = width;
        this.requestedHeight = height;

        ViewGroup.LayoutParams params = getLayoutParams();
        params.width = requestedWidth;
        params.height = requestedHeight;
        setLayoutParams(params);
    }

    public final void limitWidthToScreen() {
        WindowManager windowManager = (WindowManager) getContext()
                .getSystemService(Context.WINDOW_SERVICE);
        if (windowManager != null) {
            Display display = windowManager.getDefaultDisplay();
            if (display != null) {
                // Caps the width at 90% of the display width, truncated toward zero. For example,
                // 1080 px becomes 972.0, so the max width is 972. The platform applies the max
                // width only while adjustViewBounds is on.
                double availableWidth = display.getWidth() * .90;
                setMaxWidth((int) availableWidth);
            }
        }
    }

    /**
     * The cache type's dimensions are in dp and are converted to pixels before being stored as the
     * requested size.
     */
    public final void setImageSize(ImageCacheType cacheType) {
        setSize(AppUtils.dpToPx(getContext(), cacheType.getWidth()), AppUtils.dpToPx(getContext(), cacheType.getHeight()));
    }

    private int getRequestedHeight() {
        return (requestedHeight < 0) ? getHeight() : requestedHeight;
    }

    private int getRequestedWidth() {
        return (requestedWidth < 0) ? getWidth() : requestedWidth;
    }

    /**
     * Decision order: an empty URL shows the default image. A memory-cache hit is shown at once.
     * When connected, the default image is shown and an asynchronous load is started. When
     * offline, the file cache is tried, then the supplied stream, and then the default image.
     */
    private void startLoad(ByteArrayInputStream stream, String url) {
        if (StringUtils.isEmpty(url)) {
            showDefaultImage(true);
        } else {
            Bitmap imageData = ImageCacheManager.INSTANCE.getBitmapFromMemoryCache(url);
            if (imageData != null) {
                showBitmap(ImageCacheManager.INSTANCE.getBitmapFromMemoryCache(url), url);
            } else if (Analytics.isConnected()) {
                // Passing false keeps currentUrl empty while the load is pending, so the
                // placeholder is not recorded as the current image.
                showDefaultImage(false);
                ImageCacheManager.INSTANCE.loadBitmap(url, stream, this, getRequestedWidth(), getRequestedHeight(), animate);
            } else {
                Bitmap fromFile = ImageCacheManager.INSTANCE.getBitmapFromFileCache(url);
                if (fromFile != null) {
                    showBitmap(fromFile, url);
                } else if (stream != null) {
                    showDefaultImage(false);
                    ImageCacheManager.INSTANCE.loadBitmap(url, stream, this, getRequestedWidth(), getRequestedHeight(), animate);
                } else {
                    // Passing true records the default resource id as current, so a repeated
                    // showDefaultImage call is skipped.
                    showDefaultImage(true);
                }
            }
        }
    }

    /**
     * An empty URL is ignored and the current image stays. A non-empty URL always reloads, even
     * when it matches the current one, unlike setImageUrlOrDefault.
     */
    public final void setImageUrl(String url) {
        if (!StringUtils.isEmpty(url)) {
            cancelAndReset();
            startLoad(null, url);
        }
    }

    /**
     * The stream is closed in the finally block on every path, including when the URL matches and
     * nothing loads. Closing a ByteArrayInputStream has no effect on its data, so the bytes stay
     * readable.
     */
    public final void loadImage(ByteArrayInputStream stream, String url) {

        try {
            if (StringUtils.isEmpty(url)) {
                cancelAndReset();
                showResource(defaultImageRes, true);

            } else if (StringUtils.isEmpty(getCurrentUrl()) || !getCurrentUrl().equals(url)) {
                cancelAndReset();
                startLoad(stream, url);
            }

        } finally {
            try {
                if (stream != null)
                    stream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public final void setImageUrlOrDefault(String url) {

        if (StringUtils.isEmpty(url)) {
            // This calls showResource directly rather than showDefaultImage, so the default image
            // appears even when keepPlaceholder is set.
            cancelAndReset();
            showResource(defaultImageRes, true);

        } else if (StringUtils.isEmpty(getCurrentUrl()) || !getCurrentUrl().equals(url)) {
            cancelAndReset();
            startLoad(null, url);
        }
    }

    public final void setImageFromMedia(Artist artist) {

        if (artist != null && !StringUtils.isEmpty(artist.getImageUrl())) {
            // After a category image is shown, currentUrl holds the resource id string rather than
            // the artist URL. A repeat call therefore passes this check again and re-resolves the
            // category resource.
            if (StringUtils.isEmpty(getCurrentUrl()) || !getCurrentUrl().equals(artist.getImageUrl())) {
                cancelAndReset();
                if (artist.hasCategoryImage()) {
                    showResource(getCategoryResId(artist.getImageUrl()), true);
                } else if (artist.hasUrlImage()) {
                    startLoad(null, artist.getImageUrl());
                } else {
                    showResource(defaultImageRes, true);
                }
            }
        } else {
            cancelAndReset();
            showResource(defaultImageRes, true);
        }
    }

    public final void setImageFromEvent(Event event) {

        if (event != null && !StringUtils.isEmpty(event.getImageURL())) {
            if (StringUtils.isEmpty(getCurrentUrl()) || !getCurrentUrl().equals(event.getImageURL())) {
                cancelAndReset();
                if (event.hasCategoryImage()) {
                    showResource(getCategoryResId(event.getImageURL()), true);
                } else if (!ImageCategories.isUnsupportedUrl(event.getImageURL()) && event.hasUrlImage()) {
                    startLoad(null, event.getImageURL());
                } else {
                    showResource(defaultImageRes, true);
                }
            }

        } else {
            cancelAndReset();
            showResource(defaultImageRes, true);
        }
    }

    /**
     * Maps the category id parsed from the URL to a drawable through Analytics.
     */
    private static int getCategoryResId(String url) {
        int category = ImageCategories.getCategoryId(url);
        return Analytics.getInstance().getCategoryImageResource(category);
    }

    public final void showPlaceholder() {
        showResource(R.drawable.placeholder_image, true);
    }

    /**
     * Resources are keyed by their id as text, for example 42 becomes "42", in the same field that
     * URLs use. If cancelDownloads is false, the image changes but the key is not recorded.
     */
    private void showResource(int resId, boolean cancelDownloads) {
        String value = String.valueOf(resId);
        String current = getCurrentUrl();
        if (StringUtils.isEmpty(current) || !current.equals(value)) {
            if (cancelDownloads) {
                currentUrl = value;
            }
            super.setImageBitmap(PlaceholderProvider.INSTANCE.getBitmap(resId, getContext()));
        }
    }

    /**
     * An empty URL is always shown and stored as empty. A non-empty URL equal to the current one
     * is skipped, and the listener is not notified for it. The listener hears about the bitmap
     * before it is displayed.
     */
    public final void showBitmap(Bitmap bitmap, String url) {
        String current = getCurrentUrl();
        if (StringUtils.isEmpty(url) || !url.equals(current)) {
            if (listener != null) {
                listener.onBitmapChanged(bitmap);
            }
            currentUrl = url;
            super.setImageBitmap(bitmap);
        }
    }

    /**
     * Shows an event image synchronously from caches only. It starts no download and leaves
     * currentUrl and any pending load untouched. A memory-cache miss or an unknown image kind
     * falls back to the default resource bitmap.
     */
    public final void showEventImage(Event event) {
        if (event == null) {
            super.setImageBitmap(PlaceholderProvider.INSTANCE.getBitmap(defaultImageRes, getContext()));
        } else {
            Bitmap source = null;
            if (event.hasUrlImage()) {
                source = ImageCacheManager.INSTANCE.getBitmapFromMemoryCache(event.getImageURL());
            } else if (event != null && event.hasCategoryImage()) {
                int category = ImageCategories.getCategoryId(event.getImageURL());
                source = PlaceholderProvider.INSTANCE.getCategoryBitmap(category, getContext());
            }
            if (source == null) {
                source = PlaceholderProvider.INSTANCE.getBitmap(defaultImageRes, getContext());
            }
            super.setImageBitmap(source);
        }
    }

    private void showDefaultImage(boolean clobberUrl) {
        if (!keepPlaceholder) {
            showResource(defaultImageRes, clobberUrl);
        }
    }

    public final void showFallback() {
        showDefaultImage(true);
    }

    public final void setListener(BitmapListener listener) {
        this.listener = listener;
    }

    /**
     * Cancels through the cache manager before clearing the key, so a load already in flight for
     * this view is cancelled.
     */
    private void cancelAndReset() {
        ImageCacheManager.INSTANCE.cancelImageLoading(this);
        currentUrl = "";
    }
}
