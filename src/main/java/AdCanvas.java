import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Advert screen. Mode 0 centres a bundled image; mode 1 draws downloaded images along the bottom.
 */
final class AdCanvas extends Canvas implements CommandListener, Runnable {
	
	MainMidlet midlet=null;
	
	private Command exitCommand = null;
	
	protected int screenMode = 0;
	
	private Image adImage = null;
	
	private String adUrl = "";

	protected static Vector adImages = null;
	
	private byte[] adData=null;
	
	protected FetcherHolder dataSource = null;
	protected Display display = null;
	boolean adLoaded;
	boolean finished;
	
	static int adState = 0;
	/**
	 * Constructor
	 * @param display
	 * @param midlet
	 */
	public AdCanvas(Display display, MainMidlet midlet, int screenMode){

		this.midlet = midlet;
		this.screenMode = screenMode;
		this.display  = display;
		exitCommand = new Command("Exit", Command.EXIT, 0);
		
		setFullScreenMode(true);
		
		try{
			adImage = Image.createImage("/full-screen-ad.png");
		}
		catch(Exception ex){
		}
		
		startAdLoad(screenMode);
	}
	
	/**
	 * Thread for advertisement fetching
	 */
	
	protected final void startAdLoad(int screenMode){
		this.screenMode = screenMode;
		// The query carries the screen mode, MainMidlet's mobile number and the current match id.
		adUrl = "http://203.0.113.10/app/getadvertisement.aspx?Size=B&Series=champions-trophy&screenmode=" + this.screenMode +"&mobno="+MainMidlet.mobileNumber+"&mid="+ScoreFetcher.matchId;
		new Thread(this).start();
	}
	
	private void parseAd(){
		try{
			
			int startIndex=0;
			// Room for 20 images. A 21st <IMG> tag throws, and the catch below ends parsing.
			int[] startIndexArray=new int[20];
			int[] endIndexArray = new int[20];
			int count=0; // holds the number of images found
			int i,j;
			String temp;
			byte[][] innerImages = null;
			
			// The list is only reset on the first load; later loads append to it.
			if(midlet.adLoadCount == 0){
				adImages = new Vector();
			}
			if(adData!=null){
			
				// Offsets found in this String are used to index adData, so it is decoded one char
				// per byte.
				temp=new String(adData, "ISO-8859-1");
				
				while(temp.indexOf("<IMG>", startIndex)	!= -1){
					startIndexArray[count] = temp.indexOf("<IMG>", startIndex) + 5; // 5 is length of <IMG>
					endIndexArray[count]   = temp.indexOf("</IMG>", startIndex);
					startIndex = endIndexArray[count] + 6;
					count++;
				}
				
				if(count != 0) {
					innerImages = new byte[count][]; // one buffer per image
				}
				
				// copy the bytes of each image into its own buffer
				for(i=0; i<count; i++){
					innerImages[i] = new byte[endIndexArray[i]-startIndexArray[i]];
					j=0;
					for(startIndex = startIndexArray[i]; startIndex<endIndexArray[i]; startIndex++){
						innerImages[i][j] = adData[startIndex];
						j++;
					}
					adImages.addElement(Image.createImage(innerImages[i], 0, innerImages[i].length));
				}
				adState = 1;
				
				// Steps adLoadCount from 0 to 1, 2, 3; it stays at 3 after that.
				if(midlet.adLoadCount == 0)
					midlet.adLoadCount = 1;
				else if(midlet.adLoadCount == 1)
					midlet.adLoadCount = 2;
				else if(midlet.adLoadCount == 2)
					midlet.adLoadCount = 3;
				
				
				// create the live score screen
				if(screenMode == 1)
					MainMidlet.state = new LiveScoreCanvas(display, midlet, MainMidlet.mobileNumber);
			}
			// adState is 1 after a parse and 2 when no data arrived.
			if(adData==null){
				adState=2;
			}
		}
		catch(Exception ex){
			// A response that cannot be parsed is treated as no advertisement.
			if(screenMode == 1)
				MainMidlet.state = new LiveScoreCanvas(display, midlet, MainMidlet.mobileNumber);
		}
	}
	
	/**
	 * Method that displays the advertisement
	 * @param g
	 */
	public final void paint(Graphics g){
		if(screenMode == 0 && adImage != null) {
			g.setColor(255,255,255);
			g.fillRect(0, 0, getWidth(), getHeight());
			g.drawImage(adImage, (getWidth() - adImage.getWidth())/2, (getHeight()-adImage.getHeight())/2, Graphics.LEFT | Graphics.TOP);
		}
		else if(screenMode == 1 && adImages != null){
			g.setColor(255,255,255);
			g.fillRect(0, 0, getWidth(), getHeight());
			// Every image is drawn 34 px above the bottom edge, so later ones cover earlier ones.
			for(int i=0; i<adImages.size(); i++)
				g.drawImage((Image)adImages.elementAt(i), 0, getHeight()-34, Graphics.LEFT | Graphics.TOP);
		}
	}
	
	/**
	 * Method to implement CommandListener
	 * @param c
	 * @param d
	 */
	public final void commandAction(Command c, Displayable d){
		
	}
	
	/**
	 * Run method
	 */
	public final void run() {
		try {
			if(dataSource == null){
				dataSource = new FetcherHolder();
			}
			
		// With no data at start (mode 1), the live score screen is created directly and parsing is
		// skipped.
		adData = ScoreFetcher.downloadBytes(adUrl);
		if (adData!=null){
		parseAd();
		}
		else if(screenMode == 1){
			// no advertisement received
			MainMidlet.state = new LiveScoreCanvas(display, midlet, MainMidlet.mobileNumber);			 
		}
	}
	catch (Exception e) {
		e.printStackTrace();
		}
	}
}
