/*
 * Application MIDlet whose constructor does all the setup, since startApp and pauseApp are empty.
 * It reads the "mobno" application property into a static field and loads icons into public static
 * images. It then creates an AdCanvas and shows a WaitScreen before calling its setup with this
 * MIDlet.
 */
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

public class MainMidlet extends MIDlet{

	protected Display 		display 			= null;
	public static Image 	updateIcon 			= null;
	public static Image 	rightButtonIcon 	= null;
	public static Image 	bottomBarIcon 		= null;
	public static Image 	logoIcon 			= null;
    public static Image     notSelectedIcon    = null;
    public static Image     selectedIcon       = null;
    public static Image     downwardButtonIcon   = null;
	
	public static LiveScoreCanvas state;
    public static String mobileNumber="";
	 public int adLoadCount;
	protected AdCanvas adCanvas 	= null;
	public MainMidlet() {
        // getAppProperty returns null when the descriptor lacks "mobno", replacing the empty
        // default.
        mobileNumber=getAppProperty("mobno");
		// A failed load ends this block silently, leaving that icon and every later one null.
		try {
			Image.createImage("/red.png");
			Image.createImage("/grey.png");
			updateIcon = Image.createImage("/update.png"); 
			rightButtonIcon = Image.createImage("/rightbutton.png"); 
			bottomBarIcon = Image.createImage("/bottombar.png");
			logoIcon = Image.createImage("/logo1.png"); 
			selectedIcon = Image.createImage("/selected.png"); 
            notSelectedIcon = Image.createImage("/notselected.png"); 
            downwardButtonIcon = Image.createImage("/downwardbtn_bg_img.png"); 
		}catch (Exception e) {
		}
		 display = Display.getDisplay(this);
		adCanvas = new AdCanvas(display,this,1);
        
		WaitScreen ws = new WaitScreen();
		display.setCurrent(ws);
		ws.setup(this);
		
	}
	public void startApp() {
	
	}
	
	public void pauseApp() { }
					
	public void destroyApp(boolean unconditional) {
		notifyDestroyed();
	}
}
