/*
 * Draws a full-screen wait display: a title, an image, "Please Wait..." and a row of square
 * outlines, with a filled square that steps along the row every 200 ms. The constructor starts an
 * endless animation thread. setup must run before the first paint, because paint uses the image
 * and font it loads and the row height it takes from MainMidlet.downwardButtonIcon. The right soft
 * key and the Exit command both destroy the midlet.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

final class WaitScreen extends Canvas implements CommandListener, Runnable {
	
	private int offsetX = 0;
	private int offsetY = 0;
	private int dotX = 0, dotY=0;
	private int animX = 0;
	/**
	 * Provisional value; setup replaces it once the screen's icons are known.
	 */
	private int dotRowY = (getHeight() - 20);
	private int spacing=15; // spacing between the dots
	private Thread animThread = null;
	
	private Command exitCommand = null;
	
	private Image waitImage = null;
	
	private Font font = null;
	
	MainMidlet midlet = null;
	
	public WaitScreen(){
		
		setFullScreenMode( true );
		
		animThread = new Thread(this); 
		animThread.start();

	}
	
	public final void setup(MainMidlet midlet){
		this.midlet = midlet;
		dotRowY = getHeight() - MainMidlet.downwardButtonIcon.getHeight()*2;
		exitCommand = new Command("Exit", Command.EXIT, 0);
		setCommandListener(this);
		try {
			waitImage = Image.createImage("/pleasewait.png");
		}
		catch(Exception ex){
			
		}
		
		font = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_MEDIUM);
		
		// Starts one pixel inside the first outline, so the 7×7 fill sits inside the 8×8 square.
		animX = (getWidth()/2 - 3*spacing)+1;
		dotY = dotRowY+1;
	}
	
	public final void paint(Graphics g){
		
		g.setColor(225,241,255);
		g.fillRect( 0, 0, getWidth(), getHeight() );
		
		g.setColor(  33, 102, 172 );
		g.setFont(font);
		g.drawString( "Live Cricket Update", (getWidth() / 2 - 4*spacing),16, Graphics.LEFT | Graphics.TOP );
		g.drawImage(waitImage, getWidth() / 2 - 4*spacing, 16 + font.getHeight()+waitImage.getHeight(), Graphics.LEFT | Graphics.TOP);
		g.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL));
		g.drawString("Please Wait...", getWidth() / 2 - 3*spacing, dotRowY-16, Graphics.LEFT | Graphics.TOP);
		
		if( MainMidlet.bottomBarIcon != null ){
			g.drawImage( MainMidlet.bottomBarIcon, 0 - g.getTranslateX(), getHeight() - MainMidlet.bottomBarIcon.getHeight() - g.getTranslateY(), Graphics.TOP | Graphics.LEFT );
		}
		g.setColor(0);
		g.setFont(Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD, Font.SIZE_SMALL));
		
		g.drawString("Quit", getWidth() - g.getFont().stringWidth("Quit") - 5 - g.getTranslateX(), getHeight() - MainMidlet.downwardButtonIcon.getHeight() + 2 - g.getTranslateY(), Graphics.TOP|Graphics.LEFT);
		g.setColor(  33, 102, 172 );
		
		// The outlines sit 23 pixels apart (8 plus spacing) across 90 pixels; for a width of 240
		// they start at 75, 98, 121 and 144, and 167 ends the loop.
		for(dotX=(getWidth()/2 - 3*spacing); dotX<(getWidth()/2+3*spacing); ){
			g.drawRect ( dotX, dotRowY, 8,8 );
			dotX = dotX+8+spacing;
		}
		g.setColor( 33, 102,  172 );
		g.fillRect( animX,  dotY,  7, 7 );
		
	}
	
	protected final void keyPressed(int keyCode){
	
		switch(keyCode){
		// Raw key code for the right soft key, handled before the game actions.
		case -7: // right soft key
			midlet.destroyApp(true);
			break;
		}
		
		if( getGameAction( keyCode ) == UP ){
			offsetY += 5;
			repaint();
		}
		
		if( getGameAction( keyCode ) == DOWN ){
			offsetY -= 5;
			repaint();
		}
		
		if( getGameAction( keyCode ) == LEFT ){
			offsetX += 5;
			repaint();
		}
		
		if( getGameAction( keyCode ) == RIGHT ){
			offsetX -= 5;
			repaint();
		}
	}
	
	public final void commandAction(Command c, Displayable d){
		if(c == exitCommand) {
			midlet.destroyApp(true);
		}
	}
	
	public final void run() {
		while (true){
			try {
				// Moves the fill one outline to the right and wraps past the row's end; for a
				// width of 240 it steps 76, 99, 122, 145, and 168 exceeds 165, so it returns to
				// 76.
				animX = animX + 8 + spacing;
				
				if(animX > (getWidth()/2+3*spacing))
					animX = (getWidth()/2 - 3*spacing)+1;
				
				Thread.sleep(200);
				repaint();
			}
			catch (Exception e) {
				
			}
		}
	}
}
