/*
 * A bottom sheet that lists the orders passed to newInstance. Each row shows an order's legacy id
 * and its tickets grouped by section, row and GA flag, with the seat labels joined together.
 * Tapping a row hands the original OrderData at that position to the listener. setListener must
 * run before any tap, because reading the unset lateinit field throws.
 */
package com.dranotix.presencesdk.event_tickets

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dranotix.presencesdk.R
import com.dranotix.presencesdk.base.TmxBaseBottomSheetFragment

class SelectOrdersDialogView : TmxBaseBottomSheetFragment() {
    private lateinit var orderSelectorListener: OrderSelectorListener

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        setHeight(510f)

        return (inflater.inflate(R.layout.presence_sdk_select_orders_dialog, container, false))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val ordersRecyclerView = view.findViewById<RecyclerView>(R.id.presence_sdk_rv_select_orders)
        ordersRecyclerView.layoutManager = LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false)

        // Missing arguments or a missing list yield an empty list, so no rows are shown.
        val orders = (arguments?.getParcelableArrayList<OrderData>(ORDERS_KEY)?.toList()
            ?: listOf())

        // The display list maps orders one to one, so the clicked position indexes straight into
        // orders. orderId is "" when the order or its legacyOrderId is null. Seats go into an
        // insertion-ordered map: seats "5" and "6" in section "101", row "A", not GA, give
        // "101_A_false" → "5, 6". The result is then turned into (key, seats) pairs.
        ordersRecyclerView.adapter = OrderSelectorAdapter(orders.map { orderData ->
            DisplayableOrder(
                orderId = orderData.order?.legacyOrderId
                    ?: "", sections = orderData.tickets // Merge tickets in the same section together
                    .fold(mutableMapOf<String, String>()) { acc, ticket ->
                        val key = "${ticket.mSectionLabel}_${ticket.mRowLabel}_${ticket.isSeatTypeGA()}"
                        // A null seat label still adds an entry, so seats "5" then null join as
                        // "5, ".
                        val seatLabel = ticket.mSeatLabel ?: ""
                        acc.apply {
                            if (this[key] == null) {
                                this[key] = seatLabel
                            } else {
                                this[key] += ", $seatLabel"
                            }
                        }
                    }.toList()
            )
        }) { position ->
            orderSelectorListener.select(orders[position])
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    fun setListener(orderSelectorListener: OrderSelectorListener) {
        this.orderSelectorListener = orderSelectorListener
    }

    interface OrderSelectorListener {
        fun select(orderData: OrderData)
    }

    companion object {
        private const val ORDERS_KEY = "ORDERS"

        /**
         * The list is stored under ORDERS_KEY and read back in onViewCreated.
         */
        fun newInstance(
            orders: ArrayList<OrderData>
        ): SelectOrdersDialogView {
            val bundle = Bundle()
            bundle.putParcelableArrayList(ORDERS_KEY, orders)
            return SelectOrdersDialogView().apply {
                arguments = bundle
            }
        }

        const val TAG = "SelectOrdersDialogView"
    }
}
