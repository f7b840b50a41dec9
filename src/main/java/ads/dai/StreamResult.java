/*
 * Carries a stream URL and success flag to the web player's request callback.
 */
package ads.dai;

public final class StreamResult {
	String url;
	/**
	 * Set to false when an ad error reports the fallback URL.
	 */
	boolean success;

	public StreamResult(final String url, final boolean success) {
		this.url = url;
		this.success = success;
	}
}
