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
	 * Returns the trimmed text between the first tagname1 and the first tagname2, or "" if the
	 * substring call fails, as when the closing tag comes first.
	 */
	private static String extractTag(String tagname1, String tagname2,
			String downloadString) {
		
		
		int selectedtag1 = 0;
		int selectedtag2 = 0;
		// the trimmed values are not used; the tags are matched as given
		tagname1.trim();
		tagname2.trim();
		String s3 = null;
		try {
			selectedtag1 = downloadString.indexOf(tagname1);
			selectedtag2 = downloadString.indexOf(tagname2);
			if ((selectedtag1 != -1) && (selectedtag2 != -1))
				s3 = (downloadString.substring(selectedtag1 + tagname1.length(),
						selectedtag2)).trim();
		} catch (Exception e) {
			return "";
		}
		// throws when a tag was not found, which the caller handles
		return s3.trim();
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
