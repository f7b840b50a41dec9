/*
 * Button made of an icon and a label that shows a count and switches between enabled and disabled
 * looks. Callers set the text and icon resource ids first. setCount then formats the enabled text
 * with the count and calls setActive with count > 0. On the disabled path, setActive overwrites
 * the label with the disabled text.
 */
package com.obrenor.mobile.android.library.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obrenor.mobile.android.na.R;

public class ButtonCounter extends LinearLayout {
	private TextView label;

	private ImageView icon;
	private View container;
	
	private int count = 0;
	
	/**
	 * -1 marks a resource id that has not been set yet; setCount and setActive pass these ids
	 * straight to resource lookups.
	 */
	private int disabledTextRes = -1;
	private int enabledTextRes = -1;
	
	private int enabledIconRes = -1;
	private int disabledIconRes = -1;
	

	
	public ButtonCounter(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		LayoutInflater.from(context).inflate(R.layout.icon_text_counter_button, this);

		// Looks up the label once, right after inflation, so the field is cached before any setter
		// runs.
		getLabel();
		
	}
	
	private void setIconResource(int res) {
		if (icon == null) {
			icon = (ImageView) findViewById(R.id.icon_text_button_image);
		}
		icon.setImageResource(res);
	}

	public final void setIconResources(int enabled, int disabled) {
		enabledIconRes = enabled;
		disabledIconRes = disabled;
	}
		
	/**
	 * The disabled id comes first here, the reverse of setIconResources.
	 */
	public final void setTextResources(int disabled, int enabled) {
		disabledTextRes = disabled;
		enabledTextRes = enabled;
	}

	/**
	 * Example: setCount(3) formats the enabled string with 3 and activates the button. setCount(0)
	 * formats it with 0, but setActive(false) then replaces the label with the disabled text.
	 */
	public final void setCount(int count) {
		this.count = count;
		getLabel().setText(getContext().getString(enabledTextRes, count));
		setActive(count > 0);
	}
	
	public final void resetCount() {
		setCount(0);
	}

	private TextView getLabel() {
		if (label == null) {
			label = (TextView) findViewById(R.id.icon_text_button_label);
		}
		return label;
	}
	
	/**
	 * Sets clickable and enabled on both this layout and the inner container. Then it swaps the
	 * icon and text appearance, and on the disabled path it also replaces the label text.
	 */
	public final void setActive(boolean active) {
		this.setClickable(active);
		this.setEnabled(active);
		if (container == null) {
			container = findViewById(R.id.button_container);
		}
		container.setEnabled(active);
		if (active) {
			setIconResource(enabledIconRes);
			getLabel().setTextAppearance(getContext(), R.style.transfer_button_counter_text_enabled);
		} else {
			setIconResource(disabledIconRes);
			getLabel().setTextAppearance(getContext(), R.style.transfer_button_counter_text_disabled);
			getLabel().setText(disabledTextRes);
		}
		
	}


}
