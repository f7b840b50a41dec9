/*
 * List row for choosing a card, with a card image, card number text, and a flag icon showing
 * either a check or an arrow. Both constructors inflate the layout and bind all children at once,
 * so every setter can be used right after construction. Each setter makes its target view visible
 * as it sets content. The hide methods use INVISIBLE, so the hidden views keep their space in the
 * row.
 */
package com.obrenor.mobile.android.library.ui.views;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obrenor.mobile.android.na.R;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ListViewSelectCard extends LinearLayout {
	
	
	private static Logger LOG = LoggerFactory.getLogger(ListViewSelectCard.class);
	
	private TextView numberText;
	private ImageView cardImage;
	private ImageView flagIcon;
	
	public ListViewSelectCard(Context context) {
		super(context);
		
		LayoutInflater inflater = LayoutInflater.from(context);
		inflater.inflate(R.layout.tm_view_list_item_select_card, this);
		// Binding must follow inflation, because findViewById only finds children that already
		// exist.
		bindViews();
		
	}

	public ListViewSelectCard(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.tm_view_list_item_select_card, this);
		bindViews();
	}
	
	private void bindViews() {
		numberText = (TextView) findViewById(R.id.card_number);
		cardImage = (ImageView) findViewById(R.id.card_image);
		flagIcon = (ImageView) findViewById(R.id.list_flag_icon);
	}
	
	public final void setCardImage(int iconId) {
		cardImage.setVisibility(View.VISIBLE);
		cardImage.setImageResource(iconId);
	}
	
	public final void setCardNumber(String text) {
		numberText.setVisibility(VISIBLE);
		numberText.setText(text);
	}
	
	/**
	 * Bold is applied on top of the current typeface. setCardNumber never resets it, so a row
	 * stays bold after one call to this method.
	 */
	public final void setCardNumberBold(String text) {
		Typeface face = numberText.getTypeface();
		numberText.setTypeface(face, Typeface.BOLD);
		numberText.setVisibility(VISIBLE);
		numberText.setText(text);
	}
	
	/**
	 * The flag icon's visibility and drawable are set together, so it cannot appear with a stale
	 * image.
	 */
	public final void showFlagCheck() {
		flagIcon.setVisibility(VISIBLE);
		flagIcon.setImageResource(R.drawable.tm_listview_icon_check);
	}
	
	public final void showFlagArrow() {
		flagIcon.setVisibility(VISIBLE);
		flagIcon.setImageResource(R.drawable.tm_listview_icon_arrow);
	}

	/**
	 * INVISIBLE rather than GONE keeps the row's column alignment.
	 */
	public final void hideFlagIcon() {
		flagIcon.setVisibility(INVISIBLE);
	}
	
	public final void hideCardImage() {
		cardImage.setVisibility(INVISIBLE);
    }
	
}
