/*
 * Draws a full-screen list of text items with optional icons under a blue header, which holds a
 * scrolling ticker, and a title bar, with soft-key labels and an ad banner at the bottom. Callers
 * fill the list with addItem; keyPressed moves the selection, the horizontal scroll and the banner
 * focus. On select, the canvas either starts a query thread on MainMidlet.state behind a
 * WaitScreen or passes the index to the IndexCallback. run() repaints every 20 ms until done is
 * set, and each paint moves the ticker one pixel, so the ticker moves only while that thread runs.
 * The static ticker, score and overs are shared by every instance and set through setTicker.
 */
import java.util.Vector;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.TextField;

/**
 * Implements Runnable so that the canvas can drive its own repaint loop and splash timer on a
 * thread started from startUpdates or startLoading.
 */
public final class CricketCanvas extends Canvas implements Runnable
{
    /**
     * Used to switch to the WaitScreen once a query has been started.
     */
    private Display display;

    private Font selectFont;
    private Font itemFont;
    private Font headerFont;

    /**
     * Holds TextCount entries, each with the item text and an index into icons; the value addItem
     * returns is the entry's position here.
     */
    private Vector items;
	private String title;
    /**
     * Index into items; paint also derives the first visible row from it.
     */
    private int selected = 0;

	/**
	 * Counts horizontal steps; paint turns each step into 3 pixels.
	 */
	private int scrollX = 0;
    /**
     * Widest item text plus its 20-pixel icon column among the rows painted so far; UP and DOWN
     * reset it to 0 so the next paint measures it again.
     */
    private int maxWidth = 0;

    /**
     * Ends the loop in run() once the user leaves this screen.
     */
    public boolean done;
	Image[] icons;

    /**
     * Static, so a ticker text set through setTicker is shared by every canvas.
     */
    public static String ticker;
    public static String score="";
    public static String overs="";

    /**
     * Receives the selected index, or -1 when the right soft key backs out of a generic list.
     */
    IndexCallback listener = null;
    MainMidlet midlet = null;
    public boolean interactive = false;
    /**
     * While true, paint draws only the splash ad; run() clears it after 5 seconds.
     */
    boolean loading;

    /**
     * 0 while the list has focus, 1 while the ad banner below the list has it.
     */
    int bannerFocus=0;
	
    /**
     * X position of the ticker text; each paint moves it one pixel left.
     */
    public int tickerX = 0;
    /**
     * X position of the second ticker copy used to wrap a long ticker.
     */
    public int tickerResetX = 0;
    
    /**
     * Screen size is read once, after full-screen mode is set.
     */
    private int screenHeight=0;
    private int screenWidth=0;
    
    public CricketCanvas (String title, Display display)
    {
    	// Full-screen mode is set before reading the size, because it changes the canvas area that
    	// getHeight and getWidth report.
    	setFullScreenMode(true);
    	screenHeight = getHeight();
    	screenWidth = getWidth();
    	
        this.display = display;

        this.items = new Vector();
        this.title = title;

        this.selectFont = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN, Font.SIZE_SMALL);
        this.headerFont = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN, Font.SIZE_MEDIUM);
        this.itemFont = MainMidlet.state.plainFont;

        this.selected = 0;

        done = false;
        
        // The default text is used only when no ticker exists yet, so a text already set through
        // setTicker carries over to a new canvas.
        if(ticker==null)
        {
        	ticker = "Live Cricket Updates         Live Cricket Updates         ";
        }
        
        // A missing or empty score or overs value becomes a single space, so the score line always
        // has something to draw.
        if(score==null||score==""){
        	score=" ";
        }
        
        if(overs==null||overs==""){
        	overs=" ";
        }
        
        // The ticker starts at the right edge and scrolls in from there.
        tickerX = getWidth();
    }
    
    /**
     * A non-interactive canvas switches the shared state into live mode and an interactive one
     * switches it out, before anything is drawn.
     */
    public CricketCanvas (String title, Display display, MainMidlet midlet, boolean interactive)
    {
    	// Full Screen
    	setFullScreenMode(true);
    	screenHeight = getHeight();
    	screenWidth = getWidth();
    	
        this.display = display;

        this.items = new Vector();
        this.title = title;
		this.midlet = midlet;
		this.interactive = interactive;
		if (interactive) {
			MainMidlet.state.liveMode = false;
		} else {
			MainMidlet.state.liveMode = true;
		}

        this.selectFont = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_MEDIUM);
        this.itemFont = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL);
        this.headerFont = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL);
        // The shared plain font replaces the small item font set just above.
        this.itemFont = MainMidlet.state.plainFont;

        this.selected = 0;

        done = false;
        
        // The 5 second splash ad runs only at ad state 1, when ads are loaded and the
        // ad canvas is not finished.
        if (AdCanvas.adState == 1
			   && AdCanvas.adImages.size() > 0
			   && !midlet.adCanvas.finished) {
			startLoading();
		}
        
        // Unlike the first constructor, this one always resets the ticker text.
        CricketCanvas.ticker = "Live Cricket Updates...   Live Cricket Updates...   ";
	}
    
    public final void setListener(IndexCallback callback)
    {
        this.listener = callback;
    }
    
	public final void setIcons(Image images[])
	{
		icons = images;
	}
	
	/**
	 * Returns the new item's index: 0 on the first call, 1 on the next.
	 */
	public final int addItem(String item, int icon)
    {
		TextCount textCount = new TextCount(item, icon);
        items.addElement(textCount);
        return items.size() - 1;
    }
	
	public final void clearItems()
	{
		items.removeAllElements();
	}
	
    /**
     * The flag is set before the thread starts, so the first paint already shows the splash and
     * run() takes its 5-second path.
     */
    private void startLoading() {
		loading = true;
		new Thread(this).start();
	}
    
    /**
     * Draws, in order, the header with its ticker and soft keys, the title bar, the visible rows
     * and a footer line; while loading, it draws only the splash ad. Parts that must stay on
     * screen are drawn at x = sx, which cancels the horizontal translate.
     */
    final public void paint( Graphics g )
    { 
		// Scrolling applies only when the content is wider than the screen: with scrollX 4 the
		// offset is 12 pixels, otherwise 0.
		int sx = screenWidth > this.maxWidth ? 0 : scrollX * 3;
		if (!loading) {
			// Clamp horizontal scroll to the content width
			if (this.maxWidth != 0)
	    	{
	    		// Keeps the right edge of the content no more than 10 pixels past the screen: for
	    		// width 128, maxWidth 200 and scrollX 30, sx 90 gives 218 > 210, so sx becomes 82
	    		// and scrollX 27.
	    		if (sx + screenWidth > this.maxWidth + 10
	    		&& screenWidth < this.maxWidth)
	    		{
	    			sx = this.maxWidth - screenWidth + 10;
	    			scrollX = sx / 3;
	    		}
	    	}
			// After this translate, content x coordinates are page positions, and drawing at sx
			// lands on the left screen edge.
			g.translate( -sx, 0 );
			// Clear background
			{
			 	g.setColor( 225, 241, 255 );
    			g.fillRect( sx, 0, screenWidth,  screenHeight);
			}
			//Choose Items
			{
				// HEADER
				int y = 0;
				{
			    	// The header is one header-font line plus 2 pixels.
			    	int h = headerFont.getHeight()+ 2;
			    	g.setFont(headerFont);
			    	g.setColor(33,102,175);
			    	// Drawn from 0 with width screenWidth + sx, so after the translate it covers
			    	// the whole visible width.
			    	g.fillRect(0, y, screenWidth+sx, h );
			    	g.setColor( 255, 255, 255 );
			    	
			    	if (!title.equals("Cricket Updates") && MainMidlet.updateIcon!=null)
			    	{
						g.drawImage(MainMidlet.updateIcon, 0 ,0, Graphics.LEFT|Graphics.TOP);
			    	}
			    	
			    	if (MainMidlet.bottomBarIcon != null)
					{
						// The bottom bar is pinned to the bottom of the screen at the visible left
						// edge.
						g.drawImage(MainMidlet.bottomBarIcon, sx, (getHeight()-(MainMidlet.bottomBarIcon.getHeight())), Graphics.LEFT|Graphics.TOP);
					}
			    	
			    	// Buttons
					{
			    		g.setFont(Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD, Font.SIZE_SMALL));
	    				g.setColor ( 0x00, 0x00, 0x00 );
			    		// The right label reads Quit on the series screen and Back elsewhere,
			    		// which matches how keyPressed treats the right soft key.
			    		if(title.equals("Select Series"))
			    		{
			    			// Any exception while drawing the banner, such as elementAt throwing
			    			// for a missing index, is ignored, so the soft-key labels still draw.
			    			try
							{
				    			// Each screen uses its own banner image: index 1 here, 2 for
				    			// Select Match, 3 for Cricket Updates, and index 0 is the splash.
				    			if (AdCanvas.adImages.size() > 0)
								{
									// The banner sits above the downward button icon with a
									// 2-pixel gap.
									g.drawImage(
											(Image)AdCanvas.adImages.elementAt(1),
											0, getHeight()-MainMidlet.downwardButtonIcon.getHeight()-((Image)AdCanvas.adImages.elementAt(1)).getHeight()-2,
											Graphics.TOP|Graphics.LEFT);
									// bannerFocus 1 means focus has moved past the last item onto
									// the ad banner, which gets a red frame.
									if(bannerFocus==1)
				    				{
				    					g.setColor(255,30,0);
					    				g.drawRect(0,(getHeight()-MainMidlet.downwardButtonIcon.getHeight()-((Image)AdCanvas.adImages.elementAt(1)).getHeight()-2-2),getWidth(),(((Image)AdCanvas.adImages.elementAt(1)).getHeight()));
				    				}
								}
							}
							catch (Exception e)
							{
							}
			    			g.setColor ( 0x00, 0x00, 0x00 );
			    			g.drawString("Quit", getWidth() - g.getFont().stringWidth("Quit") - 5, (getHeight() - (MainMidlet.downwardButtonIcon.getHeight()) + 2), Graphics.LEFT|Graphics.TOP );
			    			g.drawString("Select", (10), (getHeight() - (MainMidlet.downwardButtonIcon.getHeight()) + 2), Graphics.LEFT|Graphics.TOP );
			    		}else{
			    			try
							{
				    			if (title.equals("Select Match") && AdCanvas.adImages.size() > 0)
								{
				    					g.drawImage(
												(Image)AdCanvas.adImages.elementAt(2),
												0, getHeight()-MainMidlet.downwardButtonIcon.getHeight()-((Image)AdCanvas.adImages.elementAt(2)).getHeight()-2,
												Graphics.TOP|Graphics.LEFT);
										if(bannerFocus==1)
					    				{
					    					g.setColor(255,30,0);
						    				g.drawRect(0,(getHeight()-MainMidlet.downwardButtonIcon.getHeight()-((Image)AdCanvas.adImages.elementAt(2)).getHeight()-2-2),getWidth(),(((Image)AdCanvas.adImages.elementAt(2)).getHeight()));
					    				}
								}
				    			else if (title.equals("Cricket Updates") && AdCanvas.adImages.size() > 0)
                                {
                                        g.drawImage((Image)AdCanvas.adImages.elementAt(3),0,
                                                        getHeight()-MainMidlet.downwardButtonIcon.getHeight()-((Image)AdCanvas.adImages.elementAt(3)).getHeight()-2,Graphics.TOP|Graphics.LEFT);
										if(bannerFocus==1)
                                        {
                                                g.setColor(255,30,0);
                                                g.drawRect(0,(getHeight()-MainMidlet.downwardButtonIcon.getHeight()-((Image)AdCanvas.adImages.elementAt(3)).getHeight()-2-2),getWidth(),(((Image)AdCanvas.adImages.elementAt(3)).getHeight()));
                                        }
                                }

							}
							catch (Exception e)
							{
							}
			    			g.setColor ( 0x00, 0x00, 0x00 );
			    			g.drawString("Back", getWidth() - g.getFont().stringWidth("Back") - 5, (getHeight() - (MainMidlet.downwardButtonIcon.getHeight()) + 2), Graphics.LEFT|Graphics.TOP );
			    			g.drawString("Select", (10), (getHeight() - (MainMidlet.downwardButtonIcon.getHeight()) + 2), Graphics.LEFT|Graphics.TOP );
			    		}
			    		
			    		// Restores the header font, because the ticker code below measures the
			    		// ticker with g.getFont().
			    		g.setFont(headerFont);
				    }
			    	g.setColor( 255, 255, 255 );
			     	
			     	try
					{
			     		
			     		// Render the ticker
				    	{
				    		// A ticker wider than half the screen is drawn as two copies so that
				    		// it loops without a gap; a shorter one restarts at the right edge
				    		// once it has fully left.
				    		if (g.getFont().stringWidth(ticker)>getWidth()/2) {
				    			// The second copy trails the first by the ticker's width and half
				    			// the screen, so a ticker whose width changed on the way still
				    			// wraps.
				    			if (tickerX<0 && tickerX<=-g.getFont().stringWidth(ticker))
				    			{
				    				// The first copy has fully left the screen, so it jumps to
				    				// where the second copy is now.
				    				tickerX = tickerResetX;
				    				
				    			g.drawString(ticker, (tickerX), ( 0 ), Graphics.LEFT|Graphics.TOP );
				    			}else if(tickerX <= -(g.getFont().stringWidth(ticker)-getWidth()/2)){
				    				tickerResetX = tickerX + g.getFont().stringWidth(ticker) + getWidth() - getWidth()/2;
				    				g.drawString(ticker, (tickerResetX), ( 0 ), Graphics.LEFT|Graphics.TOP );
				    				
				    				g.drawString(ticker, (tickerX), ( 0 ), Graphics.LEFT|Graphics.TOP );
				    				// Both copies move together, which keeps the gap between them
				    				// fixed at half the screen.
				    				tickerResetX--;
				    				tickerX--;
				    			}
				    			else
				    			{
				    				g.drawString(ticker, (tickerX), ( 0 ), Graphics.LEFT|Graphics.TOP );
				    				
				    			tickerX--;
				    			}
				    		}
				    		else {
				    			if (tickerX<0 && tickerX<=-g.getFont().stringWidth(ticker))
				    			{
				    				// A short ticker re-enters from the right edge.
				    				tickerX=getWidth();
				    				
				    			g.drawString(ticker, (tickerX), ( 0 ), Graphics.LEFT|Graphics.TOP );
				    			}else{
				    				g.drawString(ticker, (tickerX), ( 0 ), Graphics.LEFT|Graphics.TOP );
				    			tickerX--;
				    			}
				    		}
				    	}
			     	}
			     	catch (Exception e)
			     	{
			     	}
			     	
			     	y += h;
		     }
		    	// TITLE
			    {
			    	// The bar height comes from selectFont, while its text uses itemFont.
			    	int h = selectFont.getHeight(); 
			    	g.setFont( itemFont );
				    g.setColor(33,102,175);
				    g.fillRect(sx, y, screenWidth, h);
				    g.setColor( 255, 255, 255 );
				    
				    // The Cricket Updates screen shows the score and overs in its title bar
				    // instead of the title.
				    if (title.equals("Cricket Updates"))
				    {
				    	// The logo is drawn only when item icons are set, and centred vertically
				    	// as y + (h - logo height) / 2.
				    	if(icons!=null) g.drawImage(MainMidlet.logoIcon, sx, y+(h-MainMidlet.logoIcon.getHeight())/2, Graphics.TOP|Graphics.LEFT);
				    	
				    	if ((score!=null&&score!="")||(overs!=null&&overs!=""))
				    	{
					    	String scoreLine = score + "  " + overs + "  ";
					    	// Only x has been translated, so getTranslateY() is 0 here and the
					    	// line sits at y.
					    	g.drawString(scoreLine,sx+20, y-g.getTranslateY(),Graphics.LEFT|Graphics.TOP );
				    	}
				    }
				    else
				    {
				    	g.setColor( 255, 255, 255 );
				    	if(icons!=null) g.drawImage(MainMidlet.logoIcon, sx, y+(h-MainMidlet.logoIcon.getHeight())/2, Graphics.TOP|Graphics.LEFT);
				    	g.drawString(title,sx+20, y,Graphics.LEFT|Graphics.TOP );
					}
			    	
			    	y += h;
			    }
			    g.setColor(33,102,175);
			    // ITEMS
			    {
			    	int h = 0;
			    	g.setFont(itemFont);
			    	
			    	h = itemFont.getHeight();
				    // Rows that fit below the header and title: with height 160, y 30 and row
				    // height 13, that is 10.
				    int lineCount = (screenHeight-y) / h;
				    int size = items.size();
				    int bigWidth = 0;
				    
				    // Shifts the list 5 pixels right and down; this translate stays in effect for
				    // the footer drawn after it.
				    g.translate( 5,5 );
		
				    int minIndex = 0;
				    
				    // Scrolls so that the selected row is the last visible one: with 10 rows and
				    // selected 12, drawing starts at item 3.
				    if ( selected > lineCount - 1 ) minIndex = selected - lineCount + 1;
				    for (int i = minIndex; i < size; i++ )
			        {
			    		
			    		// The underline marks the selection only while the list, not the banner,
			    		// has focus.
			    		if (i == selected && bannerFocus==0) 
			    		{
			    			g.setFont(MainMidlet.state.underlinedFont);
			    		} else {
			    			g.setFont(itemFont);
			    		}
			    		
			    		// Each item's icon is an index into icons, so it must be in range
			    		// whenever icons is set.
			    		if(icons!=null) g.drawImage(icons[((TextCount)items.elementAt(i)).icon], 0, y+(h-icons[((TextCount)items.elementAt(i)).icon].getHeight())/2, Graphics.TOP|Graphics.LEFT);
			    		g.drawString( ((TextCount)items.elementAt(i)).text, 20, y ,Graphics.LEFT|Graphics.TOP );
			    		// The 20 pixels cover the icon column in front of the text.
			    		bigWidth = itemFont.stringWidth( ((TextCount)items.elementAt(i)).text ) + 20;
			    		this.maxWidth = bigWidth > this.maxWidth ? bigWidth : this.maxWidth;
			    		
			    		y += h;
				    	// Stops once a row has been drawn past the bottom of the screen.
				    	if (y > screenHeight)
			    		{
			    			break;
			    		}
			        }
		
				    g.setColor( 0, 0, 64 );
			    }
			    	
			    g.setColor( 0, 0, 64 );
		
				// Footer
				{
			    	g.drawLine(0, screenHeight - 1, screenWidth+this.maxWidth, screenHeight - 1);
			    	g.setFont(MainMidlet.state.plainFont);
			    	g.setColor( 255, 255, 255 );
			    	title.equals("Cricket Updates");
				}
				return;
			}
		} else {
			// Splash ad while loading
			if (AdCanvas.adImages.size() > 0) {
				// The splash is ad image 0, drawn at the top-left corner.
				g.drawImage(
					(Image) AdCanvas.adImages.elementAt(
								0),
								0, 0,
								Graphics.TOP|Graphics.LEFT
				);
			}
		}
    }
    
    /**
     * Handles the raw soft-key codes -6 and -7 in the switch, then checks game actions separately,
     * so the list can also be driven with the direction keys and FIRE.
     */
    protected final void keyPressed( int keyCode )
    {	
    	switch (keyCode)
    	{
    	case -6: //Left soft key
			{
				// With the banner focused, the left soft key asks the platform to open the service
				// URL; any failure is ignored.
				if (bannerFocus == 1)
				{
					try {
						LiveScoreCanvas.midletInstance.platformRequest(LiveScoreCanvas.serviceUrl);
					} catch (Exception e) {
					}
				}
				
				// The Recommend item opens a phone-number form instead of selecting; screen 2
				// tells the shared state which screen is current.
				if(((TextCount)this.items.elementAt(this.selected)).text.equals("Recommend") && bannerFocus == 0){
					MainMidlet.state.screen=2;
					try{
						MainMidlet.state.recommendForm=new Form("Recommend A Friend...");
				    	 // The TextField constructor throws IllegalArgumentException when the
				    	 // initial text breaks its size or input limits. The catch shows an
				    	 // alert instead.
				    	 MainMidlet.state.mobileField=new TextField("Enter Mobile Number(Skyline Subscribers Only)","98",10,TextField.PHONENUMBER);
				    	 MainMidlet.state.recommendForm.append(MainMidlet.state.mobileField);
				    	 // The Send and Back commands are created once and reused by each new
				    	 // form.
				    	 if(MainMidlet.state.sendCommand==null)
	               		 {
	               			 MainMidlet.state.sendCommand=new Command("Send",Command.OK,4);
	               		 }
	               		 if(MainMidlet.state.cancelCommand==null)
	               		 {
	               			 MainMidlet.state.cancelCommand=new Command("Back",Command.CANCEL,4);
	               		 }
	               		MainMidlet.state.recommendForm.addCommand(MainMidlet.state.sendCommand);
	               		MainMidlet.state.recommendForm.addCommand(MainMidlet.state.cancelCommand);
	               		 // The shared state handles Send and Back on this form.
	               		 MainMidlet.state.recommendForm.setCommandListener(MainMidlet.state);
	               	     MainMidlet.state.display.setCurrent(MainMidlet.state.recommendForm);
					}catch(IllegalArgumentException e)
	      			{
	      				MainMidlet.state.alertScreen=new Alert("Messege","Number should be less than 10 Digits",null,AlertType.ERROR);
	      				MainMidlet.state.alertScreen.setTimeout(Alert.FOREVER);
	        			MainMidlet.state.display.setCurrent(MainMidlet.state.alertScreen);
	      			}
					// Leaves the switch without selecting, but the game-action checks below still
					// run.
					break;
				}
				
				// If we are on series screen then get updates otherwise report the selected index
				if (this.title.equals("Select Series") && bannerFocus == 0)
				{
					if (midlet.adLoadCount <= 1) {
						midlet.adCanvas.startAdLoad(2);
					}
					// screen, requestType and query are set before the state thread starts, so its
					// run() sees the chosen series.
					MainMidlet.state.screen=1;
				MainMidlet.state.requestType = 0;
				MainMidlet.state.query = ((TextCount)this.items.elementAt(this.selected)).text;
				WaitScreen ws;
	         	ws = new WaitScreen();
	         	ws.setup(midlet);
				this.display.setCurrent(ws);
				(new Thread(MainMidlet.state)).start();
				this.done = true;
				}
				else if (bannerFocus == 0)
				{
					try{
						if (this.selected != -1) this.items.elementAt(this.selected);
					} 
					catch(Exception e){}
					
					// listener must be set on any screen other than Select Series, or this call
					// throws.
					this.listener.onIndex(this.selected);
					this.done = true;
					// midlet is null for canvases built with the first constructor, hence the
					// check.
					if (midlet!=null && midlet.adLoadCount == 2) midlet.adCanvas.startAdLoad(3);
				}
			}
    		break;
    		
    	case -7: //Right soft key
    		if (this.title.equals("Select Series"))
    		{
    		// If we are on series screen then quit
    			this.midlet.destroyApp( true );
    		}else if(this.title.equals("Select Match")){
    			// Marks the ad canvas finished before returning to the series list.
    			midlet.adCanvas.finished = true;
					MainMidlet.state.showSeriesList();
					done = true;
    		}
    		else if (this.title.equals("Cricket Update") && !interactive)
    		{
    			MainMidlet.state.showSeriesList();
    		}
    		else
    		{
    			// Leaves live mode and reports -1 to the listener.
    			MainMidlet.state.liveMode = false;
				this.listener.onIndex( -1 );
				done = true;
    		}
    		break;
    	}
    	
    	
    	if (this.getGameAction( keyCode ) == Canvas.UP) {
    		if(bannerFocus == 1)
    		{
    			// UP from the banner gives focus back to the list, and the selection then moves up
    			// if it can.
    			bannerFocus = 0;
    		}
    		if (this.selected > 0)
    		{
    			this.maxWidth = 0;
				this.selected--;				
				this.repaint();
			}
    	}
    	if (this.getGameAction( keyCode ) == Canvas.DOWN ) {
			// DOWN on the last item moves focus to the banner instead of past the end.
			if (this.selected < this.items.size()-1) {
				this.maxWidth = 0;
				this.selected++;
				this.repaint();
			} else {
				// DOWN on the last item moves focus onto the banner. UP gives focus back to the
				// list.
				bannerFocus = 1;
				this.repaint();
			}
    	}
    	if (this.getGameAction(keyCode) == Canvas.LEFT )
    	{
    		// scrollX never drops below 0; paint limits it on the right.
    		if (this.scrollX > 0)
    		{
    			this.scrollX--;
    			this.repaint();
    		}
    	}
    	if (this.getGameAction(keyCode) == Canvas.RIGHT )
    	{
    		this.scrollX++;
    		this.repaint();
    	}
    	// FIRE does what the left soft key does, but picks the query path by interactive instead
    	// of by title, and returns after the Recommend form.
    	if (this.getGameAction( keyCode ) == Canvas.FIRE  ) {
    		if (bannerFocus == 1)
			{
				try {
					LiveScoreCanvas.midletInstance.platformRequest(LiveScoreCanvas.serviceUrl);
				} catch (Exception e) {
				}
	    	}
			
    		if(((TextCount)this.items.elementAt(this.selected)).text.equals("Recommend") && bannerFocus == 0){
				MainMidlet.state.screen=2;
				try{
					MainMidlet.state.recommendForm=new Form("Recommend A Friend...");
			    	 MainMidlet.state.mobileField=new TextField("Enter Mobile Number(Skyline Subscribers Only)","98",10,TextField.PHONENUMBER);
			    	 MainMidlet.state.recommendForm.append(MainMidlet.state.mobileField);
			    	 if(MainMidlet.state.sendCommand==null)
               		 {
               			 MainMidlet.state.sendCommand=new Command("Send",Command.OK,4);
               		 }
               		 if(MainMidlet.state.cancelCommand==null)
               		 {
               			 MainMidlet.state.cancelCommand=new Command("Back",Command.CANCEL,4);
               		 }
               		MainMidlet.state.recommendForm.addCommand(MainMidlet.state.sendCommand);
               		MainMidlet.state.recommendForm.addCommand(MainMidlet.state.cancelCommand);
               		 MainMidlet.state.recommendForm.setCommandListener(MainMidlet.state);
               	     MainMidlet.state.display.setCurrent(MainMidlet.state.recommendForm);
				}catch(IllegalArgumentException e)
      			{
      				MainMidlet.state.alertScreen=new Alert("Messege","Number should be less than 10 Digits",null,AlertType.ERROR);
      				MainMidlet.state.alertScreen.setTimeout(Alert.FOREVER);
        			MainMidlet.state.display.setCurrent(MainMidlet.state.alertScreen);
      			}
				return;
			}
    		
    		// If we are on series screen then get updates otherwise report the selected index
	    	if (this.interactive && bannerFocus == 0) {
					if (midlet.adLoadCount <= 1) {
						midlet.adCanvas.startAdLoad(2);
					}
	    		MainMidlet.state.screen=1;
				MainMidlet.state.requestType = 0;
				MainMidlet.state.query = ((TextCount)this.items.elementAt(this.selected)).text;
				WaitScreen ws;
	         	ws = new WaitScreen();
	         	ws.setup(midlet);
				this.display.setCurrent(ws);
				(new Thread(MainMidlet.state)).start();
				this.done = true;
			} else if (bannerFocus==0) {
				
				try{
					if (this.selected != -1) this.items.elementAt(this.selected);
				} 
				catch(Exception e){}
				
				this.listener.onIndex(this.selected);
				this.done = true;
				if (midlet!=null && midlet.adLoadCount == 2) midlet.adCanvas.startAdLoad(3);
			}
        
    	}
	}
    
    /**
     * Starts the repaint loop and always returns 0.
     */
    public final int startUpdates()
    {
    	Thread thread = new Thread( this );
    	thread.start();
    	return 0;
    }
	
    /**
     * With loading set, the same thread shows the splash for 5 seconds and then goes on into the
     * repaint loop, so no second thread is needed.
     */
    public final void run()
    {
    	if (loading) {
    		try 
			{
    			Thread.sleep(5000);
			}  
			catch(InterruptedException ie) {}
			
			// Flip screen
			loading = false;
			repaint();
			
    	}
    	
    	
		while ( !done )
		{
			try
			{
				// A 20 ms pause gives at most about 50 repaints a second, so the ticker moves at
				// most about 50 pixels a second.
				Thread.sleep( 20 );
				this.repaint();
			}  catch (Exception e) {}
		}
	}

	public static void setTicker(String text,String score,String overs) {
		// The lock is taken on the String held in ticker at call time; score and overs are then
		// set without it.
		synchronized(ticker) {
			ticker = text;
		}
		CricketCanvas.score = score;
		CricketCanvas.overs = overs;
	}
}
