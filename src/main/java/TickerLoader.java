/**
 * Each instance downloads the brief score once on its own thread and passes ticker, scoreboard and
 * overs to CricketCanvas.
 */
public final class TickerLoader implements Runnable {
	private String ticker = null;
	private String scoreboard = null;
	private String overs = null;
	
	public TickerLoader(){
			
			Thread t = new Thread(this);			
			t.start();
	}

	/**
	 * Returns the trimmed text between the first startTag and the first endTag, or "" if the
	 * substring call fails, as when the closing tag comes first.
	 */
	private static String extractTag(String startTag, String endTag,
			String downloadString) {
		
		
		int start = 0;
		int end = 0;
		// the trimmed values are not used; the tags are matched as given
		startTag.trim();
		endTag.trim();
		String result = null;
		try {
			start = downloadString.indexOf(startTag);
			end = downloadString.indexOf(endTag);
			if ((start != -1) && (end != -1))
				result = (downloadString.substring(start + startTag.length(),
						end)).trim();
		} catch (Exception e) {
			return "";
		}
		// throws when a tag was not found, which the caller handles
		return result.trim();
	}

	
	public final void run() {	
		
		try {
			
			// fetchBriefScore returns null on failure; the indexOf below then throws, and the
			// catch shows the error ticker.
			String downloadString = LiveScoreCanvas.dataHub.fetcher
					.fetchBriefScore();
			
			if (downloadString.indexOf("<TICKER>") != -1) {
				this.ticker = extractTag("<TICKER>", "</TICKER>", downloadString);
			}
				

			if (downloadString.indexOf("<SCR>") != -1) {
				this.scoreboard = extractTag("<SCR>", "</SCR>", downloadString);
			}
				

			if (downloadString.indexOf("<OVR>") != -1) {
				this.overs = extractTag("<OVR>", "</OVR>", downloadString);
			}
				

			if (this.ticker != null) {
				CricketCanvas.setTicker(this.ticker, this.scoreboard,
						this.overs);
			} else {
				CricketCanvas.setTicker("Could not connect to the server..Sorry for the Inconvinience...", "", "");
				LiveScoreCanvas.updating=true;
			}
		} catch (Exception e) {
			CricketCanvas.setTicker("Could not connect to the server..Sorry for the Inconvinience...", "", "");
			LiveScoreCanvas.updating=true;
		}
		// updating ends up true on every path.
		LiveScoreCanvas.updating=true;
	}
}
