package com.obrenor.mobile.android.library.util;

import java.util.ArrayList;
import java.util.List;

/** Walks a list in consecutive chunks of at most the given size; the last chunk holds the rest. */
public final class ChunkIterator {
    private final List<String> items;
    private final int size;
    private int next;

    public ChunkIterator(List<String> items, int size) {
        this.items = items;
        this.size = size;
    }

    public boolean hasNext() {
        return next < items.size();
    }

    public List<String> nextChunk() {
        int end = Math.min(next + size, items.size());
        List<String> chunk = new ArrayList<String>(items.subList(next, end));
        next = end;
        return chunk;
    }
}
