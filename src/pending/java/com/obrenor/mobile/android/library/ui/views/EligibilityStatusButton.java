/*
 * Button that shows a ticket's eligibility status. setStatus picks the text, text appearance,
 * gravity, background and sometimes an icon for each EligibilityStatus value, and stores the
 * status for getStatus. Transfer states add the recipient's name through transferRecipientText,
 * and icon states build a spanned label through appendIconText. A null status or NOT_AVAILABLE
 * hides the button. Each case sets only the properties it touches, so background, max lines or
 * GONE visibility left by an earlier status carry over unless the new case overrides them.
 */
package com.obrenor.mobile.android.library.ui.views;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.SubscriptSpan;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obrenor.android.shared.AppUtils;
import com.obrenor.android.shared.FontStyle;
import com.obrenor.app.StringUtils;
import com.obrenor.app.model.EligibilityStatus;
import com.obrenor.app.model.Recipient;
import com.obrenor.app.model.Ticket;
import com.obrenor.app.model.TransferRequest;
import com.obrenor.mobile.android.library.ui.text.CenteredImageSpan;
import com.obrenor.mobile.android.na.R;

public class EligibilityStatusButton extends Button {
	private EligibilityStatus status;
	
	public EligibilityStatusButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		setDrawingCacheEnabled(true);
	}

	/**
	 * tkt is dereferenced in the COMPLETE, PENDING and VOIDED cases, so it must be non-null for
	 * those.
	 */
	public final void setStatus(EligibilityStatus v, Ticket tkt) {
		if (v != null) {
			status = v;
			// This is the default gravity; the PENDING, ATTEMPT_TO_CANCEL and resale edit, remove
			// and listed cases reset it to CENTER.
			setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
			switch(status) {
			case COMPLETE:
				setTextAppearance(getContext(), R.style.myticket_eligibility_button_text_);
				SpannableStringBuilder sb = new SpannableStringBuilder(getContext().getString(R.string.tm_transfer_complete));
				// Marks where the complete label ends. The span from that index to the end shrinks
				// the appended recipient text to 0.75 size; with an 8-character label, characters
				// 8 onward are scaled.
				int completeSize = sb.length();
				
				sb.append(transferRecipientText(getContext(), tkt.getTransferRequest()));
				sb.setSpan(new RelativeSizeSpan((float)0.75), completeSize, sb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				
				// Two lines fit the label plus the recipient line, which transferRecipientText
				// starts with a newline.
				setMaxLines(2);
				setHorizontallyScrolling(true);
				setText(sb);
				break;
			case AVAILABLE:
				setTextAppearance(getContext(), R.style.myticket_text_transfer_available);
				setTypeface(AppUtils.getTypeface(getContext(), FontStyle.CONDENSED));
				// appendIconText replaces the button's whole text rather than appending to it.
				appendIconText(this, R.drawable.icon_transfer_arrow, getContext().getString(R.string.tm_transfer_free));
				// The cast requires the parent to be a LinearLayout; the weight is written into
				// the existing params object.
				LinearLayout.LayoutParams params = (android.widget.LinearLayout.LayoutParams) this.getLayoutParams();
				params.weight = 0.5f;
				break;
			case PENDING:
				setGravity(Gravity.CENTER);
				setTextAppearance(getContext(), R.style.myticket_transfer_complete_text_small);
				// The recipient suffix, including its leading newline, is concatenated before the
				// icon span is built.
				appendIconText(this, R.drawable.tm_badge_pending, getContext().getString(R.string.tm_transfer_pending) + EligibilityStatusButton.transferRecipientText(getContext(), tkt.getTransferRequest()));
				setBackgroundResource(R.drawable.tm_bg_button_charcoal);
				break;
			case ATTEMPT_TO_CANCEL:				
				setBackgroundResource(R.drawable.tm_bg_button_brightred);
				setTextAppearance(getContext(), R.style.myticket_transfer_complete_text_small);
				setText(getContext().getString(R.string.tm_transfer_cancel));
				setGravity(Gravity.CENTER);
				break;
			case AVAILABLE_RESALE:
				setTextAppearance(getContext(), R.style.myticket_text_transfer_available);
				setTypeface(AppUtils.getTypeface(getContext(), FontStyle.CONDENSED));
				appendIconText(this, R.drawable.icon_sell_small, getContext().getString(R.string.tm_sell).toUpperCase());
				break;
			case NOT_AVAILABLE:
				setVisibility(View.GONE);
				break;
			case PENDING_CANCELED:
				setTextAppearance(getContext(), R.style.myticket_eligibility_button_text_);
				setText(getContext().getString(R.string.tm_ticket_will_be_removed));
				break;
			case EDIT_RESALE:
				setGravity(Gravity.CENTER);
				setBackgroundResource(R.drawable.tm_bg_button_charcoal);
				setTextAppearance(getContext(), R.style.myticket_transfer_complete_text_small);
				setText(getContext().getString(R.string.tm_ticket_resale_edit_payout));
				break;
			case REMOVE_RESALE:
				setGravity(Gravity.CENTER);
				setBackgroundResource(R.drawable.tm_bg_button_brightred);
				setTextAppearance(getContext(), R.style.myticket_transfer_complete_text_small);
				setText(getContext().getString(R.string.tm_ticket_resale_remove_sale));
				break;
			case LISTED_FOR_SALE:
				setGravity(Gravity.CENTER);
				setBackgroundResource(R.drawable.tm_bg_button_charcoal);
				setTextAppearance(getContext(), R.style.myticket_transfer_complete_text_small);
				setText(getContext().getString(R.string.tm_ticket_resale_listed_for_sale));
				break;
			case SOLD:
				setTextAppearance(getContext(), R.style.myticket_eligibility_button_text_);
				setText(getContext().getString(R.string.tm_ticket_resale_sold));
				break;
			case PENDING_SOLD:
				setTextAppearance(getContext(), R.style.myticket_eligibility_button_text_);
				setText(getContext().getString(R.string.tm_ticket_sale_pending));
				break;
			case VOIDED:
				setTextAppearance(getContext(), R.style.myticket_eligibility_button_text_);
				// Formats the ticket's voided date with the shared date format and inserts it into
				// the string resource.
				setText(getContext().getString(R.string.tm_ticket_voided_date, StringUtils.getDateFormat().format(tkt.getVoidedDate())));
				break;
			case WAITING_LISTED_FOR_SALE:
				setTextAppearance(getContext(), R.style.myticket_eligibility_button_text_);
				setText(getContext().getString(R.string.tm_ticket_will_be_listed));
				break;
			case WAITING_EDIT_LISTED_FOR_SALE:
				setTextAppearance(getContext(), R.style.myticket_eligibility_button_text_);
				setText(getContext().getString(R.string.tm_ticket_will_be_updated_soon));
				break;
			// Other values leave the button exactly as it was.
			default:
				break;
			}
		} else {
			// The status field is not updated here, so getStatus still returns the previous value.
			setVisibility(View.GONE);
		}
	}
	
	/**
	 * Joins the recipient's first and last names, adding the space only when both are non-empty.
	 * If a name exists, the result is a newline plus the formatted "to" string; otherwise it is an
	 * empty string. Example: fname "Ana" and no lname give a newline then the string formatted
	 * with "Ana". A null transfer or recipient gives an empty result.
	 */
	public static String transferRecipientText(Context context, TransferRequest transfer) {
		// Need to include name, if present
		StringBuilder recipient = new StringBuilder();
		if (transfer != null) {
			Recipient recip = transfer.getRecipient();
			if (recip != null) {
				if (!StringUtils.isEmpty(recip.getFname())) {
					recipient.append(recip.getFname());
				}
				if (!StringUtils.isEmpty(recip.getLname())) {
					if (recipient.length() > 0) recipient.append(' ');
					recipient.append(recip.getLname());
				}
			}
		}
		String output;
		if (recipient.length() > 0) {
			output = "\n"+context.getString(R.string.tm_transfer_to, recipient.toString());
		} else {
			output = recipient.toString();
		}
		return output;
	}
	
	public final EligibilityStatus getStatus() {
		return status;
	}
	
	/**
	 * Does nothing unless drawableId is positive, so the text is not set at all in that case. It
	 * prepends a space, and an image span over that first character draws the icon in its place. A
	 * subscript span over the same character lowers it.
	 */
	private void appendIconText(TextView textview, int drawableId, String text) {
		if (drawableId > 0) {
			text = " " + text;
			SpannableStringBuilder builder = new SpannableStringBuilder(text);
			Drawable image = getContext().getResources().getDrawable(drawableId);
			// Copies the background's state so the icon matches pressed and enabled looks; the
			// button must have a background.
			image.setState(textview.getBackground().getState());
			// Bounds run from top -4 to the text size, so a 30px text size gives an icon 30 wide
			// and 34 tall.
			image.setBounds(0, -4, (int)textview.getTextSize(), (int)textview.getTextSize());
			CenteredImageSpan imageSpan = new CenteredImageSpan(image, ImageSpan.ALIGN_BASELINE);
			SubscriptSpan subscriptSpan = new SubscriptSpan();

			builder.setSpan(imageSpan, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE); 
			builder.setSpan(subscriptSpan, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE); 
			textview.setText(builder);
		}
	}
}
