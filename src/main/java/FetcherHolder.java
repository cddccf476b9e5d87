/**
 * Owns one ScoreFetcher created on construction; stop cancels its timer.
 */
public final class FetcherHolder {

	public ScoreFetcher fetcher = null;

	public FetcherHolder() {
		fetcher = new ScoreFetcher();
	}

	public final void stop() {
		fetcher.stop();
	}
}
