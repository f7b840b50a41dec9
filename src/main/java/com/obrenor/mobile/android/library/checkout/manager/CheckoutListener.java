/*
 * Fans each checkout callback out to every name the screens use for it. A manager calls one notify
 * method on each listener. Its default body calls the matching names one after another on the same
 * thread, and each name's default body is empty. So a screen sees a callback only under the names
 * it overrides, once per overridden name. Several names are overloaded across different callbacks
 * (onStateChanged, onCartUpdated, onCartChanged, onCartError, onCheckoutError), so which callback
 * reaches an override depends on its parameter types, not only on its name.
 */
package com.obrenor.mobile.android.library.checkout.manager;

import com.obrenor.app.model.Cart;
import com.obrenor.app.model.Invite;
import com.obrenor.app.model.PaymentMethod;
import com.obrenor.mobile.android.library.checkout.model.PurchaseResult;
import com.obrenor.mobile.android.library.checkout.timer.TimerCallback;

/**
 * Hears how a checkout goes. The screens were written against several builds of this interface,
 * each naming the callbacks its own way, so every callback has several names: the checkout
 * managers raise a callback through its {@code notify...} method, which calls each of its names.
 * A screen overrides the name it knows; the others do nothing. The names at the end belong to
 * callbacks these managers do not raise.
 */
public interface CheckoutListener extends TimerCallback {
    /** A checkout step was reached. */
    default void notifyProgress(CheckoutEvent event) {
        // The names run in this order. An override that throws keeps the later names, and any
        // listeners after this one in the manager's loop, from hearing the step. CheckoutManager
        // raises TICKET_RESERVATION_STARTED, TICKETS_RESERVED, GOT_DELIVERY_OPTIONS,
        // DELIVERY_OPTION_SELECTED, GOT_PAYMENT_OPTIONS and PURCHASE_COMPLETED through here.
        // Compare the event itself rather than getValue(), because TRANSFER_ACCEPTED_STARTED and
        // TICKET_RESERVATION_STARTED both carry 10.
        onCheckoutEvent(event);
        onCheckoutProgress(event);
        onCheckoutStateChanged(event);
        // onStateChanged has three overloads raised by different callbacks: this one by progress,
        // the (boolean, Throwable) one by notifyCaptchaResult, and the no-argument one by
        // notifyCartItemsUpdated.
        onStateChanged(event);
        onEvent(event);
        onCartEvent(event);
    }

    /** The service asks for a captcha before it holds tickets; the cart carries the image. */
    default void notifyCaptcha(Cart cart) {
        displayCaptcha(cart);
        showCaptcha(cart);
        onCaptchaRequired(cart);
        // onCartUpdated and onCartChanged are also names of other callbacks with other parameters:
        // onCartUpdated(boolean, Throwable) gets captcha results, and onCartChanged() gets the
        // expiry.
        onCartUpdated(cart);
        onModelLoaded(cart);
        onCartChanged(cart);
        onCartReceived(cart);
    }

    /** The typed captcha was accepted, or refused with the error. */
    default void notifyCaptchaResult(boolean success, Throwable error) {
        // Nothing here ties success to error, so test success rather than whether error is null.
        onCaptchaResult(success, error);
        onCartCompleted(success, error);
        onCartUpdated(success, error);
        onResult(success, error);
        onValidationResult(success, error);
        onResultError(success, error);
        onOperationComplete(success, error);
        // From the notify methods, onPurchaseResult and onWalletUpdated hear only captcha results.
        // The two-argument onPaymentResult further down is a separate method that no notify method
        // calls.
        onPurchaseResult(success, error);
        onWalletUpdated(success, error);
        onStateChanged(success, error);
    }

    /** A payment method was saved (with the stored one) or could not be. */
    default void notifyPaymentMethod(boolean success, PaymentMethod paymentMethod, Throwable error) {
        // CheckoutManager calls this after saving a stored method or card. On success it passes
        // the service's copy; for a card, that is a new PaymentMethod carrying only the saved id.
        // On failure it passes the unsaved method from updatePaymentMethod but null from
        // savePaymentInstrument, so overrides must accept a null paymentMethod.
        onPaymentMethodValidated(success, paymentMethod, error);
        onPaymentMethodResult(success, paymentMethod, error);
        onOrderCompleted(success, paymentMethod, error);
        onPaymentResult(success, paymentMethod, error);
        onPaymentMethodSaved(success, paymentMethod, error);
        paymentMethodUpdateComplete(success, paymentMethod, error);
        onPaymentMethodChanged(success, paymentMethod, error);
        onPaymentMethodAdded(success, paymentMethod, error);
    }

    /** The hold timer ticked. */
    default void notifyTimer(String timeLeft) {
        // Every name gets the timer text as passed, including onMessage, onStatusMessage and
        // onTitleSet. onCartError(String) is a different method from onCartError(Throwable), which
        // notifyProcessingError raises.
        updateTimer(timeLeft);
        onTimerUpdate(timeLeft);
        showTimer(timeLeft);
        onTimeLeft(timeLeft);
        onMessage(timeLeft);
        onCartMessage(timeLeft);
        onStatusMessage(timeLeft);
        onTitleSet(timeLeft);
        onCartError(timeLeft);
    }

    /** The hold on the cart ran out. */
    default void notifyExpired() {
        // finishFlow and onLeaveCartRequested run on every expiry, so a screen that closes itself
        // from them also closes when the hold runs out.
        onTimerExpired();
        onExpired();
        finishFlow();
        onLeaveCartRequested();
        onCartChanged();
        onCartReleased();
    }

    /** The cart exists and the service is looking for the tickets. */
    default void notifyReservationReady() {
        // onTicketsReserved and onTicketsFound fire at this point too, while the service is still
        // looking, not after the tickets are held.
        onReservationReady();
        onTicketsReserved();
        onTicketsFound();
        onReady();
    }

    /** The service found no tickets for the request. */
    default void notifyNoTickets() {
        onNoTicketsFound();
        noTicketsFound();
    }

    /** The service was asked again and is still working. */
    default void notifyPolling() {
        // onTimeout fires on each poll, while the service is still working, not when a wait has
        // ended.
        onPolling();
        onTimeout();
    }

    /** The purchase waits for the buyer's answer to the insurance offer. */
    default void notifyInsurance() {
        // After this, CheckoutManager.getInsuranceCart() holds the offer until selectInsurance or
        // declineInsurance sends the answer and starts the purchase again.
        showTicketInsurance();
        onInsuranceRequired();
    }

    /** The add-ons of the cart were changed. */
    default void notifyCartItemsUpdated() {
        onUpsellsUpdated();
        onCartRefreshed();
        onStateChanged();
    }

    /** The service failed to hold, change or buy the cart. */
    default void notifyProcessingError(Throwable error) {
        // CheckoutManager raises this when changing the delivery option fails, when answering the
        // insurance offer fails, and when a purchase fails with any error code other than the two
        // it routes to notifyPaymentRejected and notifyPaymentFailed.
        onCartProcessingError(error);
        showCartError(error);
        onCartError(error);
        onClientError(error);
        onOrderError(error);
        onRequestError(error);
    }

    /** Getting the delivery and payment options for the held tickets failed. */
    default void notifyCheckoutError(Throwable error) {
        // Both overloads run, so a listener that overrides both hears one failure twice.
        // CheckoutManager raises this when holding the resale cart, loading delivery options or
        // loading cards fails.
        onCheckoutError(error);
        onCheckoutError();
    }

    /** The card was refused. */
    default void notifyPaymentRejected(Throwable error) {
        // By the time a resale purchase raises this, CheckoutManager has dropped the security
        // code, so with a card chosen isCinRequired() is true again. From the notify methods,
        // onLoadError gets only refused cards.
        paymentRejected(error);
        onPaymentRejected(error);
        onLoadError(error);
    }

    /** The order is held back until the buyer calls the service. */
    default void notifyRemediation(Throwable error) {
        orderRemediation(error);
        onOrderRemediation(error);
    }

    /** The payment could not be made. */
    default void notifyPaymentFailed(Throwable error) {
        // CheckoutManager raises this for one specific service error code on purchase, and has
        // also cleared the security code first.
        onPaymentFailed(error);
        onPaymentError(error);
    }

    default void onCheckoutEvent(CheckoutEvent event) {
    }

    default void onCheckoutProgress(CheckoutEvent event) {
    }

    default void onCheckoutStateChanged(CheckoutEvent event) {
    }

    default void onStateChanged(CheckoutEvent event) {
    }

    default void onEvent(CheckoutEvent event) {
    }

    default void onCartEvent(CheckoutEvent event) {
    }

    default void displayCaptcha(Cart cart) {
    }

    default void showCaptcha(Cart cart) {
    }

    default void onCaptchaRequired(Cart cart) {
    }

    default void onCartUpdated(Cart cart) {
    }

    default void onModelLoaded(Cart cart) {
    }

    default void onCartChanged(Cart cart) {
    }

    default void onCartReceived(Cart cart) {
    }

    default void onCaptchaResult(boolean success, Throwable error) {
    }

    default void onCartCompleted(boolean success, Throwable error) {
    }

    default void onCartUpdated(boolean success, Throwable error) {
    }

    default void onResult(boolean success, Throwable error) {
    }

    default void onValidationResult(boolean success, Throwable error) {
    }

    default void onResultError(boolean success, Throwable error) {
    }

    default void onOperationComplete(boolean success, Throwable error) {
    }

    default void onPurchaseResult(boolean success, Throwable error) {
    }

    default void onWalletUpdated(boolean success, Throwable error) {
    }

    default void onStateChanged(boolean success, Throwable error) {
    }

    default void onPaymentMethodValidated(boolean success, PaymentMethod paymentMethod, Throwable error) {
    }

    default void onPaymentMethodResult(boolean success, PaymentMethod paymentMethod, Throwable error) {
    }

    default void onOrderCompleted(boolean success, PaymentMethod paymentMethod, Throwable error) {
    }

    default void onPaymentResult(boolean success, PaymentMethod paymentMethod, Throwable error) {
    }

    default void onPaymentMethodSaved(boolean success, PaymentMethod paymentMethod, Throwable error) {
    }

    default void paymentMethodUpdateComplete(boolean success, PaymentMethod paymentMethod, Throwable error) {
    }

    default void onPaymentMethodChanged(boolean success, PaymentMethod paymentMethod, Throwable error) {
    }

    default void onPaymentMethodAdded(boolean success, PaymentMethod paymentMethod, Throwable error) {
    }

    /**
     * No notify method calls these ten names that take an old and a new price.
     */
    default void onVenueLocation(double oldPrice, double newPrice, String currencyCode, boolean goingUp) {
    }

    default void onPriceRange(double oldPrice, double newPrice, String currencyCode, boolean goingUp) {
    }

    default void onLocationSelected(double oldPrice, double newPrice, String currencyCode, boolean goingUp) {
    }

    default void onPriceChanged(double oldPrice, double newPrice, String currencyCode, boolean goingUp) {
    }

    default void onRangeSelected(double oldPrice, double newPrice, String currencyCode, boolean goingUp) {
    }

    default void onMapPosition(double oldPrice, double newPrice, String currencyCode, boolean goingUp) {
    }

    default void onLocationChanged(double oldPrice, double newPrice, String currencyCode, boolean goingUp) {
    }

    default void onLocationUpdated(double oldPrice, double newPrice, String currencyCode, boolean goingUp) {
    }

    default void onPriceUpdated(double oldPrice, double newPrice, String currencyCode, boolean goingUp) {
    }

    default void onAmountChanged(double oldPrice, double newPrice, String currencyCode, boolean goingUp) {
    }

    default void updateTimer(String timeLeft) {
    }

    default void onTimerUpdate(String timeLeft) {
    }

    default void showTimer(String timeLeft) {
    }

    default void onTimeLeft(String timeLeft) {
    }

    default void onMessage(String timeLeft) {
    }

    default void onCartMessage(String timeLeft) {
    }

    default void onStatusMessage(String timeLeft) {
    }

    default void onTitleSet(String timeLeft) {
    }

    default void onCartError(String timeLeft) {
    }

    default void onTimerExpired() {
    }

    default void onExpired() {
    }

    default void finishFlow() {
    }

    default void onLeaveCartRequested() {
    }

    default void onCartChanged() {
    }

    default void onCartReleased() {
    }

    default void onReservationReady() {
    }

    default void onTicketsReserved() {
    }

    default void onTicketsFound() {
    }

    default void onReady() {
    }

    default void onNoTicketsFound() {
    }

    default void noTicketsFound() {
    }

    default void onPolling() {
    }

    default void onTimeout() {
    }

    default void showTicketInsurance() {
    }

    default void onInsuranceRequired() {
    }

    default void onUpsellsUpdated() {
    }

    default void onCartRefreshed() {
    }

    default void onStateChanged() {
    }

    default void onCartProcessingError(Throwable error) {
    }

    default void showCartError(Throwable error) {
    }

    default void onCartError(Throwable error) {
    }

    default void onClientError(Throwable error) {
    }

    default void onOrderError(Throwable error) {
    }

    default void onRequestError(Throwable error) {
    }

    default void onCheckoutError(Throwable error) {
    }

    default void onCheckoutError() {
    }

    default void paymentRejected(Throwable error) {
    }

    default void onPaymentRejected(Throwable error) {
    }

    default void onLoadError(Throwable error) {
    }

    default void orderRemediation(Throwable error) {
    }

    default void onOrderRemediation(Throwable error) {
    }

    default void onPaymentFailed(Throwable error) {
    }

    default void onPaymentError(Throwable error) {
    }

    /**
     * A screen that overrides onCartUpdated() or the two-argument onPaymentResult expecting cart
     * or payment news hears nothing. Only the overloads above with other parameters are called.
     */
    default void onCartUpdated() {
    }

    default void onCheckoutStarted() {
    }

    default void onPurchaseCompleted() {
    }

    default void onCartExpired() {
    }

    default void onCartStarted() {
    }

    default void onReservationExpired() {
    }

    default void onProcessingStarted() {
    }

    default void onProcessingFinished() {
    }

    default void onCheckoutReset() {
    }

    default void onCompleted() {
    }

    default void onCheckoutComplete() {
    }

    default void onCartCleared() {
    }

    default void onCheckoutCancelled() {
    }

    default void onRefreshComplete() {
    }

    default void onLoaded() {
    }

    default void onCheckoutCompleted() {
    }

    default void onSubmitted() {
    }

    default void resumeCheckout() {
    }

    default void registerCartListener() {
    }

    default void finishWithError(Throwable error) {
    }

    default void onCartFailure(Throwable error) {
    }

    default void onTicketSearchError(Throwable error) {
    }

    default void onReservationError(Throwable error) {
    }

    default void onPurchaseError(Throwable error) {
    }

    default void onCartReleaseError(Throwable error) {
    }

    default void onRefreshError(Throwable error) {
    }

    default void onResaleError(Throwable error) {
    }

    default void onDetailError(Throwable error) {
    }

    default void onUpdateError(Throwable error) {
    }

    default void onSubmitError(Throwable error) {
    }

    default void onTransactionError(Throwable error) {
    }

    default void onTransferError(Throwable error) {
    }

    default void onCartLoaded(Cart cart) {
    }

    default void onCartLoaded() {
    }

    default void onCheckoutFinished() {
    }

    default void onDataChanged() {
    }

    default void onPaymentCompleted() {
    }

    default void onPaymentResult(boolean success, Throwable error) {
    }

    default void onCouponApplied(String message) {
    }

    default void showErrorDialog(Throwable error) {
    }

    default void onTokenReceived(String token) {
    }

    default void onLocationResolved(double latitude, double longitude, String address, boolean always) {
    }

    default void onPaymentMethodsLoaded(boolean success, Throwable error) {
    }

    default void onPaymentMethodsUpdated(boolean success, Throwable error) {
    }

    default void onOrderReceived(PurchaseResult order) {
    }

    default void onInviteReceived(Invite invite) {
    }

    default void onTicketCodeReceived(String ticketCode) {
    }

    default void onCartCreated() {
    }

    default void onCartDeleted() {
    }

    default void onOrderPlaced() {
    }

    default void onOrderCancelled() {
    }

    default void onCartExpired(Throwable error) {
    }

    default void onDeliveryError(Throwable error) {
    }

    default void onCartCreateFailed(Throwable error) {
    }

    default void onCartDeleteFailed(Throwable error) {
    }

    default void onOrderPlaceFailed(Throwable error) {
    }

    default void onOrderCancelFailed(Throwable error) {
    }

    default void onOrderLoadFailed(Throwable error) {
    }
}
