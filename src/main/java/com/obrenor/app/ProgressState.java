package com.obrenor.app;

/** Steps of a download; each reads as the broadcast action that reports it. */
public enum ProgressState {
    /** The file is in; its entities are being stored. */
    PROCESSING_DOWNLOAD("com.obrenor.mobile.PROCESSING_DOWNLOAD");

    private final String action;

    ProgressState(String action) {
        this.action = action;
    }

    @Override
    public String toString() {
        return action;
    }
}
