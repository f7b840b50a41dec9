/*
 * Relays MediaQueue change events to a QueueAdapter by asking it to redraw everything. Each
 * handler except onQueueRefreshed calls notifyDataSetChanged and ignores the ranges, ids and
 * positions it receives.
 */
package media.cast;

import java.util.List;

final class QueueAdapterListener extends MediaQueue.AdapterObserver {

    final QueueAdapter adapter;

    @Override
    public final void onRangeChanged(int i, int i2) {
        this.adapter.notifyDataSetChanged();
    }

    @Override
    public final void onChanged() {
        this.adapter.notifyDataSetChanged();
    }

    @Override
    public final void onIdsChanged(int[] iArr) {
        this.adapter.notifyDataSetChanged();
    }

    @Override
    public final void onReordered(List<Integer> list, int i) {
        this.adapter.notifyDataSetChanged();
    }

    @Override
    public final void onRemoved(int[] iArr) {
        this.adapter.notifyDataSetChanged();
    }

    @Override
    public final void onUpdated() {
        this.adapter.notifyDataSetChanged();
    }

    /**
     * Refresh events do nothing here, so the adapter is not redrawn for them.
     */
    @Override
    public final void onQueueRefreshed() {
    }

    QueueAdapterListener(QueueAdapter queueAdapter, QueueConstants queueConstants) {
        this.adapter = queueAdapter;
    }
}
