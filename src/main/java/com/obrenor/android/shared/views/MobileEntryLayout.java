/*
 * Full-size layout with a header, a message and a remote background image. The background's
 * WebImageView is set to keep its placeholder, so failed or pending loads do not replace what is
 * already shown with the default image.
 */
package com.obrenor.android.shared.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obrenor.android.shared.imagecache.WebImageView;
import com.obrenor.mobile.android.na.R;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class MobileEntryLayout extends LinearLayout {
	
	private static Logger logger = LoggerFactory.getLogger(MobileEntryLayout.class);

	WebImageView backgroundImage;
	TextView headerText;
	Context context;
	
	public MobileEntryLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.tm_view_mobile_entry, this);
		// Edit mode skips the lookup, because it would configure a WebImageView that cannot reach
		// Analytics there.
		if (!isInEditMode()) {
			getBackgroundImage();
		}
		this.context = context;
	}

	public final void setHeaderText(String text) {
		if (headerText == null) {
			headerText = (TextView)findViewById(R.id.header_text);
		}
		headerText.setText(text);
	}
	
	public final void setTitle(String text) {
		setHeaderText(text);
	}

	/**
	 * Looks the message view up on every call instead of caching it.
	 */
	public final void setMessage(String text) {
		((TextView)findViewById(R.id.mobile_entry_message)).setText(text);
	}

	private WebImageView getBackgroundImage() {
		if (backgroundImage == null) {
			backgroundImage = (WebImageView)findViewById(R.id.bg_image);
			// With keepPlaceholder on, the image view's showDefaultImage does nothing.
			backgroundImage.setKeepPlaceholder(true);
		}
		return backgroundImage;
	}
	
	/**
	 * An empty URL still shows the default image, because setImageUrlOrDefault calls showResource
	 * directly. The sizing calls run after the load has been started. Both this layout and the
	 * image are set to fill their parents, and the image width is capped at 90% of the screen.
	 */
	public final void bindBackground(String url) {
		getBackgroundImage().setImageUrlOrDefault(url);
		getBackgroundImage().setKeepPlaceholder(true);
		setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		getBackgroundImage().setAdjustViewBounds(true);
		getBackgroundImage().setCropScaleType(ImageView.ScaleType.FIT_CENTER);
		getBackgroundImage().limitWidthToScreen();
		getBackgroundImage().setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}
}
