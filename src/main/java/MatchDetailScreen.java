/*
 * Builds a per-match menu of scorecards and summaries from the match lists in MainMidlet.state,
 * and sends each selection to the matching screen. The constructor reads the match string at
 * matchIndex. buildMenu then creates a CricketCanvas, picks icons and items from per-match flags
 * and stores the ids that addItem returns, and onIndex compares each selection against those ids.
 * Choosing the match summary sets fetchState to 1, shows a WaitScreen and runs run on a new
 * thread, which fetches the match detail and shows either a ScrollListCanvas or an error message.
 * run clears LiveScoreCanvas.cancelled and the Back command sets it, so a Back press during the
 * fetch drops the result. dataSource and matchIndex are static, so the most recently built
 * screen's values are shared by every instance.
 */
import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Image;

public final class MatchDetailScreen implements IndexCallback, CommandListener, Runnable{

	Display display = null;
	MainMidlet midlet;
	
	public static FetcherHolder dataSource = null;
	
	private Command backCommand = null;
	private Command alertBackCommand = null;

	// menu item ids
	protected int battingScorecardId1;
	protected int bowlingScorecardId1;
	
	protected int battingScorecardId2;
	protected int bowlingScorecardId2;
	
	protected int inningsSummaryId;
	protected int matchSummaryId;
	
	/**
	 * Static, so it always holds the index given to the last constructor; every flag lookup in
	 * buildMenu reads it.
	 */
	static int matchIndex;
	public String matchData;

	private CricketCanvas listScreen = null;
	
	/**
	 * run acts only when this is 1, and only the match summary selection in onIndex sets it.
	 */
	private int fetchState; 
	
	/**
	 * MainMidlet.state.dataItems and the per-match flag vectors must all have an element at
	 * matchIndex, because the menu is built, and usually shown, inside this constructor.
	 */
	public MatchDetailScreen(int matchIndex, Display display, MainMidlet midlet, FetcherHolder dataSource){
		this.midlet = midlet;
		matchData = MainMidlet.state.dataItems.elementAt(matchIndex).toString();
		MatchDetailScreen.dataSource = dataSource;
		MatchDetailScreen.matchIndex = matchIndex;
		this.display = display;
		
		init();
	}
	
	private void init() {
		buildMenu();
	}
	/**
	 * Method to display menu after its been setup
	 */
	public final void showMenu(){
		// Resets done and restarts updates before showing the canvas again; the error message's
		// Back command returns here.
		listScreen.done = false;
		listScreen.startUpdates();
		display.setCurrent(listScreen);
		listScreen.setListener(this);
		
	}
	
	/**
	 * Repaints the canvas
	 */
	public final void refresh() {
		// Repaints only while the cancelled flag is set.
		if(LiveScoreCanvas.cancelled){
			listScreen.repaint();
		}
	}
	
	/**
	 * Builds the menu
	 *
	 */
	private void buildMenu() {
		Image[] icons;
		// Slot 0 holds the ball, 1 and 2 the team flags, 3 and 4 the same flags swapped for the
		// second innings, and 5 and 6 the summary buttons; the second argument to each addItem
		// below uses these slot numbers, and slots for items that are not added stay null.
		icons = new Image[7];
			
		listScreen = new CricketCanvas("Cricket Updates", display);
				
		try{
				
			icons[0] = Image.createImage("/cricket_ball_new.png");

			if(matchData != null ) {				
				String team1, team2;
				
				// Team codes become paths of bundled flag images, and any code that countryFlag
				// does not know gives the blank flag.
				team1 = countryFlag(extractBetween("<TEAM1>", "</TEAM1>", matchData));
				team2 = countryFlag(extractBetween("<TEAM2>", "</TEAM2>", matchData));

				icons[1] = Image.createImage(team1);
				icons[2] = Image.createImage(team2);
				
				// Flags are compared after trim and upper-casing, so " y " counts as "Y"; a second
				// innings lists team2 before team1.
				if(
				MainMidlet.state.secondInningsFlags.elementAt(matchIndex).toString().trim().toUpperCase().equals("Y")
				){
					icons[3] = Image.createImage(team2);
					icons[4] = Image.createImage(team1);
				}

				// With summary flag "T", innings "2" puts the first innings summary in slot 5 and
				// a match status of "Y" puts the match summary in slot 6; without "T", the match
				// summary moves to slot 5.
				if(
				MainMidlet.state.inningsSummaryFlags.elementAt(matchIndex).toString().trim().toUpperCase().equals("T")
				){
					if(
					MainMidlet.state.innings.elementAt(matchIndex).toString().trim().toUpperCase().equals("2")
					){
						icons[5] = Image.createImage("/summary_button.png");
					}
					if(
					MainMidlet.state.matchStatuses.elementAt(matchIndex).toString().trim().toUpperCase().equals("Y")
					){
						icons[6] = Image.createImage("/summary_button.png");
					}
				}
				else {
					if(
					MainMidlet.state.matchStatuses.elementAt(matchIndex).toString().trim().toUpperCase().equals("Y")
					){
						icons[5] = Image.createImage("/summary_button.png");
					}	
				}

				listScreen.setIcons(icons);
				// The returned ids are kept in fields so that onIndex can tell which item was
				// chosen.
				battingScorecardId1 = listScreen.addItem("Full Batting Scorecard", 1);
				bowlingScorecardId1 = listScreen.addItem("Full Bowling Scorecard", 2);
				
				if(
				MainMidlet.state.secondInningsFlags.elementAt(matchIndex).toString().trim().toUpperCase().equals("Y")
				){
					battingScorecardId2 = listScreen.addItem("Full Batting Scorecard", 3);
					bowlingScorecardId2 = listScreen.addItem("Full Bowling Scorecard", 4);
				}

				if(
				MainMidlet.state.inningsSummaryFlags.elementAt(matchIndex).toString().trim().toUpperCase().equals("T")
				){
					if(
					MainMidlet.state.innings.elementAt(matchIndex).toString().trim().toUpperCase().equals("2")
					){
						inningsSummaryId = listScreen.addItem("1st Innings Summary", 5);
					}
					
					if(
					MainMidlet.state.matchStatuses.elementAt(matchIndex).toString().trim().toUpperCase().equals("Y")
					){
						matchSummaryId = listScreen.addItem("Match Summary", 6);
					}
				}
				else {
					if(
					MainMidlet.state.matchStatuses.elementAt(matchIndex).toString().trim().toUpperCase().equals("Y")
					){
						matchSummaryId = listScreen.addItem("Match Summary", 5);
					}
				}

				/* do not show the menu once the updates were cancelled */
				if(LiveScoreCanvas.cancelled){
					return;
				}
				else {
					listScreen.startUpdates();
					display.setCurrent(listScreen);
					listScreen.setListener(this);
				}
			}
			else {
				try{
					// With no match data, only the ticker message is set and no menu is shown.
					CricketCanvas.setTicker("Could not connect to the server...", "", "");
				}
				catch(Exception e){
				}
			}
		}
		catch(Exception ex){

		}
	}

	public final void run() {
		// Cleared first, so a Back press on the wait screen during the fetch below can mark this
		// fetch as cancelled.
		LiveScoreCanvas.cancelled = false;
		String data = null; 

		if(fetchState == 1){
			data = dataSource.fetcher.fetchMatchDetail();

			if(data != null){
				// The response must contain all three tags; otherwise it gets the same connection
				// error as a null response.
				if(data.indexOf("<TICK>") != -1 && data.indexOf("<T>") != -1 && data.indexOf("<F>") != -1){
					Vector items = new Vector();
					Vector flags = new Vector();
					String matchStats = extractBetween("<TICK>", "</TICK>", data);
					String remaining = data;
		
					// Each pass takes the text of the first remaining <T> element and drops
					// everything up to the end of its closing tag (4 characters), so
					// "<T>a</T><T>b</T>" yields "a" and then "b".
					while(remaining.indexOf("<T>") != -1){
						items.addElement(extractBetween("<T>", "</T>", remaining));
						remaining = remaining.substring(remaining.indexOf("</T>") + 4, remaining.length());
					}
		
					remaining = data;
		
					while(remaining.indexOf("<F>") != -1){
						flags.addElement(extractBetween("<F>", "</F>", remaining));
						remaining = remaining.substring(remaining.indexOf("</F>") + 4, remaining.length());
					}
		
					// Back was pressed during the fetch, so the parsed result is dropped and the
					// match menu stays current.
					if(LiveScoreCanvas.cancelled) {
						
					}
					else {
						ScrollListCanvas sl = new ScrollListCanvas(matchStats, items, flags, "MatchSummary", midlet);
						if(backCommand == null){
							backCommand = new Command("Back", Command.BACK, 1);
						}
		
						display.setCurrent(sl);
					}
				}
				else {
					// The alert's Back command leads to showMenu through commandAction.
					WrappedTextCanvas alert = new WrappedTextCanvas("Could not connect to the server. Sorry for the Inconvinience...", "Message");
					if(alertBackCommand == null){
						alertBackCommand = new Command("Back", Command.BACK, 1);
					}
					alert.addCommand(alertBackCommand);
					alert.setCommandListener(this);
					if(!LiveScoreCanvas.cancelled) display.setCurrent(alert);
				}				
			}
			else {
				WrappedTextCanvas alert = new WrappedTextCanvas("Could not connect to the server. Sorry for the Inconvinience...", "Message");
				if(alertBackCommand == null){
					alertBackCommand = new Command("Back", Command.BACK, 1);
				}
				
				alert.addCommand(alertBackCommand);
				alert.setCommandListener(this);
				
				if(!LiveScoreCanvas.cancelled) display.setCurrent(alert);
			}
		}
	}
	public final void commandAction(Command c, Displayable d) {
		// backCommand sits on the wait screen, so pressing it marks the fetch as cancelled and
		// returns to the match menu.
		if(c == backCommand){
			LiveScoreCanvas.cancelled = true;
			MainMidlet.state.showMatchMenu();
		}
		else if(c == alertBackCommand){
			showMenu();
		}
	}
	
	public final void onIndex(int index) {
		// Checked in this order, so when two ids are equal the first match wins; -1 goes back to
		// the selection list.
		if (index == battingScorecardId1){
			InningsCanvas ic = new InningsCanvas(display, midlet, index);
			display.setCurrent(ic);
		} 
		else if(index == bowlingScorecardId1){
			ScorecardCanvas sc = new ScorecardCanvas(display, midlet, index);
			display.setCurrent(sc);
		} 
		else if(index == battingScorecardId2){
			InningsCanvas ic = new InningsCanvas(display, midlet, index);
			display.setCurrent(ic);
		}
		else if(index == bowlingScorecardId2){
			ScorecardCanvas sc = new ScorecardCanvas(display, midlet, index);
			display.setCurrent(sc);
		}
		else if(index == inningsSummaryId){
			MatchSummaryCanvas msc = new MatchSummaryCanvas(display, midlet);
			display.setCurrent(msc);
		}
		else if(index == matchSummaryId){
			// Must be set before the thread starts, because run reads it.
			fetchState = 1;
			if(backCommand == null){
				backCommand = new Command("Back", Command.BACK, 1);
			}
			// WaitScreen starts its animation in its constructor; setup, which loads what its
			// paint uses, is called here before the fetch thread starts.
			WaitScreen waitScreen = new WaitScreen();
			waitScreen.addCommand(backCommand);
			waitScreen.setCommandListener(this);
			display.setCurrent(waitScreen);
			waitScreen.setup(midlet);
			new Thread(this).start();
		}
		else if(index == -1){
			MainMidlet.state.showSelectionList();
		}
	}
	
	/**
	 * Returns the trimmed text between the first start tag and the first end tag in src, or an
	 * empty string when either tag is missing.
	 */
	private static String extractBetween(String start, String end, String src) {
		int startIndex = 0, endIndex = 0;
		
		start.trim();
		end.trim();
 		String output = "";
 		
 		try {
			// Both tags are searched from the start of src, so "x<A> 7 </A>" gives "7"; when the
			// end tag comes before the start tag, substring throws and the catch leaves the empty
			// result.
			startIndex = src.indexOf(start);
			endIndex = src.indexOf(end);

			if ( (startIndex != -1) && (endIndex != -1) ) {
				output = (src.substring(startIndex + start.length(), endIndex)).trim();
			}

         } catch (Exception e) { 
        }
		output.trim();
        
        return output;
	}
	
	/**
	 * Case and surrounding spaces are ignored, and some flags have several codes; for example,
	 * "NZ" and "new" both give /NEW.png, and any unlisted code gives /BLANK.png.
	 */
	private static String countryFlag(String team){
		String flag;
		
		if( (team.toLowerCase().trim()).equals("ind") ){
			flag = "/IND.png";
		}
		else if( (team.toLowerCase().trim()).equals("aus") ){
			flag = "/AUS.png";
		}
		else if( (team.toLowerCase().trim()).equals("pak") ){
			flag = "/PAK.png";
		}
		else if( (team.toLowerCase().trim()).equals("zim") ){
			flag = "/ZIM.png";
		}
		else if( (team.toLowerCase().trim()).equals("sa") ){
			flag = "/SA.png";
		}
		else if( (team.toLowerCase().trim()).equals("eng") ){
			flag = "/ENG.png";
		}
		else if( (team.toLowerCase().trim()).equals("wes") || (team.toLowerCase().trim()).equals("wi") ){
			flag = "/WES.png";
		}
		else if( (team.toLowerCase().trim()).equals("new") || (team.toLowerCase().trim()).equals("nz") ){
			flag = "/NEW.png";
		}
		else if( (team.toLowerCase().trim()).equals("sri") || (team.toLowerCase().trim()).equals("sl") ){
			flag = "/SRI.png";
		}
		else if( (team.toLowerCase().trim()).equals("ken") ){
			flag = "/KEN.png";
		}
		else if( (team.toLowerCase().trim()).equals("ban") || (team.toLowerCase().trim()).equals("bng") || (team.toLowerCase().trim()).equals("bgld") ){
			flag = "/BAN.png";
		}
		else if( (team.toLowerCase().trim()).equals("uae") ){
			flag = "/UAE.png";
		}
		else if( (team.toLowerCase().trim()).equals("hnk") ){
			flag = "/HNK.png";
		}
		else {
			flag = "/BLANK.png";
		}
		
		return flag;
	}
}
