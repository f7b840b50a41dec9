/*
 * Builds a three-button module (send, sell, orders) for one event's orders and wires each button
 * to launch an Intent from the handler through the activity result launcher. build() creates the
 * module, applies the caller's button states, then attaches click listeners. Every click follows
 * the same path: with exactly one order that has tickets, its first ticket's order id is used
 * directly; otherwise a selection dialog is shown and the chosen order's id is used. The list of
 * orders, the event id and the launcher are shared by all three buttons.
 */
package com.dranotix.presencesdk

import android.content.Context
import android.content.Intent
import android.view.View
import androidx.activity.result.ActivityResultLauncher
import androidx.fragment.app.FragmentManager
import com.dranotix.presencesdk.TransferSellOrderButtonsModule.ButtonsState.ButtonType.ORDER
import com.dranotix.presencesdk.TransferSellOrderButtonsModule.ButtonsState.ButtonType.SELL
import com.dranotix.presencesdk.TransferSellOrderButtonsModule.ButtonsState.ButtonType.TRANSFER
import com.dranotix.presencesdk.TransferSellOrderButtonsModule.ButtonsState.VisibilityType
import com.dranotix.presencesdk.event_tickets.ModuleBase
import com.dranotix.presencesdk.event_tickets.OrderData
import com.dranotix.presencesdk.event_tickets.SelectOrdersDialogView
import com.dranotix.presencesdk.event_tickets.TransferSellOrderHandler
import com.dranotix.presencesdk.event_tickets.filterByResaleElegible
import com.dranotix.presencesdk.event_tickets.filterByTransferElegible
import com.dranotix.presencesdk.util.CommonUtils

/**
 * Button states arrive as a vararg, so any number, none included, may be given; buttons with no
 * state are left as they are.
 */
class TransferSellOrderButtonsModule(
    private val context: Context,
    private val fragmentManager: FragmentManager,
    private val eventId: String,
    private val orderDataList: ArrayList<OrderData>,
    private val transferSellOrderHandler: TransferSellOrderHandler,
    private val intentLauncher: ActivityResultLauncher<Intent>,
    private vararg val buttonsStates: ButtonsState
) {
    data class ButtonsState(val buttonType: ButtonType, val visibilityType: VisibilityType) {
        enum class ButtonType {
            TRANSFER,
            SELL,
            ORDER
        }
        enum class VisibilityType {
            VISIBLE,
            HIDDEN,
            DISABLED
        }
    }

    /**
     * Returns false for an empty list, so an empty list leads to the selection dialog, not a
     * direct launch.
     */
    internal fun isSingleOrderWithTickets(ordersParam: ArrayList<OrderData>): Boolean =
        ordersParam.size == 1 && ordersParam[0].tickets.isNotEmpty()

    /**
     * The listener is attached after show(); the selection callback is what calls the action.
     */
    internal fun showOrdersDialog(orders: ArrayList<OrderData>, action: (encodedOrderId: String) -> Unit) {
        val dialog = SelectOrdersDialogView.newInstance(orders)
        dialog.show(fragmentManager, "SelectOrdersDialogView")
        dialog.setListener(object : SelectOrdersDialogView.OrderSelectorListener {
            override fun select(orderData: OrderData) {
                // Prefer the order's id, else the first ticket carrying a non-blank one
                val encodedOrderId = orderData.order?.encodedOrderId.takeUnless { it.isNullOrBlank() }
                    ?: orderData.tickets.firstOrNull { !it.mEncodedOrderId.isNullOrBlank() }?.mEncodedOrderId
                // If neither the order nor any ticket has a non-blank id, the action receives an
                // empty string.
                action(encodedOrderId ?: "")
            }
        })
    }

    /**
     * The orders are taken when this is called, so a filtered list passed in from build() stays
     * fixed for later clicks.
     */
    private fun createOrderAction(
        orders: ArrayList<OrderData>,
        journey: (context: Context, eventId: String, encodedOrderId: String?) -> Intent
    ): (View) -> Unit {
        val action = { encodedOrderId: String ->
            intentLauncher.launch(journey(context, eventId, encodedOrderId))
        }

        val onClick = {
            if (isSingleOrderWithTickets(orders)) {
                // Uses the first ticket's id, not the order's own id, and passes "" when that id
                // is null.
                action(orders[0].tickets[0].mEncodedOrderId ?: "")
            } else {
                showOrdersDialog(orders) { encodedOrderId -> action(encodedOrderId) }
            }
        }
        // Wraps onClick in a listener that ignores the clicked View.
        return { onClick() }
    }

    /**
     * States apply in the order given. VISIBLE changes nothing, so it does not undo an earlier
     * HIDDEN or DISABLED for the same button.
     */
    private fun applyButtonStates(module: ModuleBase) = buttonsStates.forEach {
        val button = when (it.buttonType) {
            TRANSFER -> module.findViewById<View>(R.id.presence_sdk_module_btn1)
            SELL -> module.findViewById<View>(R.id.presence_sdk_module_btn2)
            ORDER -> module.findViewById<View>(R.id.presence_sdk_module_btn3)
        }
        when (it.visibilityType) {
            VisibilityType.HIDDEN -> button.visibility = View.GONE
            VisibilityType.DISABLED -> CommonUtils.setDisabled(button)
            else -> return@forEach
        }
    }

    /**
     * Unlike the sell and orders buttons, the transfer-eligible filter is run on each click, so
     * later changes to orderDataList are seen.
     */
    private fun bindLeftClick(module: ModuleBase, action: (encodedOrderId: String) -> Unit) {
        module.setLeftClickListener {
            val ordersParam = orderDataList.filterByTransferElegible()
            if (isSingleOrderWithTickets(ordersParam)) {
                action(ordersParam[0].tickets[0].mEncodedOrderId ?: "")
            } else {
                showOrdersDialog(ordersParam) { encodedOrderId -> action(encodedOrderId) }
            }
        }
    }

    /**
     * Button states are applied before any listener is attached.
     */
    fun build(): ModuleBase = ModuleBase(context).apply {
        setLeftButtonText(context.getString(R.string.presence_sdk_send_tickets))
        setMiddleButtonText(context.getString(R.string.presence_sdk_sell_tickets))
        setRightButtonText(context.getString(R.string.presence_sdk_orders))
        applyButtonStates(module = this)
        bindLeftClick(module = this) { encodedOrderId ->
            intentLauncher.launch(
                transferSellOrderHandler.transfer(
                    context = context,
                    eventId = eventId,
                    encodedOrderId = encodedOrderId
                )
            )
        }
        // The resale-eligible filter is run once, here, when build() runs.
        setMiddleClickListener(
            createOrderAction(orders = orderDataList.filterByResaleElegible(), journey = transferSellOrderHandler::sell)
        )
        setRightClickListener(createOrderAction(orders = orderDataList, journey = transferSellOrderHandler::order))
    }
}
