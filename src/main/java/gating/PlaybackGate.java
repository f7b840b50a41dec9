package gating;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

import player.events2.ViewRegistry;

/**
 * The host's views drawn over the player, kept in the order they were added.
 */
public final class PlaybackGate implements ViewRegistry {
    private final List<View> views = new ArrayList<>();

    @Override
    public void addView(View view) {
        if (!views.contains(view)) {
            views.add(view);
        }
    }

    @Override
    public void removeView(View view) {
        views.remove(view);
    }

    @Override
    public List<View> getViews() {
        return new ArrayList<>(views);
    }

    @Override
    public void removeAll() {
        views.clear();
    }
}
