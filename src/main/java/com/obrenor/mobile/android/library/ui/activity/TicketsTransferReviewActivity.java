/*
 * Shows a review screen for accepting transferred tickets. On create it reads a token from the
 * launching intent's data URI, gives it to the shared TransferManager, registers this activity as
 * a listener and builds lazily created view sections. refreshSections is the central redraw, run
 * after creation, after every activity result and on checkout events; it picks the visible
 * sections by sign-in state and by whether TransferManager requires a card. Section clicks open
 * sub-screens under request codes that come back through onActivityResult, while the accept button
 * branches on TransferManager's error code. A blocking dialog, tracked in shieldState, covers
 * loading and submission, and an empty cart resets TransferManager and returns to the splash
 * screen.
 */
package com.obrenor.mobile.android.library.ui.activity;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.Html;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.AlignmentSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.text.style.TextAppearanceSpan;
import android.text.style.URLSpan;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.obrenor.android.shared.Analytics;
import com.obrenor.android.shared.AppUtils;
import com.obrenor.android.shared.icons.CardIssuerIcons;
import com.obrenor.android.shared.icons.ServiceLevelIcons;
import com.obrenor.android.shared.imagecache.WebImageView;
import com.obrenor.android.shared.prefs.UserPreferences;
import com.obrenor.android.shared.config.AppConfig;
import com.obrenor.android.shared.config.SessionManager;
import com.obrenor.android.shared.views.DialogFactory;
import com.obrenor.android.shared.views.ServiceLevelView;
import com.obrenor.app.StringUtils;
import com.obrenor.app.model.Cart;
import com.obrenor.app.model.DeliveryOption;
import com.obrenor.app.model.ServiceLevel;
import com.obrenor.app.model.ServiceLevelUtils;
import com.obrenor.app.model.Event;
import com.obrenor.app.model.Order;
import com.obrenor.app.model.PaymentCard;
import com.obrenor.app.model.PaymentMethod;
import com.obrenor.app.model.Recipient;
import com.obrenor.app.model.Ticket;
import com.obrenor.mobile.android.library.checkout.manager.CheckoutManager;
import com.obrenor.mobile.android.library.checkout.activity.TmAbstractCartActivity;
import com.obrenor.mobile.android.library.checkout.activity.TmCINValidationActivity;
import com.obrenor.mobile.android.library.checkout.manager.CartActivityState;
import com.obrenor.mobile.android.library.checkout.manager.CheckoutEvent;
import com.obrenor.mobile.android.library.checkout.manager.CheckoutListener;
import com.obrenor.mobile.android.library.dataservices.AuthService;
import com.obrenor.mobile.android.library.tabs.TabGroup;
import com.obrenor.mobile.android.library.transfer.RecipientUtils;
import com.obrenor.mobile.android.library.transfer.TransferManager;
import com.obrenor.mobile.android.library.ui.fragmentactivity.TabFragmentActivity;
import com.obrenor.mobile.android.na.R;

import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

import org.slf4j.Logger;

public class TicketsTransferReviewActivity extends TmAbstractCartActivity implements View.OnClickListener, CheckoutListener {
    /**
     * Logs under the simple class name; several debug lines below trace which section was clicked
     * and which activity results arrived.
     */
    static Logger LOG = org.slf4j.LoggerFactory.getLogger(TicketsTransferReviewActivity.class.getSimpleName());

    private View eventSection;
    private View transferSection;
    private View howtoAcceptSection;
    private View deliverySection;
    private View validationSection;
    private View personalInfoSection;
    private View creditCardSection;
    private View acceptTicketsBlock;
    private Button acceptTicketsButton;
    private TextView acceptTicketsText;
    private LinearLayout deliveryOptionsLayout;
    /**
     * Obtained in initContent and used for the idle receiver and the USER_SIGNED_IN broadcast, so
     * onStart must not run before initContent has set it.
     */
    private LocalBroadcastManager localBroadcastManager;
    private CheckoutManager checkoutManager;
    /**
     * Created lazily by getTransferTask; its request field holds the in-flight ticket fetch, and
     * refreshWhenIdle treats a non-null request as busy.
     */
    private TransferTask transferTask;
    /**
     * Package-visible and set to true through the task's activity reference when a ticket fetch
     * starts; while true, refreshWhenIdle skips its redraw.
     */
    boolean transferPending = false;
    /**
     * True from the moment initContent starts the TransferManager load until the first
     * TRANSFER_ACCEPTED_STARTED event; idle refreshes are suppressed in between.
     */
    private boolean awaitingTransfer = false;
    /**
     * Mirrors the blocking dialog: the two overrides below switch it between SHIELD_UP and
     * SHIELD_DOWN, and refreshSections dismisses the dialog only when it reads LOWER_SHIELD.
     */
    ShieldState shieldState = ShieldState.SHIELD_DOWN;
    /**
     * Resource id of the theme's title text appearance, used for every section's title span; it
     * stays -1 when the theme does not define the attribute.
     */
    private int titleTextAppearance = -1;
    /**
     * Created at construction and reused, so the same instance can be registered in onStart and
     * unregistered in onStop.
     */
    private BroadcastReceiver cartIdleReceiver = new CartIdleReceiver(this);

    /**
     * Builds the screen and starts loading the transfer. The load is started before the sections
     * exist, and the title appearance is resolved before any section is built because every
     * section title span reads titleTextAppearance. Each section getter creates and binds its view
     * once; the final refreshSections sets visibility from the current sign-in and TransferManager
     * state.
     */
    @Override
    protected final void initContent(final Bundle savedInstanceState) {
        super.initContent(savedInstanceState);
        LOG.debug("TicketsTransferReviewActivity.onCreated()");
        final Context appContext = getApplicationContext();

        Context context = Analytics.getContext();
        localBroadcastManager = LocalBroadcastManager.getInstance(context);

        setContentView(R.layout.tm_ticket_transfer_review);

        checkoutManager = CheckoutManager.getInstance(appContext);

        Intent intent = getIntent();

        // Only an intent carrying data is treated as a transfer link; anything else, including a
        // null intent, goes straight to the splash screen.
        if (intent != null && !AppUtils.isEmpty(intent)) {
            // The token is taken from the query string of the data URI, for example a URI ending
            // in ?token=abc yields abc.
            String token = intent.getData().getQueryParameter("token");
            // During server maintenance only the maintenance dialog is shown and no load is
            // started, so TransferManager gets no token and this activity is not added as its
            // listener.
            if (AppUtils.isServerMaintenance(this, TimeZone.getDefault())) {
                String dialogTitle = TicketsTransferReviewActivity.this.getString(R.string.tm_server_maintenance_dialog_title);
                String dialogMessage = TicketsTransferReviewActivity.this.getString(R.string.tm_server_maintenance_dialog_message);
                AlertDialog myAlertDialog = DialogFactory.createDialog(this, dialogMessage, dialogTitle, new MaintenanceDialogListener(this));
                myAlertDialog.show();
            } else {
                // Raises the blocking dialog before the load begins; it stays up until a path that
                // calls dismissErrorDialog runs.
                showErrorDialog();
                TransferManager manager = TransferManager.getInstance();
                manager.setToken(token);
                manager.addListener(this);
                // Must be set before load() so that any checkout event arriving early is not
                // followed by an idle refresh against a half-loaded transfer.
                awaitingTransfer = true;
                manager.load();
            }
        } else {
            startSplashScreen();
        }
        {
            // Braces keep outValue local to this lookup; resolveAttribute follows references (the
            // true argument) so resourceId points at the final style.
            final TypedValue outValue = new TypedValue();
            if (getTheme().resolveAttribute(R.attr.transferReviewTitleTextAppearance, outValue, true)) {
                titleTextAppearance = outValue.resourceId;
            }
        }

        setTitle(getString(R.string.tm_review_title));
        hideRightButton();
        hideLeftButton();

        getEventSection();
        getTransferSection();
        getDeliverySection();
        getPersonalInfoSection();
        getCreditCardSection();
        getHowtoAcceptSection();
        getValidationSection();

        // acceptTicketsBlock is assigned only inside this branch, so the terms text and its click
        // handling are set up once per activity instance.
        if (acceptTicketsBlock == null) {
            final AppConfig config = AppConfig.getInstance(this.getApplicationContext());
            final String termsUrl = config.getTermsUrl();

            acceptTicketsBlock = this.findViewById(R.id.accept_tickets_block);
            // The terms URL is formatted into the string resource before HTML parsing, so the
            // anchor in the resource becomes a URLSpan carrying that URL.
            Spanned spannedText = Html.fromHtml(getString(R.string.tm_review_accept_tickets_text, termsUrl));
            SpannableString spanText = new SpannableString(spannedText);
            // replaceUrlSpans edits spanText in place, which is why its return value is not needed
            // here.
            replaceUrlSpans(spanText);
            acceptTicketsText = (TextView) acceptTicketsBlock.findViewById(android.R.id.text1);
            acceptTicketsText.setText(spanText);
            // Without LinkMovementMethod the TextView would not pass taps to the link spans, and
            // the terms link would do nothing.
            acceptTicketsText.setMovementMethod(LinkMovementMethod.getInstance());
            getAcceptTicketsButton();
        }
        refreshSections();
    }

    /**
     * The idle receiver is active only while the activity is started, so idle broadcasts sent
     * while it is stopped are not received.
     */
    @Override
    protected void onStart() {
        localBroadcastManager.registerReceiver(cartIdleReceiver, new IntentFilter("tmCartTransferMgrIdle"));
        super.onStart();
    }

    @Override
    protected void onStop() {
        localBroadcastManager.unregisterReceiver(cartIdleReceiver);
        super.onStop();
    }

    /**
     * Calls getTransferTask, so a task is created even if none existed, and then cancels it.
     */
    @Override
    protected final void releaseResources() {
        this.getTransferTask().cancel();
    }

    /**
     * Redraws every section from TransferManager and sign-in state. The event and ticket-count
     * parts are always rebound. A signed-in user sees delivery plus either the card section (card
     * required) or the personal info section, while a signed-out user sees only the how-to-accept
     * text. All three update methods run when signed in, even for a section that is hidden.
     */
    final void refreshSections() {
        if (shieldState == ShieldState.LOWER_SHIELD) {
            dismissErrorDialog();
        }
        bindEventDetails();
        updateTicketCount();

        // Signed-in example: with isCreditCardRequired true, personal info is GONE and the card
        // section is VISIBLE; with false the two swap.
        if (checkoutManager.isSignedIn(getApplicationContext())) {
            getHowtoAcceptSection().setVisibility(View.GONE);
            getDeliverySection().setVisibility(View.VISIBLE);
            if (TransferManager.getInstance().isCreditCardRequired() == true) {
                getPersonalInfoSection().setVisibility(View.GONE);
                getCreditCardSection().setVisibility(View.VISIBLE);
            } else {
                getPersonalInfoSection().setVisibility(View.VISIBLE);
                getCreditCardSection().setVisibility(View.GONE);
            }
            updateDeliverySection();
            updatePersonalInfoSection();
            updateCreditCardSection();

        } else {
            getDeliverySection().setVisibility(View.GONE);
            getCreditCardSection().setVisibility(View.GONE);
            getPersonalInfoSection().setVisibility(View.GONE);
            getHowtoAcceptSection().setVisibility(View.VISIBLE);
        }
    }

    /**
     * Looks up and binds the event block on first call only. The field is assigned before the
     * nested getEventSection calls, so those calls return it instead of recursing.
     */
    private View getEventSection() {
        if (eventSection == null) {
            eventSection = findViewById(R.id.event_block);
            eventSection.setOnClickListener(this);
            TextView textView = (TextView) getEventSection().findViewById(android.R.id.text1);
            // Clears the text view's background drawable; a resource id of 0 removes it.
            textView.setBackgroundResource(0);
            bindEventDetails();
        }

        return eventSection;
    }

    /**
     * Creates the sorry dialog once with an empty message; callers such as onResume set the
     * message before showing it. The dismiss listener is attached to the same cached dialog, so it
     * also fires on later dismissals.
     */
    @Override
    public final AlertDialog getSorryDialog() {
        if (sorryDialog == null) {
            SorryDialogListener listener = new SorryDialogListener(this);

            AlertDialog dialog = DialogFactory.createDialog(this, "", getString(R.string.tm_sorry_dialog_title), listener);

            sorryDialog = dialog;
            SorryDismissListener dismissListener = new SorryDismissListener(this);
            dialog.setOnDismissListener(dismissListener);
        }

        return sorryDialog;
    }

    /**
     * When the stored preferences say the user abandoned the cart, shows the sorry dialog with the
     * left-cart message. It then always broadcasts CART_ACTIVITY_RESUMING locally, using the
     * state's toString as the action name.
     */
    @Override
    public void onResume() {
        super.onResume();

        UserPreferences store = UserPreferences.getInstance(this);
        boolean userAbandonedCart = store.isUserAbandonedCart();

        LOG.debug("TicketsTransferReviewActivity onResume() userAbandonedCart=" + userAbandonedCart);

        if (userAbandonedCart) {
            String message = getString(R.string.tm_dialog_box_user_left_cart);
            getSorryDialog().setMessage(message);
            getSorryDialog().show();
        }

        Intent intent = new Intent(CartActivityState.CART_ACTIVITY_RESUMING.toString());
        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);
    }

    /**
     * Removes this activity as a TransferManager listener and then resets TransferManager through
     * destroyCart, so transfer state does not outlive the screen.
     */
    @Override
    protected void onDestroy() {
        LOG.debug("TicketsTransferReviewActivity.onDestroy()");
        super.onDestroy();
        TransferManager.getInstance().removeListener(this);
        destroyCart();
    }

    /**
     * Records SHIELD_UP before delegating, so shieldState already reflects the raised dialog when
     * the superclass shows it.
     */
    @Override
    public final void showErrorDialog() {
        shieldState = ShieldState.SHIELD_UP;
        super.showErrorDialog();
    }

    /**
     * Records SHIELD_DOWN before delegating; refreshSections and showPaymentError rely on this
     * path to lower the dialog.
     */
    @Override
    public final void dismissErrorDialog() {
        shieldState = ShieldState.SHIELD_DOWN;
        super.dismissErrorDialog();
    }

    /**
     * With an event loaded, shows its image and three lines: the styled title, the venue name or
     * an empty line, and the long date only when it is not blank. Example: title "Show", blank
     * venue, date "Sat" gives "Show\n\nSat". Without an event, the image placeholder is shown with
     * four "---" lines, the first two styled as title.
     */
    private void bindEventDetails() {
        if (TransferManager.getInstance().getEvent() != null) {
            final Event event = TransferManager.getInstance().getEvent();
            getEventSection().setVisibility(View.VISIBLE);
            getEventImageView().setImageFromEvent(event);

            final String line1 = event.getTitle();
            // A null venue and a blank venue name both produce an empty second line rather than
            // omitting it, so the date always stays on the third line.
            final String line2 = (event.getVenue() != null && StringUtils.isBlank(event.getVenue().getVenueName()) == false)
                    ? event.getVenue().getVenueName() : "";
            final String line3 = event.getLongFormattedEventDate();

            SpannableStringBuilder spansText = new SpannableStringBuilder(line1);
            // Flags of 0 are passed, and the title appearance covers only the first line's
            // characters.
            spansText.setSpan(
                    new TextAppearanceSpan(this, titleTextAppearance),
                    0,
                    line1.length(),
                    0);
            spansText.append("\n").append(line2);
            if (StringUtils.isBlank(line3) == false) {
                spansText.append("\n").append(line3);
            }
            TextView text1View = (TextView) getEventSection().findViewById(android.R.id.text1);
            text1View.setText(spansText);
            // Asks the root view for a new layout pass after the text changes.
            getEventSection().getRootView().requestLayout();
        } else {
            getEventSection().setVisibility(View.VISIBLE);
            getEventImageView().showPlaceholder();

            String line1 = "---";
            String line2 = "---";
            String line3 = "---";
            String line4 = "---";

            SpannableStringBuilder spansText = new SpannableStringBuilder(line1 + "\n" + line2);
            spansText.setSpan(
                    new TextAppearanceSpan(this, titleTextAppearance),
                    0,
                    (line1 + "\n" + line2).length(),
                    0);
            spansText.append("\n").append(line3);
            spansText.append("\n").append(line4);
            // Reads the field directly; this branch is reached only after getEventSection has
            // assigned it.
            TextView text1View = (TextView) eventSection.findViewById(android.R.id.text1);
            text1View.setText(spansText);
        }
    }

    private WebImageView getEventImageView() {
        return (WebImageView) getEventSection().findViewById(R.id.webimageview);
    }

    /**
     * Builds the transfer block once with a styled title and clicks routed to onClick.
     * updateTicketCount is called only after the field is assigned because it reads
     * transferSection directly.
     */
    private View getTransferSection() {
        if (transferSection == null) {
            transferSection = findViewById(R.id.transfer_block);
            transferSection.setOnClickListener(this);

            String title = getString(R.string.tm_review_transfer_title);

            SpannableStringBuilder spansText = new SpannableStringBuilder(title);
            spansText.setSpan(
                    new TextAppearanceSpan(this, titleTextAppearance),
                    0,
                    title.length(),
                    0);

            TextView text1View = (TextView) transferSection.findViewById(android.R.id.text1);
            text1View.setText(spansText);
            updateTicketCount();
        }

        return transferSection;
    }

    /**
     * Shows a plural ticket count for the current order, or clears the text when no order is
     * loaded. Example: 3 purchased tickets gives the plural resource's form for 3, formatted with
     * 3. Callers must already have created transferSection, since it is read from the field.
     */
    private void updateTicketCount() {
        SpannableStringBuilder spansText = new SpannableStringBuilder("");
        if (TransferManager.getInstance().getOrder() != null) {
            List<Ticket> tickets = TransferManager.getInstance().getOrder().getPurchasedTickets();
            String ticketString = getResources().getQuantityString(R.plurals.tm_tickets, tickets.size(),
                    tickets.size());
            spansText.append(ticketString);
        }
        TextView details = (TextView) transferSection.findViewById(R.id.transfer_details);
        details.setText(spansText);
    }

    /**
     * Builds the static how-to-accept text once: a styled title, a newline, then the HTML-parsed
     * body. No click listener is set on this block.
     */
    private View getHowtoAcceptSection() {
        if (howtoAcceptSection == null) {
            howtoAcceptSection = findViewById(R.id.howto_accept_block);

            String title = getString(R.string.tm_review_howto_accept_title);
            String details = getString(R.string.tm_review_howto_accept_text);

            SpannableStringBuilder spansText = new SpannableStringBuilder(title);
            spansText.setSpan(
                    new TextAppearanceSpan(this, titleTextAppearance),
                    0,
                    title.length(),
                    0);

            spansText.append("\n").append(Html.fromHtml(details));

            TextView text1View = (TextView) howtoAcceptSection.findViewById(android.R.id.text1);
            text1View.setText(spansText);
        }

        return howtoAcceptSection;
    }

    /**
     * Creates the delivery block once, registers the click handler, and binds it through
     * updateDeliverySection, which reads the field that was just assigned.
     */
    private View getDeliverySection() {
        if (deliverySection == null) {
            deliverySection = findViewById(R.id.delivery_block);
            deliverySection.setOnClickListener(this);
            updateDeliverySection();
        }

        return deliverySection;
    }

    /**
     * Shows the chosen delivery option's title and description, or the default title with empty
     * details when there is no order or no option. For an e-ticket option with service levels, the
     * description is replaced by one icon per service level type that has a known icon.
     */
    private void updateDeliverySection() {
        // Clears earlier icons first so that repeated calls do not stack duplicates in the layout.
        getDeliveryOptionsLayout().removeAllViews();
        final String title;
        String details;
        if (TransferManager.getInstance().getOrder() != null) {
            if (TransferManager.getInstance().getDeliveryOption() != null) {
                final DeliveryOption option = TransferManager.getInstance().getDeliveryOption();

                title = option.getTitle();
                details = option.getDescription();

                if (StringUtils.isEmpty(option.getDeliveryOptionServiceLevels()) == false &&
                        ServiceLevelUtils.isETicket(option.getServiceLevel())) {
                    // For e-ticket options the text keeps only the title, and the icons added
                    // below carry the details.
                    details = "";
                    for (ServiceLevel serviceLevel : (List<ServiceLevel>) option
                            .getDeliveryOptionServiceLevels()) {
                        final String serviceLevelType = serviceLevel
                                .getServiceLevelType();

                        ServiceLevelView ticketCellThumb = new ServiceLevelView(
                                getApplicationContext());

                        int iconIdType = ServiceLevelIcons
                                .getIconRes(serviceLevelType);
                        // Only a positive resource id gets a view; for a type with no icon nothing
                        // is added, so a list with two levels may show one icon or none.
                        if (iconIdType > 0) {
                            ticketCellThumb.setIconRes(iconIdType);
                        } else {
                            ticketCellThumb = null;
                        }

                        if (ticketCellThumb != null) {
                            getDeliveryOptionsLayout().addView(ticketCellThumb);
                        }
                    }
                }
            } else {
                title = getString(R.string.tm_review_delivery_title);
                details = "";
            }
        } else {
            title = getString(R.string.tm_review_delivery_title);
            details = "";
        }

        SpannableStringBuilder spansText = new SpannableStringBuilder(title);
        spansText.setSpan(
                new TextAppearanceSpan(this, titleTextAppearance),
                0,
                title.length(),
                0);

        // The details pass through Html.fromHtml, so markup in an option description is rendered,
        // and an empty string adds only the newline.
        spansText.append("\n").append(Html.fromHtml(details));

        // Reads deliverySection directly, so this must not run before getDeliverySection has
        // assigned it.
        TextView text1View = (TextView) deliverySection.findViewById(android.R.id.text1);
        text1View.setText(spansText);
    }

    /**
     * Caches the icon container; it is looked up on the activity, not inside the delivery block.
     */
    private LinearLayout getDeliveryOptionsLayout() {
        if (deliveryOptionsLayout == null) {
            deliveryOptionsLayout = (LinearLayout) this.findViewById(R.id.mobile_entry_layout);
        }

        return deliveryOptionsLayout;
    }

    /**
     * Builds the static validation text once with a styled title and HTML body; unlike most
     * sections it gets no click listener, and refreshSections never changes its visibility.
     */
    private View getValidationSection() {
        if (validationSection == null) {
            validationSection = findViewById(R.id.validation_block);

            String title = getString(R.string.tm_review_validation_title);
            String details = getString(R.string.tm_review_validation_text);

            SpannableStringBuilder spansText = new SpannableStringBuilder(title);
            spansText.setSpan(
                    new TextAppearanceSpan(this, titleTextAppearance),
                    0,
                    title.length(),
                    0);

            spansText.append("\n").append(Html.fromHtml(details));

            TextView text1View = (TextView) validationSection.findViewById(android.R.id.text1);
            text1View.setText(spansText);
        }

        return validationSection;
    }

    /**
     * Creates the personal info block once, registers the click handler and binds it;
     * updatePersonalInfoSection calls back into this getter, which by then returns the assigned
     * field.
     */
    private View getPersonalInfoSection() {
        if (personalInfoSection == null) {
            personalInfoSection = findViewById(R.id.personal_info_block);
            personalInfoSection.setOnClickListener(this);
            updatePersonalInfoSection();
        }

        return personalInfoSection;
    }

    /**
     * With no stored recipient, shows the plain title followed by the required-field marker.
     * Otherwise it shows the stored-title variant plus the address as "street\ncity, region
     * postcode", for example "Title\n1 Road\nTown, RG 12345". Each address part is HTML-parsed
     * separately.
     */
    private void updatePersonalInfoSection() {
        String title;
        if (RecipientUtils.isEmpty(TransferManager.getInstance().getRecipient())) {
            title = getString(R.string.tm_review_personal_info_title);
        } else {
            title = getString(R.string.tm_review_personal_info_title_stored);
        }

        SpannableStringBuilder spansText = new SpannableStringBuilder(title);
        spansText.setSpan(
                new TextAppearanceSpan(this, titleTextAppearance),
                0,
                title.length(),
                0);

        if (RecipientUtils.isEmpty(TransferManager.getInstance().getRecipient())) {
            String asterisk = getString(R.string.tm_review_required_field);
            spansText.append(" ").append(Html.fromHtml(asterisk));
        } else {
            spansText.append("\n");
            spansText.append(Html.fromHtml(
                    TransferManager.getInstance().getRecipient().getAddress().getStreetLine1()));
            spansText.append("\n");
            spansText.append(
                    Html.fromHtml(TransferManager.getInstance().getRecipient().getAddress().getCity()));
            spansText.append(", ");
            spansText.append(
                    Html.fromHtml(TransferManager.getInstance().getRecipient().getAddress().getRegion()));
            spansText.append(" ");
            spansText.append(
                    Html.fromHtml(TransferManager.getInstance().getRecipient().getAddress().getPostCode()));
        }

        TextView text1View = (TextView) getPersonalInfoSection().findViewById(android.R.id.text1);
        text1View.setText(spansText);
    }

    /**
     * Creates the card block once, registers the click handler and binds the current payment
     * method.
     */
    private View getCreditCardSection() {
        if (creditCardSection == null) {
            creditCardSection = findViewById(R.id.credit_card_block);
            creditCardSection.setOnClickListener(this);
            updateCreditCardSection();
        }

        return creditCardSection;
    }

    /**
     * With no payment card, shows the enter-card title, the required-field marker and hides the
     * details view. With a card, it shows the masked number from AppUtils and the issuer's icon. A
     * payment method without a card is treated the same as no method.
     */
    private void updateCreditCardSection() {
        PaymentMethod paymentMethod = TransferManager.getInstance().getPaymentMethod();
        PaymentCard card = (paymentMethod != null ? paymentMethod.getPaymentCard() : null);
        LOG.debug("TicketsTransferReviewActivity.refreshCreditCardSection card=" + card);
        View creditCardDetailsView = getCreditCardSection().findViewById(R.id.credit_card_details);

        String title = (card == null
                ? getString(R.string.tm_review_enter_credit_card_title)
                : getString(R.string.tm_review_paperless_credit_card_title));
        SpannableStringBuilder spansText = new SpannableStringBuilder(title);
        spansText.setSpan(
                new TextAppearanceSpan(this, titleTextAppearance),
                0,
                title.length(),
                0);

        if (card == null) {
            String asterisk = getString(R.string.tm_review_required_field);
            spansText.append(" ").append(Html.fromHtml(asterisk));
            creditCardDetailsView.setVisibility(View.GONE);
        } else {
            String ccNumber = AppUtils.getMaskedCardNumber(paymentMethod);
            LOG.debug("TicketsTransferReviewActivity.refreshCreditCardSection ccNumber=" + ccNumber);
            TextView numberText = (TextView) getCreditCardSection().findViewById(R.id.credit_card_number);
            numberText.setText(ccNumber);

            String issuer = card.getIssuer();
            ImageView issuerImage = (ImageView) creditCardDetailsView.findViewById(R.id.credit_card_image);
            // The issuer image is optional in the layout, so the icon is set only when the view
            // exists.
            if (issuerImage != null) {
                issuerImage.setImageResource(CardIssuerIcons.getIcon(issuer));
            }
            creditCardDetailsView.setVisibility(View.VISIBLE);
        }

        TextView text1View = (TextView) getCreditCardSection().findViewById(R.id.credit_card_title);
        text1View.setText(spansText);
    }

    // Replaces the link spans so that links open in the in-app web view.
    private Spanned replaceUrlSpans(Spannable spanText) {
        // The spans are collected before the loop, so removing and adding spans inside it does not
        // change what is iterated.
        URLSpan[] spans = spanText.getSpans(0, spanText.length(), URLSpan.class);
        for (URLSpan span : spans) {
            int start = spanText.getSpanStart(span);
            int end = spanText.getSpanEnd(span);
            // The old span is removed before the replacement is added at the same start and end,
            // so each link has exactly one span and no default click handling remains.
            spanText.removeSpan(span);

            URLSpan newSpan = new URLSpan(span.getURL()) {
                @Override
                public void onClick(View view) {
                    // The clicked span finds itself among the TextView's current spans to read its
                    // own range, then uses the linked text as the page title. For example a link
                    // over "Terms" opens the web view with that URL and the title "Terms".
                    URLSpan[] urlSpans = ((TextView) view).getUrls();
                    for (URLSpan urlSpan : urlSpans) {
                        if (urlSpan.equals(this)) {
                            Spannable spannableString = (Spannable) ((TextView) view).getText();
                            final int urlStart = spannableString.getSpanStart(urlSpan);
                            final int urlEnd = spannableString
                                    .getSpanEnd(urlSpan);
                            final String title = spannableString.subSequence(urlStart, urlEnd).toString();
                            final Intent intent = new Intent(view.getContext(), WebViewActivity.class);
                            intent.putExtra("URL", urlSpan.getURL());
                            intent.putExtra("PAGE_TITLE", title);
                            intent.putExtra("STARTED_FROM_CART", true);
                            startActivity(intent);
                            break;
                        }
                    }
                }
            };
            spanText.setSpan(newSpan, start, end, 33);
        }
        return spanText;
    }

    /**
     * Looks up the accept button once and routes its clicks to onClick.
     */
    private View getAcceptTicketsButton() {
        if (acceptTicketsButton == null) {
            acceptTicketsButton = (Button) findViewById(R.id.accept_tickets_button);
            acceptTicketsButton.setOnClickListener(this);
        }

        return acceptTicketsButton;
    }

    /**
     * Any click first checks whether the cart is empty; if it is, state is reset and the splash
     * screen opens, whatever view was tapped. Otherwise the view is matched by identity against
     * the cached section views, and each match opens a sub-screen under its own request code,
     * which onActivityResult handles. The how-to-accept and validation branches only log.
     */
    @Override
    public void onClick(View view) {
        if (TransferManager.getInstance().isCartEmpty()) {
            destroyCart();
            startSplashScreen();
        } else if (view == getTransferSection()) {
            LOG.debug("transferaccept .onClick() - getTransferSection() ");
            final Intent intent = new Intent(this, MyTicketsActivity.class);
            intent.putExtra("BUNDLE_KEY_EVENT", TransferManager.getInstance().getEvent());
            intent.putExtra("STARTED_FROM_CART", true);
            intent.putExtra(
                    "BUNDLE_KEY_PURCHASE_TICKET_LIST",
                    (ArrayList) (TransferManager.getInstance().getOrder().getPurchasedTickets()));
            intent.putExtra("BUNDLE_KEY_MY_TICKET_VIEW", MyTicketView.TICKETS_INVITE);
            startActivity(intent);
        } else if (view == getEventSection()) {
            LOG.debug("transferaccept .onClick() - getEventSection()");
            if (TransferManager.getInstance().getEvent() != null) {
                final Event event = TransferManager.getInstance().getEvent();
                final Intent intent = new Intent(getBaseContext(),
                        TabFragmentActivity.class);
                intent.putExtra("TAP_GROUP_ID",
                        TabGroup.TAB_CONCERT.getId());
                // The event's tap id is appended as the last path segment of the event URI handed
                // to the tab activity.
                intent.setData(Uri.withAppendedPath(Uri.parse("eventapp://www.eventapp.example/event"),
                        event.getTapId()));
                startActivityForResult(intent, 221);
            }
        } else if (view == getDeliverySection()) {
            LOG.debug("transferaccept .onClick() - getDeliverySection()");
            final Intent intent = new Intent(getApplicationContext(), TicketsTransferDeliveryOptionsActivity.class);
            startActivityForResult(intent, 225);
        } else if (view == getCreditCardSection()) {
            LOG.debug("transferaccept .onClick() - getCreditCardSection()");
            final Intent intent = new Intent(getBaseContext(), TicketTransferSelectCardActivity.class);
            startActivityForResult(intent, 224);
        } else if (view == getHowtoAcceptSection()) {
            LOG.debug("transferaccept .onClick() - getHowtoAcceptSection()");

        } else if (view == getValidationSection()) {
            LOG.debug("transferaccept .onClick() - getValidationSection()");

        } else if (view == getPersonalInfoSection()) {
            LOG.debug("transferaccept .onClick() - getPersonalInfoSection()");
            Intent intent = new Intent(getApplicationContext(), TicketsTransferPersonalInfoActivity.class);
            intent.putExtra("BUNDLE_KEY_RECIPIENT", (Parcelable) TransferManager.getInstance().getRecipient());
            startActivityForResult(intent, 226);
        } else if (view == getAcceptTicketsButton()) {
            LOG.debug("transferaccept .onClick() - getAcceptTicketsButton()");
            TransferManager manager = TransferManager.getInstance();
            // The listener is added again here so that events from the submission reach this
            // activity, even after destroyCart has removed it.
            manager.addListener(this);
            // The choice rests only on the error code TransferManager already holds; codes not
            // matched below leave the click without effect.
            int errorCode = manager.getErrorCode();
            if (errorCode == 421) {
                // proceed to checkout
                final Bundle bundle = new Bundle();
                bundle.putBoolean("STARTED_FROM_CART", true);
                checkoutManager.startCheckout(TicketsTransferReviewActivity.this, bundle);

            } else if (errorCode == 423) {
                // payment method not available
                showErrorMessage(this.getString(R.string.tm_transfer_payment_method_not_available));

            } else if (errorCode == 422) {
                // card validation
                Intent intent = new Intent(this, TmCINValidationActivity.class);
                // This path assumes a payment method with a card is present, since it reads the
                // issuer directly to pick the icon passed to the validation screen.
                String cardType = TransferManager.getInstance().getPaymentMethod().getPaymentCard()
                        .getIssuer();
                intent.putExtra("BUNDLE_KEY_CREDIT_CARD_IMAGE", CardIssuerIcons.getIcon(cardType));
                startActivityForResult(intent, 402);

            } else if (errorCode == 424) {
                // customer information not available
                showErrorMessage(this.getString(R.string.tm_transfer_customer_information_not_available));

            } else if (errorCode == 301) {
                // Raises the blocking dialog without starting any request in this branch.
                showErrorDialog();
            }
        } else {
            LOG.debug(".onClick() - " + view.getClass().getSimpleName());
        }
    }

    /**
     * Result code 415 is checked before the request code, so it leads to the splash screen for any
     * request. Other results are dispatched by the request codes used in onClick and
     * onCheckoutEvent. Every path, including those that start the splash screen, ends with
     * refreshSections.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        LOG.debug("TicketsTransferReview : onActivityResult requestCode = " + requestCode + " resultCode = "
                + resultCode
        );
        if (resultCode == 415) {
            startSplashScreen();
        } else if (requestCode == 210) {
            // Only a completed sign-in matters here: other parts are told through the
            // USER_SIGNED_IN broadcast, the result is set to -1 (RESULT_OK), and the transfer is
            // refreshed.
            if (checkoutManager.isSignedIn(getApplicationContext()) == true) {
                Intent intent = new Intent("USER_SIGNED_IN");
                localBroadcastManager.sendBroadcast(intent);
                setResult(-1);
                TransferManager.getInstance().refresh();
            }
        } else if (requestCode == 225) {
            if (resultCode == RESULT_OK) {
                updateDeliverySection();
            }
        } else if (requestCode == 224) {
            if (resultCode == RESULT_OK) {
                updateCreditCardSection();
            }
        } else if (requestCode == 226) {
            if (resultCode == RESULT_OK) {
                if (data != null) {
                    // The returned recipient replaces the stored one only when the extra exists
                    // and is non-null, so a cancelled or empty edit keeps the previous recipient.
                    if (data.hasExtra("BUNDLE_KEY_RECIPIENT")) {
                        Recipient mod_recipient = (Recipient) data.getParcelableExtra(
                                "BUNDLE_KEY_RECIPIENT");
                        LOG.debug("mod_recipient= " + mod_recipient);
                        if (mod_recipient != null) {
                            TransferManager.getInstance().setRecipient(mod_recipient);
                        }
                    }
                }
            }
        } else if (requestCode == 402 && resultCode == RESULT_OK) {
            // The shield goes up before submitting, and the entered CIN is stored before
            // submitTransfer so the submission can use it.
            showErrorDialog();

            TransferManager.getInstance().setCin(data.getStringExtra("BUNDLE_KEY_CINN"));
            TransferManager.getInstance().submitTransfer();
        } else if (requestCode == 204) {
            startSplashScreen();
        }
        refreshSections();
    }

    /**
     * Creates the task once per activity and then returns the same instance, so its request field
     * tracks the latest fetch.
     */
    private TransferTask getTransferTask() {
        if (transferTask == null) {
            transferTask = new TransferTask(this, (byte) 0);
        }
        return transferTask;
    }

    /**
     * Redraws only when no ticket fetch is in flight, the first load has finished and no transfer
     * is pending. For example, right after TRANSFER_ACCEPTED_STARTED starts a fetch, request is
     * non-null and transferPending is true, so the redraw is skipped until both are cleared.
     */
    public final void refreshWhenIdle() {
        boolean allClear = ((getTransferTask().request == null) &&
                (awaitingTransfer == false) &&
                (transferPending == false));

        if (allClear) {
            refreshSections();
        }
    }

    /**
     * Replaces the default back action with a leave-or-stay confirmation and does not call super,
     * so back never closes the screen directly. The text is a bold title at 1.25 times the size, a
     * blank line and the message, all centered; both buttons share one listener, which handles
     * them by which button was pressed.
     */
    @Override
    public void onBackPressed() {
        LeaveCartClickListener listener = new LeaveCartClickListener(this);

        String confirmTitle = getString(R.string.tm_review_confirm_leave_title);
        String confirmMessage = getString(R.string.tm_review_confirm_leave_body);
        SpannableStringBuilder confirmText = new SpannableStringBuilder(confirmTitle);
        confirmText.setSpan(new StyleSpan(Typeface.BOLD), 0, confirmTitle.length(), 0);
        confirmText.setSpan(new RelativeSizeSpan(1.25f), 0, confirmTitle.length(), 0);
        confirmText.append("\n\n").append(confirmMessage);

        confirmText.setSpan(new AlignmentSpan.Standard(Layout.Alignment.ALIGN_CENTER)
                , 0, confirmText.length(), 0);

        AlertDialog confirmDialog = DialogFactory.createMessageDialog(this, confirmText);

        confirmDialog.setButton(DialogInterface.BUTTON_POSITIVE
                , getString(R.string.tm_review_confirm_leave_return), listener);
        confirmDialog.setButton(DialogInterface.BUTTON_NEGATIVE
                , getString(R.string.tm_review_confirm_leave_close), listener);
        confirmDialog.show();
    }

    /**
     * Clears all transfer state in TransferManager and stops listening to it; onClick adds the
     * listener again when the accept button is pressed.
     */
    final void destroyCart() {
        LOG.debug("TicketsTransferReviewActivity.cartDestroy()");
        TransferManager.getInstance().reset();
        TransferManager.getInstance().removeListener(this);
    }

    @Override
    public final void onCheckoutEvent(CheckoutEvent event) {
        if (CheckoutEvent.TRANSFER_ACCEPTED_STARTED == event) {
            if (TransferManager.getInstance().isCartEmpty()) {
                destroyCart();
                startSplashScreen();
            } else {
                refreshSections();

                List<Ticket> tickets = TransferManager.getInstance().getOrder().getPurchasedTickets();
                if (tickets != null && tickets.size() > 0) {
                    TransferTask task = getTransferTask();
                    String tapId = tickets.get(0).getEventTapId();
                    // An earlier fetch still in flight is cancelled first, so only the latest
                    // request can complete against this task.
                    if (task.request != null) {
                        task.cancel();
                    }
                    // transferPending is set before the fetch starts, so an idle broadcast
                    // arriving meanwhile does not redraw mid-fetch.
                    task.activity.transferPending = true;
                    task.request = AuthService.fetchTickets(tapId, task);
                }

                // Cleared even when there are no tickets, ending the initial-load wait that
                // refreshWhenIdle checks.
                this.awaitingTransfer = false;
            }
        } else if (CheckoutEvent.PURCHASE_COMPLETED == event) {
            dismissErrorDialog();
            Intent intent = new Intent(this, MyTicketsActivity.class);
            Event mEvent = TransferManager.getInstance().getEvent();
            intent.putExtra("BUNDLE_KEY_EVENT", mEvent);
            // The order details come from the event's first order; the extras are added only when
            // that entry is non-null.
            Order order = (Order) mEvent.getOrders().get(0);
            if (order != null) {
                intent.putExtra("BUNDLE_KEY_ORDER_ID", order.getId());
                intent.putExtra("BUNDLE_KEY_USERNAME", SessionManager.getInstance(getApplicationContext())
                        .getUser().getEmail());
                intent.putExtra("BUNDLE_KEY_ORDER_DATE", order.getDate());
                intent.putExtra("BUNDLE_KEY_DELIVERY_OPTION_DESCRIPTION"
                        , TransferManager.getInstance().getDeliveryOption().getTitle());
                intent.putExtra("BUNDLE_KEY_MY_TICKET_VIEW", MyTicketView.RECENT_TRANSFER_ACCEPTED);
            }
            // Request 204 makes onActivityResult open the splash screen when the tickets screen
            // returns.
            startActivityForResult(intent, 204);
        } else {
            refreshWhenIdle();
        }
    }

    /**
     * Shows the cart error dialog only while the activity is not finishing, so no dialog is
     * attached to a closing window.
     */
    @Override
    public final void onCheckoutError() {
        if (!isFinishing()) {
            CartErrorListener listener = new CartErrorListener(this);
            AlertDialog dialog = DialogFactory.createDialog(this, this.getString(
                    R.string.tm_transfer_accept_cart_error), null, listener);
            dialog.show();
        }
    }

    @Override
    public final void onPaymentError(Throwable error) {

    }

    /**
     * Load failures are reported through showPaymentError under code 416, which the listener
     * receives.
     */
    @Override
    public final void onLoadError(Throwable error) {
        LOG.debug("PurchaseProgressActivity paymentRejected");
        showPaymentError(416, error);
    }

    @Override
    public final void onCartError(Throwable e) {

    }

    @Override
    public final void onTransferError(Throwable e) {

    }

    @Override
    public final void onCartLoaded(Cart cart) {

    }

    /**
     * A cancelled checkout makes TransferManager load the transfer again; this activity reacts
     * through its listener callbacks.
     */
    @Override
    public final void onCheckoutCancelled() {
        TransferManager.getInstance().load();

    }

    @Override
    public final void onCheckoutFinished() {

    }

    @Override
    public final void onLocationSelected(double lat, double lng, String office, boolean zoom) {

    }

    /**
     * Request failures go through the same error dialog as load failures but under code 306.
     */
    @Override
    public final void onRequestError(Throwable error) {
        showPaymentError(306, error);
    }

    /**
     * Lowers the shield first, so the error dialog is not left behind a blocking dialog. The code
     * is passed to the listener, which can act differently for a load failure or a request
     * failure.
     */
    private void showPaymentError(int requestCode, Throwable error) {
        dismissErrorDialog();
        if (!isFinishing()) {
            PaymentErrorListener listener = new PaymentErrorListener(this, requestCode);
            AlertDialog dialog = DialogFactory.createErrorDialog(this, null, error, listener);
            dialog.show();
        }
    }

    /**
     * Shows the message under the reserve-fail title, but only while the activity is not
     * finishing.
     */
    private void showErrorMessage(String message) {
        if (!isFinishing()) {
            ReserveFailListener listener = new ReserveFailListener(this);
            AlertDialog dialog = DialogFactory.createDialog(this, message, this.getString(R.string.tm_reserve_fail), listener);
            dialog.show();
        }
    }

    @Override
    public final void onDataChanged() {

    }

    @Override
    public final void onPaymentCompleted() {

    }

    @Override
    public final void onPaymentResult(boolean success, Throwable error) {
    }

    @Override
    public final void onPaymentMethodResult(boolean success, PaymentMethod method, Throwable error) {

    }

    @Override
    public final void onCheckoutStarted() {

    }

    @Override
    public final void onCouponApplied(String message) {

    }

    /**
     * Finishes this activity after starting the splash screen, so back does not return to a review
     * whose state may already be reset.
     */
    final void startSplashScreen() {
        startActivity(new Intent(this, SplashScreenActivity.class));
        this.finish();
    }

}
