/*
 * Exposes a MediaProvider to JavaScript in a WebView as exoPlayerProvider followed by the index,
 * forwarding each call to the wrapped provider. Commands are posted to the handler and return at
 * once, while most getters call the delegate directly on the JavaScript bridge thread.
 * getWebTickData instead runs on the handler thread and blocks its caller until it returns.
 * Registration is itself posted, so the interface exists only after the handler has run it.
 */
package app.mediaprovider;

import android.os.Handler;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import app.playback.SessionInfo;

import java.util.Locale;
import java.util.concurrent.CountDownLatch;

public final class WebViewProviderBridge implements MediaProvider {
    private final MediaProvider delegate;
    private final Handler mainHandler;

    public WebViewProviderBridge(Handler mainHandler, MediaProvider mediaProvider, int providerIndex, WebView webView) {
        this.mainHandler = mainHandler;
        this.delegate = mediaProvider;

        // Posted so the WebView is touched on the handler's thread; for example, index 2 registers
        // exoPlayerProvider2.
        mainHandler.post(() -> {
            registerInterface(webView, providerIndex);
        });
    }

    private void registerInterface(WebView webView, int providerIndex) {
        webView.addJavascriptInterface(this, "exoPlayerProvider" + providerIndex);
    }

    @JavascriptInterface
    public final float getCurrentPositionJS() {
        return this.delegate.getCurrentPositionJS();
    }

    @JavascriptInterface
    public final float getDurationJS() {
        return this.delegate.getDurationJS();
    }

    @JavascriptInterface
    public final float getPositionJS() {
        return this.delegate.getPositionJS();
    }

    @JavascriptInterface
    public final String getProviderId() {
        return this.delegate.getProviderId();
    }

    @JavascriptInterface
    public final String getWebTickData() {
        // Blocks the JavaScript caller until the handler has built the tick JSON.
        return runBlockingString(this.delegate::getWebTickData);
    }

    @JavascriptInterface
    public final boolean isAudioFile() {
        return this.delegate.isAudioFile();
    }

    @JavascriptInterface
    public final int getBufferPercentage() {
        return this.delegate.getBufferPercentage();
    }

    @JavascriptInterface
    public final String getAudioTracks() {
        return this.delegate.getAudioTracks();
    }

    @JavascriptInterface
    public final int getCurrentAudioTrack() {
        return this.delegate.getCurrentAudioTrack();
    }

    @JavascriptInterface
    public final String getQualityLevels() {
        return this.delegate.getQualityLevels();
    }

    @JavascriptInterface
    public final int getTickInterval() {
        return this.delegate.getTickInterval();
    }

    @JavascriptInterface
    public final void destroy() {
        // Commands return to JavaScript at once, and the delegate acts later in the order they
        // were posted.
        this.mainHandler.post(this::applyDestroy);
    }

    @JavascriptInterface
    public final void load() {
        this.mainHandler.post(this::applyLoad);
    }

    @JavascriptInterface
    public final void init(String providerId, String metaInfo, int providerIndex) {
        // The three values pass to the delegate's init in the same order.
        this.mainHandler.post(() -> applyInit(providerId, metaInfo, providerIndex));
    }

    @JavascriptInterface
    public final void mute(boolean muteContext) {
        this.mainHandler.post(() -> applyMute(muteContext));
    }

    @JavascriptInterface
    public final void pause() {
        this.mainHandler.post(this.delegate::pause);
    }

    @JavascriptInterface
    public final void play() {
        this.mainHandler.post(this.delegate::play);
    }

    @JavascriptInterface
    public final void seek(float mediaTime) {
        this.mainHandler.post(() -> applySeek(mediaTime));
    }

    @JavascriptInterface
    public final void setCurrentAudioTrack(int index) {
        this.mainHandler.post(() -> applyAudioTrack(index));
    }

    @JavascriptInterface
    public final void setCurrentQuality(int index) {
        this.mainHandler.post(() -> applyQuality(index));
    }

    @JavascriptInterface
    public final void setPlaybackRate(float rate) {
        this.mainHandler.post(() -> applyPlaybackRate(rate));
    }

    @JavascriptInterface
    public final void setProviderId(String providerId) {
        this.mainHandler.post(() -> applyProviderId(providerId));
    }

    @JavascriptInterface
    public final void setSource(String sourceUrl, String mimeType, String contentType, float sourceDuration, boolean abrEnabled, float audioTracks) {
        this.mainHandler.post(() -> applySource(sourceUrl, mimeType, contentType, sourceDuration, abrEnabled, audioTracks));
    }

    @JavascriptInterface
    public final void setSubtitlesTrack(int index) {
        this.mainHandler.post(() -> applySubtitleTrack(index));
    }

    @JavascriptInterface
    public final void stop() {
        this.mainHandler.post(this.delegate::stop);
    }

    @JavascriptInterface
    public final boolean supports(String config) {
        return this.delegate.supports(config);
    }

    @JavascriptInterface
    public final void volume(float volume) {
        this.mainHandler.post(() -> applyVolume(volume));
    }

    /**
     * Not annotated for JavaScript and not delegated; returns null.
     */
    public final SessionInfo getSessionInfo() {
        return null;
    }

    // Runs the task on the handler's thread and blocks until its result is available.
    private String runBlockingString(StringTask task) {
        // A one-slot array hands the result back from the posted lambda; the latch is released
        // only after the result is written, so the read after await sees it.
        String[] result = new String[1];
        CountDownLatch latch = new CountDownLatch(1);

        this.mainHandler.post(() -> {
            runStringTask(result, task, latch);
        });

        try {
            // Callers must not be on the handler's thread, since the posted task would queue
            // behind this wait; if interrupted, the trace is logged and null may be returned.
            latch.await();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        return result[0];
    }

    private static void runStringTask(String[] result, StringTask task, CountDownLatch latch) {
        result[0] = task.execute();
        latch.countDown();
    }

    private void applySource(String sourceUrl, String mimeType, String contentType, float sourceDuration, boolean abrEnabled, float audioTracks) {
        // Each apply method runs on the handler thread and forwards its arguments unchanged.
        this.delegate.setSource(sourceUrl, mimeType, contentType, sourceDuration, abrEnabled, audioTracks);
    }

    private void applyLoad() {
        this.delegate.load();
    }

    private void applyInit(String providerId, String metaInfo, int providerIndex) {
        this.delegate.init(providerId, metaInfo, providerIndex);
    }

    private void applyAudioTrack(int index) {
        this.delegate.setCurrentAudioTrack(index);
    }

    private void applyVolume(float volume) {
        this.delegate.volume(volume);
    }

    private void applyQuality(int index) {
        this.delegate.setCurrentQuality(index);
    }

    private void applySubtitleTrack(int index) {
        this.delegate.setSubtitlesTrack(index);
    }

    private void applyProviderId(String providerId) {
        this.delegate.setProviderId(providerId);
    }

    private void applyPlaybackRate(float rate) {
        this.delegate.setPlaybackRate(rate);
    }

    private void applyMute(boolean muteContext) {
        this.delegate.mute(muteContext);
    }

    private void applySeek(float offset) {
        this.delegate.seek(offset);
    }

    private void applyDestroy() {
        this.delegate.destroy();
    }

    @Override
    public final void setLocale(Locale locale) {
    }

    /**
     * Result-producing task run by runBlockingString.
     */
    interface StringTask {
        String execute();
    }
}
