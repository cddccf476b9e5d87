/*
 * Downloads cricket data over HTTP: each public fetch method builds a request URL from its
 * argument and the shared static fields, calls downloadText, and returns the text or null. The
 * instance methods are synchronized per object, while downloadText is synchronized on the class,
 * so at most one text download runs at a time. start runs a timer task at once and then
 * periodically; each run starts a TickerLoader and refreshes the main menu. stop cancels that
 * timer.
 */
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Timer;
import java.util.TimerTask;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.io.StreamConnection;

/**
 * Builds request URLs from the static matchId (the ID of the entry chosen in the match list) and
 * mobileNumber and returns each response body as trimmed text, or null when the download fails.
 */
public final class ScoreFetcher {

	/**
	 * Period in milliseconds used by start, where 0 means 30000; set it before calling start to
	 * change it.
	 */
	public long refreshInterval = 0;
	private Timer timer = null;
	private TimerTask refreshTask = null;
	public static String matchId = "";
	public static String mobileNumber = "";
	/**
	 * One-shot flag: the next fetchSeriesDetail or fetchBriefScore adds &sub=y and clears it, so
	 * later requests go without it until it is set again.
	 */
	public static boolean subscribed = false;

	public final void start() {

		if (refreshInterval == 0) {
			refreshInterval = 30000;
		}
		refreshTask = new TimerTask() {
			public final void run() {
				try {
					// TickerLoader starts its own thread in its constructor, so refreshMenu runs
					// before the score download has finished.
					new TickerLoader();
					MainMidlet.state.refreshMenu();
				} catch (Exception exception) {
				}
			}

		};
		timer = new Timer();
		// A delay of 0 makes the first refresh run at once; later runs follow every
		// refreshInterval milliseconds on the timer's own thread.
		timer.schedule(refreshTask, 0, refreshInterval);
	}

	public final void stop() {
		if (timer != null) {
			// Calling stop before start does nothing; a cancelled Timer cannot be reused, so start
			// builds a new one.
			timer.cancel();
		}
	}

	public final synchronized String fetchUrlIndex() {
		String url = "http://203.0.113.10/portal/url.aspx";
		String content = null;
		// downloadText already returns null on read errors, but a failing close in its finally
		// block can still throw, and this catch turns that into null as well.
		try {
			content = downloadText(url);
		} catch (Exception e) {
			content = null;
		}
		return content;
	}

	// Cricket
	public final synchronized String fetchSeriesDetail() {
		String url = null;
		if (subscribed == false) {
			url = "http://203.0.113.10/carrier/cricketapp/seriesdetail.asp?sid=" + matchId;
		} else {
			url = "http://203.0.113.10/carrier/cricketapp/seriesdetail.asp?sid=" + matchId + "&sub=y";
		}
		// The flag is cleared whatever the download result, so a failed subscribed request does
		// not carry the flag into the next call.
		subscribed = false;
		String content = null;
		try {
			content = downloadText(url);
		} catch (Exception e) {
			content = null;
		}
		return content;
	}

	public final synchronized String fetchBriefScore() {
		String url = null;
		if (subscribed == false) {
			url = "http://203.0.113.10/carrier/cricketapp/newbriefscore.asp?mid=" + matchId;
		} else {
			url = "http://203.0.113.10/carrier/cricketapp/newbriefscore.asp?mid=" + matchId + "&sub=y";
		}
		subscribed = false;
		String content = null;
		try {
			content = downloadText(url);
		} catch (Exception e) {
			content = null;
		}
		return content;
	}

	public final synchronized String fetchFullScore(int inningsNum) {
		String url = null;
		// Any non-zero innings number picks the page ending in 1, while fetchFullBowling tests
		// against 1 instead, so fetchFullScore(1) requests newfullscore1 and fetchFullBowling(1)
		// requests newfullbowling.
		if (inningsNum != 0) {
			url = "http://203.0.113.10/carrier/cricketapp/newfullscore1.asp?mid=" + matchId + "&midp=2";
		} else {
			url = "http://203.0.113.10/carrier/cricketapp/newfullscore.asp?mid=" + matchId + "&midp=2";
		}
		String content = null;
		try {
			content = downloadText(url);
		} catch (Exception e) {
			content = null;
		}
		return content;
	}

	public final synchronized String fetchFullBowling(int inningsNum) {
		String url = null;
		if (inningsNum != 1) {
			url = "http://203.0.113.10/carrier/cricketapp/newfullbowling1.asp?mid=" + matchId + "&midp=2";
		} else {
			url = "http://203.0.113.10/carrier/cricketapp/newfullbowling.asp?mid=" + matchId + "&midp=2";
		}
		String content = null;
		try {
			content = downloadText(url);
		} catch (Exception e) {
			content = null;
		}
		return content;
	}

	public final synchronized String fetchMatchDetail() {
		String url = "http://203.0.113.10/carrier/cricketapp/matchdetail.asp?mid=" + matchId;
		String content = null;
		try {
			content = downloadText(url);
		} catch (Exception e) {
			content = null;
		}
		return content;
	}

	public final synchronized String fetchInningsSummary() {
		String url = "http://203.0.113.10/carrier/cricketapp/inningssummary.asp?mid=" + matchId;
		String content = null;
		try {
			content = downloadText(url);
		} catch (Exception e) {
			content = null;
		}
		return content;
	}

	public final synchronized String fetchUrls(String series) {
		String url = null;
		// mobileNumber and series are appended as given, without URL encoding.
		url = "http://203.0.113.10/carrier/cricketapp/newurls1.asp?mobno=" + mobileNumber + "&series=" + series;
		String content = null;
		try {
			content = downloadText(url);
		} catch (Exception e) {
			content = null;
		}
		return content;
	}

	protected static byte[] downloadBytes(String url) throws IOException
	{
		HttpConnection c = null;
		DataInputStream dis =null;
		ByteArrayOutputStream baos = null;
		int contentLength = 0;
		byte[] raw = null;


		try
		{

			c = (HttpConnection)Connector.open(url, Connector.READ, true);
			c.setRequestMethod(HttpConnection.GET);
			dis = c.openDataInputStream();
			contentLength = (int)c.getLength();
			// When the server reports a length, the body is read in one readFully into an array of
			// that size; otherwise bytes are read one at a time until the end of the stream.
			if (contentLength != -1)
			{
				raw = new byte[contentLength];
				dis.readFully(raw);
			}
			else
			{
				baos = new ByteArrayOutputStream();

				int ch;
				while ((ch = dis.read()) != -1)
					baos.write(ch);

				raw = baos.toByteArray();

				baos.close();
			}
			return raw;

		}catch(Exception e){
			// Any failure while opening or reading returns null, and the finally block still
			// closes the stream and the connection.
			return null;
		}
		finally
		{
			if (dis != null)
				dis.close();
			if (c != null)
				c.close();
			if (baos != null)
				baos.close();
		}
	}

	public final synchronized String fetchSeriesName() {
		String url = "http://203.0.113.10/carrier/cricketapp/seriesname.asp?mobno=" + mobileNumber;
		String content = null;
		try {
			content = downloadText(url);
		} catch (Exception e) {
			content = null;
		}
		return content;
	}

	public final synchronized String fetchBillUrls(String series) {
		String url = "http://203.0.113.10/carrier/cricketapp/newurls1.asp?mobno=" + mobileNumber + "&bill=Y" + "&series=" + series;
		String content = null;
		try {
			content = downloadText(url);
		} catch (Exception e) {
			content = null;
		}
		return content;
	}

	private static synchronized String downloadText(String url) throws IOException {
		StreamConnection c = null;
		InputStream is = null;
		StringBuffer sb = null;
		int ch;
		char chr;
		try {
			c = (StreamConnection) Connector.open(url);
			is = c.openInputStream();
			sb = new StringBuffer();
			while ((ch = is.read()) != -1) {
				// Each byte becomes one char with the same value, so multi-byte encodings are not
				// decoded; the whole text is then trimmed of surrounding whitespace.
				chr = (char) ch;
				sb.append(chr);
			}
			return sb.toString().trim();
		} catch (Exception e1) {
			return null;
		} finally {
			if (is != null) {
				is.close();
			}
			if (c != null) {
				c.close();
			}
		}
	}
}
