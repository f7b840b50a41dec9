/*
 * Holds a row's title text view and radio button; the view binder and item binder given to the
 * constructor are not stored.
 */
package media.cast;

import android.widget.RadioButton;
import android.widget.TextView;

final class QueueItemViewHolder {
    final TextView titleView;
    final RadioButton radioButton;

    QueueItemViewHolder(ViewBinder viewBinder, TextView titleView, RadioButton radioButton, ItemBinder itemBinder) {
        this.titleView = titleView;
        this.radioButton = radioButton;
    }
}
