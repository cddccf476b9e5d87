/*
 * Runs a cricket live-score client screen. It fetches tagged text from a server on background
 * threads, parses it into parallel vectors, and shows the user one of several screens: a list of
 * series or matches, a match-detail screen, a series schedule, a billing confirmation or a
 * friend-recommendation form. Key presses, command buttons and list selections (through onIndex)
 * set the shared fields screen, requestType and selectedIndex, then start a new Thread on this
 * object so that run() performs the matching request. Because run() reads those fields, they must
 * be set before the thread starts. Failures replace the display with a Connection Problem form, an
 * alert or a message canvas.
 */
import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

import javax.microedition.io.Connector;
import javax.microedition.io.StreamConnection;
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.TextField;
import javax.microedition.lcdui.Ticker;

/**
 * The canvas is its own Runnable, list callback and command listener. Every screen it builds sends
 * its commands back to commandAction here, and every background request goes through run().
 */
final class LiveScoreCanvas extends Canvas implements IndexCallback, CommandListener,
        Runnable 
{

    /**
     * Scroll offsets that move by 5 per arrow press. LEFT and UP add 5; RIGHT and DOWN subtract 5.
     */
    private int scrollX = 0;
    private int scrollY = 0;
    /**
     * Small proportional fonts, one plain and one underlined, built once in the constructor.
     */
    public Font plainFont = null;
    public Font underlinedFont = null;
    
    // Contains the current ID of the Screen being displayed
    protected int screen = 1;
    /**
     * The Display passed to the constructor; every screen change in this class goes through its
     * setCurrent.
     */
    protected Display display = null;
    
    // Used to fetch information from the server.
    public static FetcherHolder dataHub = null;
    
    // Form displayed if an error occurs
    private Form problemForm = null;
    /**
     * Rebuilt each time the server answers with a bill value of "N". Its Yes command reruns the
     * request and its No command quits.
     */
    private Form confirmForm = null;
    
    /**
     * Rebuilt on each FIRE press on screen 2. run() appends a status line to it and deletes that
     * line again.
     */
    protected Form recommendForm = null;

    /**
     * Commands here and below are mostly created on first use and then reused, so the identity
     * checks in commandAction keep matching across screens.
     */
    private Command quitCommand = null;
    private Command okCommand = null;
    private Command backCommand = null;

    // Titles of the matches in the chosen series
    public Vector matchTitles = null;
    
    // Vector of IDs of the matches
    public Vector ids = null;
    
    /**
     * Parallel list filled from the match-list response. Entry i comes from the i-th <IS> tag, so
     * selectedIndex picks the same match in every one of these vectors.
     */
    public Vector inningsSummaryFlags = null;
    
    /**
     * Values of the <ING> tags. A trimmed value of "10" sends a selection to the series schedule
     * request (requestType 2) instead of the match details.
     */
    public Vector innings = null;
    
    /**
     * Values of the <BP> tags, kept in response order like the other match vectors.
     */
    public Vector secondInningsFlags = null;
    
    // This stores the status of each match.
    public Vector matchStatuses = null;
    
    /**
     * Values of the <DATA> tags from the match-list response.
     */
    public Vector dataItems = null;
    /**
     * Each holds only the first <BILL> or <BMSG> value of the latest bill response, at index 0.
     */
    public Vector bills = null;
    public Vector billMessages = null;
    
    // For Storing the difference Series Names 
    public Vector seriesNames = null;
    
    // Refresh period of the live score, in ms
    public String refreshInterval;
    /**
     * Text from the <MSG> tag, shown by onIndex when authorized is not "Y".
     */
    public String message;
    /**
     * Value of the <AUTH> tag. onIndex compares it with "Y" ignoring case, and choosing Ok forces
     * it to "Y".
     */
    public String authorized;
    
    /**
     * The list canvas currently shown. It is rebuilt for each series or match response and reports
     * choices back through onIndex.
     */
    public CricketCanvas selectionList;
    
    /**
     * Static flags shared with other screens. Back sets cancelled, so a requestType 2 thread that
     * finishes later does not replace the screen. updating is cleared before a match fetch starts.
     */
    public static boolean updating = false;
    public static boolean cancelled = false;
    
    /**
     * Set only by a requestType 1 run. refreshMenu and showMatchMenu forward to it.
     */
    protected MatchDetailScreen matchScreen;
    
    // Index of the selected list item
    public int selectedIndex;
    
    // Selects which request run() performs
    protected int requestType;
    
    /**
     * Used for destroyApp on Quit, No and Exit, and passed to each screen this class builds.
     * midletInstance is a static copy set by the constructor.
     */
    private MainMidlet midlet;
    public static MainMidlet midletInstance;
    
    /**
     * Send and Back commands of the recommendation form. Back rebuilds the series list.
     */
    protected Command sendCommand;
    protected Command cancelCommand;
    /**
     * exitCommand and selectCommand are created in the constructor; the rest are created lazily.
     */
    private Command yesCommand;    
    private Command noCommand;    
    private Command exitCommand;
    private Command selectCommand;
    
    /**
     * Number field of the recommendation form. It is reset to "98" after each attempt.
     */
    protected TextField mobileField;
    protected Alert alertScreen;
    
    /**
     * Only matters when liveMode is false. True makes run() call fetchUrls; false makes it call
     * fetchBillUrls. It is set back to true whenever a match list arrives.
     */
    protected boolean initialLoad = true;
    
    // stores the final url formed
    protected String recommendUrl = "";
    
    // stores the server response
    protected String recommendResponse = "";
    
    /**
     * Static user id. It is copied into ScoreFetcher.mobileNumber on every requestType 0 run.
     */
    public static String userId = "";
    /**
     * True makes requestType 0 fetch series names. False makes it fetch by query.
     */
    public boolean liveMode = true;
    /**
     * Text sent with non-live requests. Spaces are encoded on the first load, and anything from
     * the first "(" onward is cut before a bill fetch.
     */
    public String query = "";
    /**
     * Latest requestType 0 response. The schedule request uses its own local variable instead.
     */
    String response;
    /**
     * Static service address, read from the <URL> tag of the URL index. It is fetched only while
     * still empty.
     */
    public static String serviceUrl = "";
    
    /**
     * Stores the display and midlet, builds the fonts and commands, then starts the first request
     * in the background with screen 1 and requestType 0. In live mode that request fetches the
     * series names.
     */
    public LiveScoreCanvas(Display display, MainMidlet midlet, String id) {
        getHeight();
        setFullScreenMode(true);
        this.display = display;
        this.midlet = midlet;
        setMidlet(midlet);
        
        System.out.println(midlet + "" +display);
        
        getWidth();
        getHeight();
        LiveScoreCanvas.userId = id;
        
        // The commands commandAction checks for this canvas. Select on screen 1 reloads the series
        // list, while Exit quits.
        exitCommand = new Command("Exit", Command.CANCEL, 0);
        selectCommand = new Command("Select", Command.BACK, 1);
        
        setCommandListener(this);
        
        Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN, Font.SIZE_MEDIUM);
        // seriesNames must exist before the thread below starts, because run() clears it at once
        // in live mode.
        seriesNames = new Vector();
        plainFont = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL);
        underlinedFont = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_UNDERLINED, Font.SIZE_SMALL);
        
        try{
            //Check the num of live games and show them the selection list
            requestType = 0;
            
                // run() reads requestType and screen, so both are set before start. The catch
                // below covers only a failure to start the thread; errors inside run() are handled
                // there.
                Thread t = new Thread(this);
                t.start();
            
        }catch(Exception e){
            try{
                problemForm = new Form("Connection Problem !");
                Ticker tick = new Ticker("Could not connect to the server..Sorry for the Inconvinience...");
                if (quitCommand == null){
                    quitCommand = new Command("Quit", Command.CANCEL, 1);
                }
                problemForm.addCommand(quitCommand);    
                problemForm.setTicker(tick);
                problemForm.setCommandListener(this);
                display.setCurrent(problemForm);            
            }catch(Exception ex){
                //Log the exception nowhere..
            }
        }
    }
    
    /**
     * Copies the midlet into the static midletInstance, which is shared by every instance of this
     * class.
     */
    private void setMidlet(MainMidlet midlet) {
        midletInstance = midlet;
    }
    
    public final void paint(Graphics g) {
    }
    
    /**
     * Arrow keys step screen within 1..3 and shift the scroll offsets; FIRE then acts on the
     * current screen value. Example: from screen 1, two DOWN presses reach 3. A third DOWN keeps
     * 3, but scrollY still drops by another 5.
     */
    protected final void keyPressed(int keyCode) {
        
        if(Canvas.UP == getGameAction(keyCode)) {
            // UP never lowers screen below 1, and DOWN never raises it above 3.
            if(screen > 1) {
                screen--;
            }
            scrollY = scrollY + 5;
            repaint();
        }
        if(getGameAction(keyCode) == Canvas.DOWN) {
            if(screen < 3) {
                screen++;
            }
            scrollY = scrollY - 5;
            repaint();
        }
        if(Canvas.LEFT == getGameAction(keyCode)) {
            scrollX = scrollX + 5;
            repaint();
        }
        if(getGameAction(keyCode) == Canvas.RIGHT) {
            scrollX = scrollX - 5;
            repaint();
        }
        if(getGameAction(keyCode) == Canvas.FIRE) {
            if(screen == 1) {
                // The wait screen is shown before the thread starts, so it stays up while the
                // series list reloads.
                WaitScreen wt = new WaitScreen();
                display.setCurrent(wt);
                wt.setup(midlet);
                try{
                    //Check the num of live games and show them the selection list
                    requestType = 0; 
                    new Thread(this).start();
                }catch(Exception e){
                    try{
                    problemForm = new Form("Connection Problem !");
                    Ticker tick = new Ticker("Could not connect to the server..Sorry for the Inconvinience...");
                    if (quitCommand == null){
                        quitCommand = new Command("Quit", Command.CANCEL, 1);
                    }
                    problemForm.addCommand(quitCommand);    
                    problemForm.setTicker(tick);
                    problemForm.setCommandListener(this);
                    display.setCurrent(problemForm);            
                    
                    
                    }catch(Exception ex){
                        //Log the exception nowhere..
                    }
                }
            }
            if(screen == 2) {
                try{
                    //Take mobile no from user
                    recommendForm = new Form("Recommend A Friend...");
                    // The field starts at "98" and holds at most 10 digits. run() later requires
                    // both that prefix and exactly 10 digits. The IllegalArgumentException catch
                    // covers the field rejecting its initial contents.
                    mobileField = new TextField("Enter Mobile Number(Northwind Subscribers Only)", "98", 10, TextField.NUMERIC);
                    recommendForm.append(mobileField);
                    
                    // Created once, so commandAction can match the same object on every form
                    // rebuild.
                    if(sendCommand == null) {
                        sendCommand = new Command("Send", Command.OK, 4);
                    }
                    
                    if(cancelCommand == null) {
                        cancelCommand = new Command("Back", Command.CANCEL, 4);
                    }
                    
                    recommendForm.addCommand(sendCommand);
                    recommendForm.addCommand(cancelCommand);
                    
                    recommendForm.setCommandListener(this);
                    display.setCurrent(recommendForm);
                    
                } catch (java.lang.IllegalArgumentException e5) {
                    alertScreen = new Alert("Messege", "Number should be less than 10 Digits", null, AlertType.ERROR);
                    alertScreen.setTimeout(Alert.FOREVER);
                    display.setCurrent(alertScreen);
                }       
                
            }
            if(screen == 3) {
                // The reference is dropped right after construction; this method calls no
                // setCurrent for it.
                CreditsCanvas canvas = new CreditsCanvas(midlet, display, "help", 3);
		canvas = null;
            }
            if(screen == 4) {
                CreditsCanvas canvas = new CreditsCanvas(midlet, display, "cre", 4);
		canvas = null;
            }
        }
        
    }
    
    // Replaces each space with %20 so the text can be used in a URL
    private static String encodeSpaces(String str) {
        // Example: "World Cup Final" becomes "World%20Cup%20Final". "ab " becomes "ab%20", because
        // nothing is left after the last space. An empty string returns "".
        int index = 0;
        String temp = "";
        // Each pass copies the text up to the next space, adds "%20", and moves index just past
        // that space.
        while(str.indexOf(" ",index) != -1) {
            temp = temp + str.substring(index, str.indexOf(" ", index)) + "%20";
            index = str.indexOf(" ", index)+1;
        }
        // Both branches append whatever follows the last space, as long as at least one character
        // remains.
        if(index < str.length()-1) {
            temp = temp + str.substring(index, str.length());
        } else if(index == (str.length()-1)) {
            temp = temp + str.substring(index, str.length());
        }
        return temp;
    }
    
    
    /**
     * Performs the request selected by screen and requestType. It first creates the shared hub if
     * needed and resolves serviceUrl. Then screen 1 runs a list, match-detail or schedule request,
     * and screen 2 sends a recommendation. Each call runs on a new thread and shares fields with
     * the UI thread.
     */
    public final void run() {
        if(dataHub == null) {
            dataHub = new FetcherHolder();
        }
        
        // If extraction fails, the exception is swallowed and serviceUrl stays empty, so the next
        // run tries again.
        if(serviceUrl.equals("")) {
            String urlIndex = dataHub.fetcher.fetchUrlIndex();
            try {
                serviceUrl = extractTag("<URL>", "</URL>", urlIndex);
            } catch (Exception e){}
        }
        
        if (screen == 1) {
            if (requestType == 0) {
                response = null;
                // The user id is pushed into ScoreFetcher's static field before any fetch in this
                // branch.
                ScoreFetcher.mobileNumber = LiveScoreCanvas.userId;
                
                if(liveMode) {
                    // Cleared before the fetch, so a new series response replaces the old names
                    // instead of adding to them.
                    seriesNames.removeAllElements();
                    response = dataHub.fetcher.fetchSeriesName();
                } else {
                    if(initialLoad) {
                        // Example: "World Cup" is sent as "World%20Cup".
                        query = encodeSpaces(query);
                        response = dataHub.fetcher.fetchUrls(query);
                        
                    } else {
                        // Example: "Final (Day 1)" is cut to "Final " before the bill request.
                        if(query.indexOf("(")!=-1) {
                            query = query.substring(0, query.indexOf("("));
                        }
                        response = dataHub.fetcher.fetchBillUrls(query);
                        
                    }
                }
                
                if (response != null) {
                    
                    // Responses are classified in this order. A match list needs ID, CT and ING.
                    // Failing that, a bill needs BILL and BMSG. Failing that, series names need
                    // T1. Anything else shows the Connection Problem form.
                    if(response.indexOf("<ID>") != -1 && response.indexOf("<CT>") != -1 && response.indexOf("<ING>") != -1) {
                        initialLoad = true;
                        // Each vector is created on first use and emptied per response, so entries
                        // never carry over from an earlier list.
                        if(matchTitles == null) {
                            matchTitles = new Vector();
                        }
                        matchTitles.removeAllElements();
                        if(ids == null) {
                            ids = new Vector();
                        }
                        ids.removeAllElements();
                        if(inningsSummaryFlags == null) {
                            inningsSummaryFlags = new Vector();
                        }
                        inningsSummaryFlags.removeAllElements();
                        if(innings == null) {
                            innings = new Vector();
                        }
                        innings.removeAllElements();
                        if(secondInningsFlags == null) {
                            secondInningsFlags = new Vector();
                        }
                        secondInningsFlags.removeAllElements();
                        if(matchStatuses == null) {
                            matchStatuses = new Vector();
                        }
                        matchStatuses.removeAllElements();
                        if(dataItems == null) {
                            dataItems = new Vector();
                        }
                        dataItems.removeAllElements();
                        
                        String tmpString = response;
                        
                        // Optional header tags. When one is absent, its field keeps the value from
                        // an earlier response.
                        if(tmpString.indexOf("<T>") != -1) {
                            refreshInterval = extractTag("<T>", "</T>", tmpString);
                        }
                        if(tmpString.indexOf("<MSG>") != -1) {
                            message = extractTag("<MSG>", "</MSG>", tmpString);
                        }
                        if(tmpString.indexOf("<AUTH>") != -1) {
                            authorized = extractTag("<AUTH>", "</AUTH>", tmpString);
                        }
                        tmpString = response;
                        // Each pass extracts the first value, then cuts just past its closing tag
                        // (5 is the length of "</ID>"). Example: "<ID>7</ID><ID>9</ID>" yields
                        // "7", leaves "<ID>9</ID>", yields "9", and stops. The loops below use
                        // their own closing-tag lengths: 6 for </ING>, 8 for </MSTAT> and 7 for
                        // </DATA>.
                        while(tmpString.indexOf("<ID>") != -1) {
                            ids.addElement(extractTag("<ID>", "</ID>", tmpString));
                            tmpString = tmpString.substring(tmpString.indexOf("</ID>") + 5, tmpString.length());
                        }
                        tmpString = response;
                        while(tmpString.indexOf("<CT>") != -1) {
                            matchTitles.addElement(extractTag("<CT>", "</CT>", tmpString));
                            tmpString = tmpString.substring(tmpString.indexOf("</CT>") + 5, tmpString.length());
                        }
                        tmpString = response;
                        while(tmpString.indexOf("<ING>") != -1) {
                            innings.addElement(extractTag("<ING>", "</ING>", tmpString));
                            tmpString = tmpString.substring(tmpString.indexOf("</ING>") + 6, tmpString.length());
                        }
                        tmpString = response;
                        while(tmpString.indexOf("<BP>") != -1) {
                            secondInningsFlags.addElement(extractTag("<BP>", "</BP>", tmpString));
                            tmpString = tmpString.substring(tmpString.indexOf("</BP>") + 5, tmpString.length());
                        }
                        tmpString = response;
                        while(tmpString.indexOf("<MSTAT>") != -1) {
                            matchStatuses.addElement(extractTag("<MSTAT>", "</MSTAT>", tmpString));
                            tmpString = tmpString.substring(tmpString.indexOf("</MSTAT>") + 8, tmpString.length());
                        }
                        tmpString = response;
                        while(tmpString.indexOf("<IS>") != -1) {
                            inningsSummaryFlags.addElement(extractTag("<IS>", "</IS>", tmpString));
                            tmpString = tmpString.substring(tmpString.indexOf("</IS>") + 5, tmpString.length());
                        }
                        tmpString = response;
                        while(tmpString.indexOf("<DATA>") != -1) {
                            dataItems.addElement(extractTag("<DATA>", "</DATA>", tmpString));
                            tmpString = tmpString.substring(tmpString.indexOf("</DATA>") + 7, tmpString.length());
                        }
                        
                        selectionList = new CricketCanvas("Select Match", display, midlet, false);
                        selectionList.clearItems();
                        // Titles are added in order, so list position i lines up with entry i of
                        // ids and the other vectors.
                        for(int i=0; i< matchTitles.size(); i++) {
                            selectionList.addItem(matchTitles.elementAt(i).toString().trim(), 0);
                        }
                        
                        // Any exception while setting the logo is swallowed, and the list is still
                        // shown.
                        try {
                            Image[] icons = new Image[1];
                            icons[0] = MainMidlet.logoIcon;
                            selectionList.setIcons(icons);
                        } catch (Exception ex) {}
                        
                        showSelectionList();
                    } else if(response.indexOf("<BILL>") != -1 && response.indexOf("<BMSG>") != -1) {
                        String tmpString = response;
                        if(bills == null) {
                            bills = new Vector();
                        }
                        if(billMessages == null) {
                            billMessages = new Vector();
                        }
                        bills.removeAllElements();
                        billMessages.removeAllElements();
                        bills.addElement(extractTag("<BILL>", "</BILL>", tmpString));
                        // The cut keeps "</BILL>" at the front. That does not affect the <BMSG>
                        // lookup, which searches by tag.
                        tmpString = tmpString.substring(tmpString.indexOf("</BILL>"), tmpString.length());
                        billMessages.addElement(extractTag("<BMSG>", "</BMSG>", tmpString));
                        tmpString = tmpString.substring(tmpString.indexOf("</BMSG>"), tmpString.length());
                        
                        // Only a value of "N" shows the confirmation; any other value leaves the
                        // display as it is. Clearing initialLoad means that with liveMode false,
                        // Yes reruns the request through fetchBillUrls.
                        if(((String)bills.elementAt(0)).equals("N")) {
                            initialLoad = false;
                            confirmForm = null;
                            confirmForm = new Form("");
                            confirmForm.append((String)billMessages.elementAt(0));
                            
                            if(yesCommand == null) {
                                yesCommand = new Command("Yes", Command.OK, 1);
                            }
                            if(noCommand == null) {
                                noCommand = new Command("No", Command.CANCEL, 2);
                            }
                            
                            confirmForm.addCommand(yesCommand);
                            confirmForm.addCommand(noCommand);
                            confirmForm.setCommandListener(this);
                            
                            display.setCurrent(confirmForm);
                        }
                    } else if(response.indexOf("<T1>") != -1) {
                        String tmpString = response;
                        
                        // If "</T1>" is missing, extractTag throws NullPointerException, and "No
                        // Series" is stored in its place.
                        try {
                            seriesNames.addElement(extractTag("<T1>", "</T1>", tmpString));
                        } catch (NullPointerException ex) {
                            seriesNames.addElement("No Series");
                        }
                        
                        // <T2> and <T3> are added only when their opening tag appears, so the list
                        // holds one to three names.
                        if(response.indexOf("<T2>")!=-1) {
                            try {
                                seriesNames.addElement(extractTag("<T2>", "</T2>", tmpString));
                            } catch (NullPointerException ex) {
                                seriesNames.addElement("No Series");
                            }
                        }
                        if(response.indexOf("<T3>")!=-1) {
                            try {
                                seriesNames.addElement(extractTag("<T3>", "</T3>", tmpString));
                            } catch (NullPointerException ex) {
                                seriesNames.addElement("No Series");
                            }
                        }
                        selectionList = new CricketCanvas("Select Series", display, midlet, true);
                        selectionList.clearItems();
                        
                        for(int i=0; i< seriesNames.size(); i++) {
                            selectionList.addItem(seriesNames.elementAt(i).toString().trim(), 0);
                        }
                        // "Recommend" comes after the series names, so its list index equals
                        // seriesNames.size().
                        selectionList.addItem("Recommend", 0);
                        
                        try {
                            Image[] icons = new Image[1];
                            icons[0] = MainMidlet.logoIcon;
                            selectionList.setIcons(icons);
                        } catch (Exception ex) {}
                        
                        showSelectionList();
                    } else {
                        // The response matched none of the known tag sets.
                        problemForm = new Form("Connection Problem !");
                        Ticker tick = new Ticker("Could not connect to the server..Sorry for the Inconvinience...");
                        if (quitCommand == null){
                            quitCommand = new Command("Quit", Command.CANCEL, 1);
                        }
                        problemForm.addCommand(quitCommand);    
                        problemForm.setTicker(tick);
                        problemForm.setCommandListener(this);
                        display.setCurrent(problemForm);            
                        
                    }
                } else {
                    // A null response from the fetcher shows the same problem form.
                    try{
                        problemForm = new Form("Connection Problem !");
                        Ticker tick = new Ticker("Could not connect to the server..Sorry for the Inconvinience...");
                        if (quitCommand == null){
                            quitCommand = new Command("Quit", Command.CANCEL, 1);
                        }
                        problemForm.addCommand(quitCommand);    
                        problemForm.setTicker(tick);
                        problemForm.setCommandListener(this);
                        display.setCurrent(problemForm);            
                        
                        
                    }catch(Exception ex){
                        //Log the exception nowhere..
                    }
                    
                }
            } else if (requestType == 1) {
                // The flags are reset and the static matchId is set from the trimmed id first.
                // Only then is the fetcher started and the detail screen built with the same index
                // and hub.
                updating = false;
                cancelled = false;
                
                ScoreFetcher.matchId = ((String)ids.elementAt(selectedIndex)).trim();
                dataHub.fetcher.start();
                matchScreen = new MatchDetailScreen(selectedIndex, display, midlet, dataHub);
            } else if (requestType == 2) {
                // Cleared so that a Back press during this request can still stop its result from
                // being shown.
                cancelled = false;
                String response = null;
                ScoreFetcher.matchId = ((String)ids.elementAt(selectedIndex)).trim();
                if((response = dataHub.fetcher.fetchSeriesDetail()) != null) {
                    // The ticker comes from the first <TICK>. dates come from every <T> and series
                    // from every <F>, so the two lists pair up by position.
                    if(response.indexOf("<TICK>") != -1 && response.indexOf("<T>") != -1 && response.indexOf("<F>") != -1) {
                        Vector dates = new Vector();
                        Vector series = new Vector();
                        
                        String tmpString = response;
                        String ticker = extractTag("<TICK>", "</TICK>", tmpString);
                        
                        while(tmpString.indexOf("<T>") != -1) {
                            dates.addElement(extractTag("<T>", "</T>", tmpString));
                            tmpString = tmpString.substring(tmpString.indexOf("</T>") + 4, tmpString.length());
                        }
                        
                        tmpString = response;
                        while(tmpString.indexOf("<F>") != -1) {
                            series.addElement(extractTag("<F>", "</F>", tmpString));
                            tmpString = tmpString.substring(tmpString.indexOf("</F>") + 4, tmpString.length());
                        }

                        // If Back set cancelled while the request ran, the result is dropped and
                        // the selection list stays on screen.
                        if(!cancelled) {
                            ScrollListCanvas seriesSchedule = new ScrollListCanvas(ticker, dates, series, "SeriesSchedule", midlet);      
                            if(backCommand == null) {
                                backCommand = new Command("Back", Command.CANCEL, 1);
                            }
                            display.setCurrent(seriesSchedule);
                            
                        }
                    } else {
                        // The tags were missing, so an error canvas with Back is shown unless the
                        // request was cancelled.
                        WrappedTextCanvas textScreen = new WrappedTextCanvas("Could not connect to the server. Sorry for the Inconvinience...", "Message");
                        if(backCommand == null) {
                            backCommand = new Command("Back", Command.CANCEL, 1);
                        }
                        textScreen.addCommand(backCommand);
                        textScreen.setCommandListener(this);
                        if(!cancelled) display.setCurrent(textScreen);
                    }
                } else {
                    WrappedTextCanvas textScreen = new WrappedTextCanvas("Could not connect to the server. Sorry for the Inconvinience...", "Message");
                    if(backCommand == null) {
                        backCommand = new Command("Back", Command.CANCEL, 1);
                    }
                    textScreen.addCommand(backCommand);
                    textScreen.setCommandListener(this);
                    if(!cancelled) display.setCurrent(textScreen);
                }
            }
        }
        
        // Reached when screen is 2 at the time run executes, which is how Send triggers it. The
        // screen-1 branch above is then skipped.
        if(screen == 2) {
            try {
                // "Please wait..." becomes the last item. Every outcome below deletes the last
                // item, which removes it.
                recommendForm.append("Please wait...");
                String string = mobileField.getString();
                // Example: "9812345678" passes. "981234" is too short, and "9912345678" has the
                // wrong prefix. The field holds at most 10 digits, so valid numbers have exactly
                // 10.
                if(!string.startsWith("98") || string.length() < 10) {
                    Alert alert = new Alert("Recommendation...", "Please enter a valid Northwind no...", null, AlertType.ERROR);
                    alert.setTimeout(Alert.FOREVER);
                    display.setCurrent(alert);
                    recommendForm.delete(recommendForm.size() - 1);
                    mobileField.setString("98");
                    return;
                }

                // The user's own number goes in as id1 and the friend's as id2.
                recommendUrl = "http://203.0.113.10/northwind/cricketapp/recommend.asp?id1=" + MainMidlet.mobileNumber + "&id2=" + string; 
                
                // fetchUrl returns "" on connection errors. extractTag then finds no tags and
                // throws NullPointerException, so such failures end in the catch below.
                recommendResponse = fetchUrl(recommendUrl);

                try {
                    //The server answers with a SUC tag telling whether
                    //the recommendation was sent.
                    String success = extractTag("<SUC>", "</SUC>", recommendResponse);

                    //If the SUCcess tag has the value Y then notify the user that 
                    //the recommendation was succesfully sent.
                    if(success.toUpperCase().equals("Y")) {
                        // The upper-casing means a reply of "y" also counts as success. After the
                        // alert, "Thank you." replaces the wait line.
                        Alert alert = new Alert("Recommendation", "The recommendation is successfully sent to " + string, null, AlertType.CONFIRMATION);
                        alert.setTimeout(Alert.FOREVER);
                        display.setCurrent(alert);
                        recommendForm.delete(recommendForm.size() - 1);
                        mobileField.setString("98");
                        recommendForm.append("Thank you.");
                    } else {
                        Alert alert = new Alert("Recommendation", "Your recommendation can not be sent at this time.\nPlease try later.", null, AlertType.ERROR);
                        alert.setTimeout(Alert.FOREVER);
                        display.setCurrent(alert);                            
                        recommendForm.delete(recommendForm.size() - 1);
                        mobileField.setString("98");
                    }
                } catch (NullPointerException npx) {
                    Alert alert = new Alert("Recommendation", "Your recommendation can not be sent at this time.\nPlease try later.", null, AlertType.ERROR);
                    alert.setTimeout(Alert.FOREVER);
                    display.setCurrent(alert);                            
                    recommendForm.delete(recommendForm.size() - 1);
                    mobileField.setString("98");
                }

            } catch (IOException e) {
                // IOException can come from fetchUrl closing its stream or connection. Any other
                // exception takes the same error path.
                Alert alert = new Alert("Recommendation", "Your recommendation can not be sent at this time.\nPlease try later.", null, AlertType.ERROR);
                alert.setTimeout(Alert.FOREVER);
                display.setCurrent(alert);                            
                recommendForm.delete(recommendForm.size() - 1);
                mobileField.setString("98");
            } catch (Exception e) {
                Alert alert = new Alert("Recommendation", "Your recommendation can not be sent at this time.\nPlease try later.", null, AlertType.ERROR);
                alert.setTimeout(Alert.FOREVER);
                display.setCurrent(alert);                            
                recommendForm.delete(recommendForm.size() - 1);
                mobileField.setString("98");
            }
        }
    }
    
    /**
     * Rebuilds the series list from the stored seriesNames without contacting the server. The
     * recommendation form's Back uses it.
     */
    protected final void showSeriesList() {
        selectionList = new CricketCanvas("Select Series", display, midlet, true);
        selectionList.clearItems();
        for(int i=0; i< seriesNames.size(); i++) {
            selectionList.addItem(seriesNames.elementAt(i).toString().trim(), 0);
        }
        selectionList.addItem("Recommend", 0);
        
        try {
            Image[] icons = new Image[1];
            icons[0] = MainMidlet.logoIcon;
            selectionList.setIcons(icons);
        } catch (Exception ex) {}
        
        showSelectionList();
    }
    
    // Returns the trimmed text between the first tagStart and the first tagEnd
    private static String extractTag(String tagStart, String tagEnd, String source) {
        // Each tag's first occurrence is found independently. Example: ("<T>", "</T>",
        // "<T>30000</T>") gives "30000". If either tag is missing, temp stays null and the final
        // trim throws NullPointerException, which several callers catch. An end tag found before
        // the start tag makes substring throw, and "" is returned.
        int startIndex = 0, endIndex = 0;
        tagStart.trim();
        tagEnd.trim();
        String temp = null;
        
        try {
            startIndex = source.indexOf(tagStart);
            endIndex = source.indexOf(tagEnd);
            if (startIndex != -1 && endIndex != -1) {
                temp = source.substring(startIndex + tagStart.length(), endIndex).trim();
            }
        } catch (Exception e) {
            return "";
        }
        return temp.trim();
    }
    
    /**
     * matchScreen is set only by a requestType 1 run.
     */
    public final void refreshMenu() {
        matchScreen.refresh();
    }
    
    /**
     * Clears the list's done flag, resets the ticker and stops the hub before starting the list's
     * own updates. It then shows the list and registers this object, so choices arrive in onIndex.
     * Both run() and the Back command call it.
     */
    public final void showSelectionList() {
        selectionList.done = false;
        CricketCanvas.setTicker("Live Cricket Updates...Live Cricket Updates...", "", "");
        dataHub.stop();
        selectionList.startUpdates();
        display.setCurrent(selectionList);
        selectionList.setListener(this);
    }
    
    /**
     * Commands are told apart by object identity. Quit and No call destroyApp without returning,
     * so the checks below still run against the same command.
     */
    public final void commandAction(Command c, Displayable s) {
        if (c == quitCommand || c == noCommand) {
            midlet.destroyApp (true);
        }
        if(c == exitCommand) {
            midlet.destroyApp(true);
            return;
        }
        if (c == okCommand) {
            // Ok follows the same routing as onIndex, but also forces authorized to "Y" and sets
            // ScoreFetcher.subscribed. A match whose status is neither NA nor Y shows that status
            // text instead.
            if(((String)innings.elementAt(selectedIndex)).trim().equals("10")) {
                requestType = 2;
                authorized = "Y";
                ScoreFetcher.subscribed = true;
                
                if(backCommand == null) {
                    backCommand = new Command("Back", Command.CANCEL, 1);
                }
                WaitScreen wt = new WaitScreen();
                wt.setup(midlet);
                wt.addCommand(backCommand);
                wt.setCommandListener(this);
                display.setCurrent(wt);
                new Thread(this).start();
                
                return;
            } else if (((String)matchStatuses.elementAt(selectedIndex)).trim().toUpperCase().equals("NA") || ((String)matchStatuses.elementAt(selectedIndex)).trim().toUpperCase().equals("Y")) {
                requestType = 1;
                authorized = "Y";
                ScoreFetcher.subscribed = true;
                
                if(backCommand == null) {
                    backCommand = new Command("Back", Command.CANCEL, 1);
                }
                WaitScreen wt = new WaitScreen();
                wt.addCommand(backCommand);
                wt.setCommandListener(this);
                display.setCurrent(wt);
                wt.setup(midlet);
                new Thread(this).start();
                
                return;
            }
            
            WrappedTextCanvas textScreen = new WrappedTextCanvas(((String)matchStatuses.elementAt(selectedIndex)).trim(), "Message");
            if(backCommand == null) {
                backCommand = new Command("Back", Command.CANCEL, 1);
            }
            textScreen.addCommand(backCommand);
            textScreen.setCommandListener(this);
            display.setCurrent(textScreen);
            
            return;
        }
        
        if(c == backCommand) {
            // Marks any running schedule request as cancelled before going back to the list.
            cancelled = true;
            showSelectionList();
            return;
        }
        if(c == sendCommand) {
            // Starts run() with the current screen. When screen is 2, that sends the
            // recommendation; requestType is not changed.
            new Thread(this).start();
            return;
            
        }
        
        if(c == cancelCommand) {
            // Returns to the series list.
            showSeriesList();
            return;
        }
        if(c == yesCommand) {
            // Reruns the current request. After a bill value of "N", initialLoad is false, so
            // non-live mode calls fetchBillUrls.
            new Thread(this).start();
            return;
        }
        
        if(c == selectCommand) {
            // Select repeats the FIRE handling for the current screen, except that screen 2 does
            // nothing here.
            if(screen == 1) {
                WaitScreen wt = new WaitScreen();
                display.setCurrent(wt);
                wt.setup(midlet);
                try{
                    //Check the num of live games and show them the selection list
                    requestType = 0; 
                    new Thread(this).start();
                }catch(Exception e){
                    try{
                    problemForm = new Form("Connection Problem !");
                    Ticker tick = new Ticker("Could not connect to the server..Sorry for the Inconvinience...");
                    if (quitCommand == null){
                        quitCommand = new Command("Quit", Command.CANCEL, 1);
                    }
                    problemForm.addCommand(quitCommand);    
                    problemForm.setTicker(tick);
                    problemForm.setCommandListener(this);
                    display.setCurrent(problemForm);            
                    
                    
                    }catch(Exception ex){
                        //Log the exception nowhere..
                    }
                }
                return;
            
            }
            if(screen == 2) {
                return;
            }
            if(screen == 3) {
                CreditsCanvas canvas = new CreditsCanvas(midlet, display, "help", 3);
                canvas = null;
            }
            if(screen == 4) {
                CreditsCanvas canvas = new CreditsCanvas(midlet, display, "cre", 4);
                canvas = null;
            }
            
        }
        
    }
    
    public final void showMatchMenu() {
        matchScreen.showMenu();
    }
    
    
    /**
     * Called by the selection list with the chosen index, or -1. The fetcher's refresh interval is
     * set only while it is still 0. Example: "<T>15000</T>" gives 15000 ms. A missing or
     * non-numeric value falls back to 30000, since Integer.parseInt throws NumberFormatException
     * on null.
     */
    public final void onIndex(int index) {
        this.selectedIndex = index;
        if (dataHub.fetcher.refreshInterval == 0) {
            try {
                dataHub.fetcher.refreshInterval = Integer.parseInt(refreshInterval);
            } catch (NumberFormatException e) {
                dataHub.fetcher.refreshInterval = 30000;
            }
        }
        if (index != -1) {
            
            // The innings check comes before the authorization check, so schedule requests skip
            // authorization.
            if(((String)innings.elementAt(index)).trim().equals("10")) {
                requestType = 2;
                
                if(backCommand == null) {
                    backCommand = new Command("Back", Command.CANCEL, 1);
                }
                WaitScreen wt = new WaitScreen();
                wt.addCommand(backCommand);
                wt.setCommandListener(this);
                display.setCurrent(wt);
                wt.setup(midlet);
                new Thread(this).start();
                
                return;
            }
            
            // Authorization comes from the <AUTH> tag of the match-list response.
            if (authorized.toUpperCase().equals("Y")) {
                requestType = 1;
                
                if(backCommand == null) {
                    backCommand = new Command("Back", Command.CANCEL, 1);
                }
                WaitScreen wt = new WaitScreen();
                wt.addCommand(backCommand);
                wt.setCommandListener(this);
                display.setCurrent(wt);
                wt.setup(midlet);
                new Thread(this).start();
                
                return;
            } else {
                // Ok and Back both have type CANCEL; commandAction tells them apart by identity.
                if(okCommand == null) {
                    okCommand = new Command("Ok", Command.CANCEL, 2);
                }
                WrappedTextCanvas textScreen = new WrappedTextCanvas(message.trim(), "Alert");
                textScreen.addCommand(okCommand);
                
                if(backCommand == null) {
                    backCommand = new Command("Back", Command.CANCEL, 1);
                }
                textScreen.addCommand(backCommand);
                textScreen.setCommandListener(this);
                display.setCurrent(textScreen);
            }
        } else {
            // An index of -1 shows this canvas again.
            display.setCurrent(this);
        }
    }
    
    /**
     * Static and synchronized, so only one call runs at a time across all instances. Each byte
     * read becomes one char (0 to 255), with no charset decoding. Exceptions while opening or
     * reading give "". An IOException thrown while closing in the finally block reaches the
     * caller.
     */
    private static synchronized String fetchUrl(String fetchUrl) throws IOException {
        StreamConnection sCon = null;
        InputStream iStream = null;
        StringBuffer buffer = new StringBuffer();
        String responseString = "";
        char ch;
        
        try {
            sCon = (StreamConnection) Connector.open(fetchUrl);
            iStream = sCon.openInputStream();
            int code = -1;
            
            while ((code = iStream.read()) != -1) {
                ch = (char) code;
                buffer.append(ch);
            }
            
            responseString = buffer.toString();
        } catch (Exception e) {
            // Connection errors leave the response empty
        }
        
        finally {
            if (iStream != null) {
                iStream.close();
            }
            if (sCon != null) {
                sCon.close();
            }
        }
        
        return responseString;
    }

}
