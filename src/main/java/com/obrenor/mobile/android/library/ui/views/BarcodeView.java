/*
 * Custom frame layout that shows a barcode either as an image loaded from a URL or as a bitmap
 * supplied by the caller, with a caption text alongside. The caption and image child views come
 * from the inflated layout and are looked up on first use, then cached in fields. loadBarcodeImage
 * hides the caption and shows the web image. setBarcodeBitmap shows the caption and the bitmap, or
 * hides both when the bitmap is null.
 */
package com.obrenor.mobile.android.library.ui.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.obrenor.android.shared.imagecache.BitmapListener;
import com.obrenor.android.shared.imagecache.WebImageView;
import com.obrenor.mobile.android.na.R;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class BarcodeView extends FrameLayout implements BitmapListener {
	
	private static Logger LOG = LoggerFactory.getLogger(BarcodeView.class.getSimpleName());
	private int backgroundColor = Color.BLACK;
    private WebImageView barcodeImage;
	private TextView barcodeText;
	
	/**
	 * When true, loadBarcodeImage registers this view as the image's BitmapListener, so
	 * onBitmapChanged receives its updates.
	 */
	private boolean listenToImage = false;
	
	public BarcodeView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		
		// Inflating with this view as the root attaches the layout's children directly to this
		// frame, which is what lets the later findViewById lookups find them.
		LayoutInflater.from(context).inflate(R.layout.barcode_layout, this);
	}
	
	public BarcodeView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}
	
	private TextView getBarcodeText() {
		if (barcodeText == null) {
			barcodeText = (TextView) findViewById(R.id.barcode_text);
		}
		return barcodeText;
	}
	
	public final void setBarcodeText(String v) {
		TextView tv = getBarcodeText();
		tv.setText(v);
	}
	
	private WebImageView getBarcodeImage() {
		if (barcodeImage == null) {
			barcodeImage = (WebImageView) findViewById(R.id.barcode_downloaded);
		}
		return barcodeImage;
	}

	public final void loadBarcodeImage(String barcodeUrl) {
		// The caption is hidden while the URL image is shown; only setBarcodeBitmap with a
		// non-null bitmap makes it visible again.
		getBarcodeText().setVisibility(INVISIBLE);
		
		barcodeImage = getBarcodeImage();

		barcodeImage.setKeepPlaceholder(true);
		if(listenToImage) {
			barcodeImage.setListener(this);
		}
 		barcodeImage.setImageUrlOrDefault(barcodeUrl);
 		barcodeImage.setCropScaleType(ImageView.ScaleType.FIT_CENTER);
 		barcodeImage.setVisibility(VISIBLE);

	}

	/**
	 * The non-null branch does not touch the image view's visibility, so the bitmap appears only
	 * if the image is already visible, for example after loadBarcodeImage.
	 */
	public final void setBarcodeBitmap(Bitmap bitmap) {
		if (bitmap != null) {
			getBarcodeText().setVisibility(VISIBLE);
			getBarcodeImage().setImageBitmap(bitmap);
		} else {
			getBarcodeText().setVisibility(INVISIBLE);
			getBarcodeImage().setVisibility(INVISIBLE);
		}
	}

	@Override
	public final void onBitmapChanged(Bitmap iBitmap) {
		LOG.debug("onBitmapChanged{}", iBitmap);
	}
	
}
