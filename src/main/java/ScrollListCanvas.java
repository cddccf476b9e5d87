/*
 * Shows a full-screen scrollable text list with a title bar and a Back label, where each item's
 * type marks it as a heading ("B") or an ordinary row. screenType picks the fonts, the indent of
 * ordinary rows and the screen that Back returns to. The constructor measures the widest item once
 * so keyPressed can bound horizontal scrolling, and paint draws from topIndex and scrollX, the
 * values the arrow keys change.
 */
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public final class ScrollListCanvas extends Canvas {

	private Vector items = null, types = null;
	private int itemCount = 0, selectedIndex = 0, topIndex = 0, scrollX = 0,
			maxTextWidth = 0, indent = 0;
	private String title = null, screenType = null;
	MainMidlet midlet = null;

	public ScrollListCanvas(String title, Vector items, Vector types, String screenType,
			MainMidlet midlet) {
		setFullScreenMode(true);
		this.midlet = midlet;
		this.title = title;
		this.items = items;
		this.types = types;
		this.screenType = screenType;
		// items and types are read with the same index, so types needs at least as many elements
		// as items.
		this.itemCount = items.size();
		
		// Headings are measured in bold medium and other rows in bold small, giving maxTextWidth
		// in pixels as the right-scroll limit.
		for (int i = 0; i < itemCount; i++)
			if (types.elementAt(i).toString().trim().toUpperCase().equals(
					"B")) {
				if (Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_MEDIUM)
							.stringWidth(items.elementAt(i).toString().trim()) > maxTextWidth)
					this.maxTextWidth = Font.getFont(Font.FACE_PROPORTIONAL,
							Font.STYLE_BOLD, Font.SIZE_MEDIUM).stringWidth(
							items.elementAt(i).toString().trim());
			} else {
					if (Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_SMALL)
							.stringWidth(items.elementAt(i).toString().trim()) > maxTextWidth)
					this.maxTextWidth = Font.getFont(Font.FACE_PROPORTIONAL,
							Font.STYLE_BOLD, Font.SIZE_SMALL).stringWidth(
							items.elementAt(i).toString().trim());
			}
	}

	public final void paint(Graphics g) {
		int y = 28;
		g.setColor(225, 241, 255);
		g.fillRect(0, 0, getWidth(), getHeight());
		g.setColor(33,102,175);
		g.translate(5, 10);
				
		// Rows are drawn from topIndex at baselines 28, 42, 56 and so on, 14 pixels apart; rows
		// below the screen are clipped.
		for (int i = topIndex; i < itemCount; i++) {
			g.setColor(33,102,175);
			if (types.elementAt(i).toString().trim().toUpperCase().equals(
					"B")) {
				// screenType is compared by reference here, so it matches only when the caller
				// passed the same interned string, such as a literal.
				if (screenType == "SeriesSchedule") {
					g.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD,
							Font.SIZE_SMALL));
				} else if (screenType == "MatchSummary"){
					g.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD | Font.STYLE_UNDERLINED,
							Font.SIZE_SMALL));
				}
				indent=0;
			} else{
				if (screenType == "SeriesSchedule") {
					g.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_UNDERLINED,
						Font.SIZE_SMALL));
					indent=20;
				} else if (screenType == "MatchSummary"){
					g.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN,
						Font.SIZE_SMALL));
					indent=0;
				}
				
			}
			g.drawString(items.elementAt(i).toString().trim(), 5 - scrollX + indent, y, Graphics.LEFT
					| Graphics.BASELINE);
			y += 14;
		}
		
		// The title bar is painted after the rows so it covers any row under it, and -5, -10 undo
		// the translate to reach the screen corner.
		g.setColor(33,102,175);
		g.fillRect(-5, -10, getWidth(), 16);
		g.setColor(255, 255, 255);
		g.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD,
				Font.SIZE_SMALL));
		g.drawString(title, getWidth() / 2 - 5, -8, Graphics.HCENTER
				| Graphics.TOP);
		
			if(MainMidlet.bottomBarIcon!=null)
				g.drawImage(MainMidlet.bottomBarIcon, 0 - g.getTranslateX(), getHeight()
						- MainMidlet.bottomBarIcon.getHeight() - g.getTranslateY(), Graphics.LEFT
						| Graphics.TOP);
				
			g.setColor(0x000000);
			g.setFont(Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD,
					Font.SIZE_SMALL));
			g.drawString("Back", getWidth() - g.getFont().stringWidth("Back")
					- 5 - g.getTranslateX(), getHeight()
					- MainMidlet.downwardButtonIcon.getHeight() + 2 - g.getTranslateY(), Graphics.LEFT | Graphics.TOP);		
	}

		
	protected final void keyPressed(int keyCode) {
		switch (keyCode) {
		case -7:// Back
			LiveScoreCanvas.cancelled = true;
			if (screenType.equals("SeriesSchedule"))
				MainMidlet.state.showSelectionList();
			else if (screenType.equals("MatchSummary"))
				MainMidlet.state.showMatchMenu();
			break;
		}

		switch (getGameAction(keyCode)) {
		case Canvas.UP:
			if (topIndex > 0) {
				topIndex--;
			}
			if (selectedIndex > 0) {
				selectedIndex--;
			}
			repaint();
			break;

		case Canvas.LEFT:
			if (scrollX > 4) {
				scrollX -= 5;
				repaint();
			}
			break;
		case Canvas.DOWN:
			// Stops once topIndex reaches itemCount minus the visible row count; with a 320-pixel
			// screen and a 40-pixel bottom bar that count is (320-16-40)/16 = 16, so 30 items
			// allow topIndex up to 14.
			if (topIndex < itemCount - (((getHeight()-16-MainMidlet.bottomBarIcon.getHeight()) / 16)))
				topIndex++;
			if (selectedIndex < itemCount - 1) {
				selectedIndex++;
			}
			repaint();
			break;
		case Canvas.RIGHT:
			// Scrolls while the screen's right edge falls short of the widest item plus 5; with
			// width 240 and maxTextWidth 300 it stops at scrollX 65.
			if (scrollX + getWidth() < maxTextWidth + 5) {
				scrollX += 5;
				repaint();
			}
			break;
			
		default:
			break;

		}
	}

}
