/*
 * Shows the direct deposit entry for a resale posting: a styled label followed by either an
 * info-required note or a masked account ending. Tapping the entry opens
 * ResalePostingAddPaymentActivity with the same PostingSetup under request code 407. On RESULT_OK
 * from that request, it adds the PostingSetup to the returned intent, passes that intent on as its
 * own result and finishes.
 */
package com.obrenor.mobile.android.library.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.style.TextAppearanceSpan;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.obrenor.app.model.ACHAccount;
import com.obrenor.app.model.PaymentMethod;
import com.obrenor.app.model.resale.PostingSetup;
import com.obrenor.mobile.android.na.R;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ResalePostingSelectPaymentActivity extends AbstractTitleBarActivity implements View.OnClickListener {

    /* Logging */
    private static Logger LOG = LoggerFactory.getLogger(ResalePostingSelectPaymentActivity.class);

    /* View References */
    private View directDepositBlock;

    /* Data */
    private PostingSetup postingSetup;
    /**
     * Stays -1 when the theme lacks the attribute; it is the style given to the label span.
     */
    private int titleTextAppearance = -1;
    
    @Override
    protected final void setupContent(Bundle savedInstanceState) {
        
        getApplicationContext();
        
        /* Set the XML content view */
        setContentView(R.layout.tm_activity_resale_posting_select_payment);
    
        //Extract the data from the extras bundle 
        final Intent starterIntent = getIntent();
        // May be null, in which case lastDigits stays null and the info-required text is shown.
        postingSetup = starterIntent.getParcelableExtra("BUNDLE_KEY_POSTING_SETUP");
        LOG.debug("ResalePostingSelectPaymentActivity,currentPostingSetup extra=" + postingSetup);
        
        final TypedValue value = new TypedValue();
        if (getTheme().resolveAttribute(R.attr.transferReviewTitleTextAppearance, value, true))
            titleTextAppearance = value.resourceId;
        
        setTitleText(getString(R.string.tm_resale_posting_select_payment));
        hideCancelButton();
        setActionVisibility(View.INVISIBLE);
        
        String lastDigits = null;
        if (postingSetup != null) {
            final PaymentMethod payoutOption = postingSetup.getPayoutOption();
            if (payoutOption != null) {
                final ACHAccount achAccount = payoutOption.getAchAccount();
                if (achAccount != null) {
                    lastDigits = achAccount.getLastDigits();
                }
            }
        }
        
        final String directDepositText = getString(R.string.tm_resale_posting_direct_deposit);
        SpannableStringBuilder sb = new SpannableStringBuilder(directDepositText);
        // The span covers only the label text, so the text appended after it keeps the default
        // look.
        sb.setSpan(new TextAppearanceSpan(this, titleTextAppearance), 0, directDepositText.length(), 0);
        
        if (lastDigits == null) {
            sb.append(" ").append(Html.fromHtml(getString(R.string.tm_resale_direct_deposit_info_required)));
        } else {
            // Uses the last four characters after fourteen stars, e.g. "6789" becomes
            // "**************6789"; lastDigits must have at least four characters.
            final String badAccountNumber = "**************" + lastDigits.substring(lastDigits.length()-4);
            sb.append(" ").append(Html.fromHtml(badAccountNumber));

        }
        ((TextView)getDirectDepositBlock().findViewById(android.R.id.text1)).setText(sb);
    }

    @Override
    protected final void releaseResources() {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * The click listener is attached on first access, which happens when setupContent sets the
     * text.
     */
    private View getDirectDepositBlock() {
        if (directDepositBlock == null) {
            directDepositBlock = findViewById(R.id.direct_deposit_block);
            directDepositBlock.setOnClickListener(this);
        }
        return directDepositBlock;
    }

    @Override
    public void onClick(final View view) {
        if (view == getDirectDepositBlock()) {
        	LOG.debug("DirectDepositSection clicked");
            final Intent intent = new Intent(this, ResalePostingAddPaymentActivity.class);
            intent.putExtra("BUNDLE_KEY_POSTING_SETUP", postingSetup);
            // 407 must match the request code checked in onActivityResult.
            startActivityForResult(intent, 407);
        } else {
            LOG.debug(".onClick() - " + view.getClass().getSimpleName());
        }
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LOG.info("ResalePostingSelectPaymentActivity,requestCode=" + requestCode + ", resultCode="
        		+ (resultCode==RESULT_OK?"RESULT_OK":resultCode));

        if (requestCode == 407 && resultCode == RESULT_OK) {
        	LOG.debug("onActivityResult requestCode == CART_ACTIVITY_CODE_PAYMENT_OPTION && resultCode == RESULT_OK");
        	// The returned intent already holds the updated payout option; the unchanged posting
        	// setup is added beside it.
        	data.putExtra("BUNDLE_KEY_POSTING_SETUP", postingSetup);
        	setResult(RESULT_OK, data);
            finish();
        } 
    }
    
    

}
