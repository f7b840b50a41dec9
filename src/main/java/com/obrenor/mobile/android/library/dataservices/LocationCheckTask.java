package com.obrenor.mobile.android.library.dataservices;

/** Runs the service's location check on the main thread. */
final class LocationCheckTask implements Runnable {
    private final LocationService service;

    LocationCheckTask(LocationService service) {
        this.service = service;
    }

    @Override
    public void run() {
        service.checkLocation();
    }
}
