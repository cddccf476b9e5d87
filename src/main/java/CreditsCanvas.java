/*
 * Shows a full-screen canvas in one of two modes chosen by the constructor: mode 4 scrolls a fixed
 * list of credit lines upward inside a ten-line window under a heading, and mode 3 draws a still
 * block of key-usage help. The constructor builds the fonts and the lines and then makes the
 * canvas current, so creating it is enough to show it. In mode 4, paint and run drive each other:
 * each paint starts a thread whose run sleeps, advances scrollY by one and repaints. The soft
 * command and the end of the scroll both return to MainMidlet.state.
 */
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

final class CreditsCanvas extends Canvas implements CommandListener,
		Runnable {

	Display display = null;
	MainMidlet midlet = null;
	/**
	 * offsetX is not changed in this class, so it stays 0; scrollY is the upward scroll in pixels
	 * in mode 4 and a running line offset in mode 3; screenWidth is read once, when the object is
	 * created, and is used to centre every string.
	 */
	int offsetX = 0, blockHeight = 0, scrollY = 0, screenWidth = getWidth(),
			mode;
	Command skipCommand = null;
	Font headingFont = null, footerFont = null, textFont = null;
	Vector lines = null;

	public CreditsCanvas(MainMidlet midlet, Display display, String text,
			int mode) {
		getHeight();
		setFullScreenMode(true);
		this.midlet = midlet;
		this.display = display;
		this.mode = mode;
		String command = null;
		// Mode 3 labels the command Exit and every other mode labels it Skip; either way it is the
		// one EXIT command that commandAction handles.
		if (mode == 3)
			command = "Exit";
		else
			command = "Skip";
		skipCommand = new Command(command, Command.EXIT, 0);
		this.addCommand(skipCommand);
		this.setCommandListener(this);

		// Initialize Font Information for Displaying the Credits
		headingFont = Font.getFont(Font.FACE_SYSTEM,
				Font.STYLE_BOLD | Font.STYLE_ITALIC | Font.STYLE_UNDERLINED, Font.SIZE_LARGE);
		footerFont = Font.getFont(Font.FACE_PROPORTIONAL,
				Font.STYLE_BOLD | Font.STYLE_ITALIC | Font.STYLE_UNDERLINED, Font.SIZE_MEDIUM);
		textFont = Font.getFont(Font.FACE_MONOSPACE,
				Font.STYLE_ITALIC, Font.SIZE_SMALL);
		
		// Initialize List of Items to be Displayed in Credits Screen.
		lines = new Vector();
		// Each entry, blank or not, takes one textFont line height, and the number of entries also
		// sets how long the scroll runs (see the end check in paint).
		lines.addElement("");
		lines.addElement("");
		lines.addElement("CONCEPT");
		lines.addElement("Jordan Avery");
		lines.addElement("");
		lines.addElement("");
		lines.addElement("DEVELOPING TEAM");
		lines.addElement("");
		lines.addElement("WIRELESS TEAM");
		lines.addElement("Casey");
		lines.addElement("Robin");
		lines.addElement("Taylor");
		lines.addElement("Quinn");
		lines.addElement("");
		lines.addElement("Team Lead By");
		lines.addElement("Taylor");
		lines.addElement("");
		lines.addElement("WEB TEAM");
		lines.addElement("");
		lines.addElement("Morgan");
		lines.addElement("Riley");
		lines.addElement("Jamie");
		lines.addElement("");
		lines.addElement("Team Lead By");
		lines.addElement("Morgan");
		lines.addElement("");
		lines.addElement("");
		lines.addElement("DESIGNING TEAM");
		lines.addElement("Drew");
		lines.addElement("Skyler");
		lines.addElement("Reese");
		lines.addElement("");
		lines.addElement("Team Lead By");
		lines.addElement("Drew");
		lines.addElement("");
		lines.addElement("");
		lines.addElement("Project Co-ordinator");
		lines.addElement("Drew");
		lines.addElement("");
		lines.addElement("");
		lines.addElement("----------xxx----------");
		lines.addElement("");
		lines.addElement("");
		lines.addElement("");
		lines.addElement("");
		display.setCurrent(this); // set as current Display
	}

	public final void paint(Graphics g) {
		int i;
		if (mode == 4) {
			g.setColor(255, 255, 255);
			g.fillRect(0, 0, getWidth(), getHeight());
			// blockHeight is the height of the header band, and translating by it puts the
			// scrolling text below the heading and footer drawn at the end.
			blockHeight = headingFont.getHeight()
					+ footerFont.getHeight() + textFont.getHeight();
			g.translate(offsetX, blockHeight);
			g.setColor(230, 230, 230);
			g.fillRect(
					(screenWidth - (g.getFont()
							.stringWidth("Powered by Example Labs") + 20)) / 2
							- offsetX, 0, textFont.stringWidth("Powered by Example Labs") + 40, textFont
							.getHeight() * 10);
			// Shifting up by scrollY moves the whole list; entry i sits at textHeight*i + 5, so
			// with a 12-pixel font and scrollY 30, entry 3 lands 11 pixels below the window top.
			g.translate(0, -scrollY);
			g.setFont(textFont);
			g.setColor(0, 0, 150);
			for (i = 0; i < lines.size(); i++) {
				String line = (String) lines.elementAt(i);
				g.drawString(line, (screenWidth - (g.getFont().stringWidth(
						line))) / 2, textFont.getHeight() * i + 5,
						Graphics.LEFT | Graphics.TOP);
			}
			// The two white fills mask text outside the window: the first covers everything from
			// ten text lines below the window top downward, the second clears the header band, and
			// adding scrollY cancels the scroll so both stay fixed on screen.
			g.setColor(255, 255, 255);
			g.fillRect(-offsetX,
					textFont.getHeight() * 10 + scrollY,
					getWidth(), getHeight());
			g.fillRect(-offsetX, -blockHeight + scrollY, getWidth(), 
					blockHeight);
			g.setFont(headingFont);
			g.setColor(0, 0, 150);
			g.drawString("Credits", (screenWidth - (g.getFont().stringWidth(
					"Credits"))) / 2, -blockHeight + scrollY + 5,
					Graphics.LEFT | Graphics.TOP);
			g.setFont(footerFont);
			g.drawString("Powered by Example Labs", (screenWidth - (g.getFont()
					.stringWidth("Powered by Example Labs"))) / 2, -blockHeight
					+ scrollY + headingFont.getHeight() + 5, Graphics.LEFT
					| Graphics.TOP);

			// Each paint starts one thread whose run waits 100 ms, increments scrollY and
			// repaints, so the text climbs one pixel per frame.
			new Thread(this).start(); // Start Animation
			// After the loop i equals lines.size(), so with 45 entries the canvas hands back to
			// MainMidlet.state once scrollY exceeds 450.
			if (scrollY > i * 10) { // After the scrolling of all list items
				// show the main screen
					display.setCurrent(MainMidlet.state);
			}
		} else if (mode == 3){
			// No animation thread is started in this mode, so the help text stays still until the
			// command is used.
			scrollY = 0;
			g.setFont(Font.getFont(Font.FACE_SYSTEM,
					Font.STYLE_PLAIN,
					Font.SIZE_SMALL));
			g.setColor(225, 241, 255);
			g.fillRect(0, 0, getWidth(), getHeight());
			g.setColor(0, 0, 64);

			// Every help line takes its x position from the width of the widest line, so all lines
			// share one left edge and are centred as a block.
			g.drawString("Use the ARROW buttons",
					(screenWidth - (g.getFont().stringWidth(
							"Press JOYSTICK or FIRE or OK"))) / 2, -blockHeight
							+ scrollY + 10, Graphics.LEFT | Graphics.TOP);
			// scrollY starts again from 0 on each paint, and blockHeight stays 0 in this mode.
			scrollY += headingFont.getHeight();
			g.drawString("or JOYSTICK to scroll",
					(screenWidth - (g.getFont().stringWidth(
							"Press JOYSTICK or FIRE or OK"))) / 2, -blockHeight
							+ scrollY + 10, Graphics.LEFT | Graphics.TOP);
			scrollY += headingFont.getHeight();
			g.drawString("through the page,",
					(screenWidth - (g.getFont().stringWidth(
							"Press JOYSTICK or FIRE or OK"))) / 2, -blockHeight
							+ scrollY + 10, Graphics.LEFT | Graphics.TOP);
			scrollY += headingFont.getHeight();
			g.drawString("or through the options.",
					(screenWidth - (g.getFont().stringWidth(
							"Press JOYSTICK or FIRE or OK"))) / 2, -blockHeight
							+ scrollY + 10, Graphics.LEFT | Graphics.TOP);
			scrollY += headingFont.getHeight();
			g.drawString("Use the \"*\" button ",
					(screenWidth - (g.getFont().stringWidth(
							"Press JOYSTICK or FIRE or OK"))) / 2, -blockHeight
							+ scrollY + 10, Graphics.LEFT | Graphics.TOP);
			scrollY += headingFont.getHeight();
			g.drawString("to tab through views.",
					(screenWidth - (g.getFont().stringWidth(
							"Press JOYSTICK or FIRE or OK"))) / 2, -blockHeight
							+ scrollY + 10, Graphics.LEFT | Graphics.TOP);
			scrollY += headingFont.getHeight();
			g.drawString("Press JOYSTICK or FIRE or OK",
					(screenWidth - (g.getFont().stringWidth(
							"Press JOYSTICK or FIRE or OK"))) / 2, -blockHeight
							+ scrollY + 10, Graphics.LEFT | Graphics.TOP);
			scrollY += headingFont.getHeight();
			g.drawString("to use one option.",
					(screenWidth - (g.getFont().stringWidth(
							"Press JOYSTICK or FIRE or OK"))) / 2, -blockHeight
							+ scrollY + 10, Graphics.LEFT | Graphics.TOP);			
			scrollY += headingFont.getHeight();
		}	
	}

	public final void run() {
		// Try to slow down the scroll speed
		try {
			Thread.sleep(100);
		} catch (Exception e) {
			// ignore
		}
		// Increment the move up counter
		scrollY++;
		// And schedule a repaint
		repaint();
	}

	/**
	 * Only this canvas's own command is acted on; once MainMidlet.state is shown, repaint has no
	 * effect here, which ends the mode 4 loop.
	 */
	public final void commandAction(Command c, Displayable d) {
		if (c == skipCommand) {
			display.setCurrent(MainMidlet.state);
		}
	}
}
