/*
 * Shows one innings' bowling figures on a full-screen canvas. The constructor starts a background
 * thread whose run method fetches a tagged text block for the innings index. It pulls the card
 * title and up to eleven bowlers' overs, maidens, wickets, runs and bowling-now flags into
 * parallel arrays, then asks for a repaint. The paint method reads those arrays and playerCount on
 * the UI thread, drawing two rows per bowler under a fixed header, column strip and Bat/Bowl
 * footer tabs, and in bowling mode it animates the shared ticker text by requesting another
 * repaint after each frame. Key presses scroll the rows vertically, return to the match menu, or
 * open an InningsCanvas for the previous innings index.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

// ScorecardCanvas – Canvas displaying the bowling card of a team
final class ScorecardCanvas extends Canvas implements Runnable {

    // Offsets for scrolling
    int offsetX;
    /**
     * offsetY stays at or below zero, because UP adds 5 only while it is negative and DOWN
     * subtracts 5. The rows move up as it falls, while the header and footer subtract it back out
     * to stay fixed.
     */
    int offsetY;

    // Menu index of this innings; 1 is the first innings
    int inningsIndex;

    // Reference to display and main midlet
    Display display;
    MainMidlet midlet;

    // Thread for loading data
    Thread thread;

    // Fonts for drawing
    Font bodyFont;
    Font headerFont;

    // Loaded status and message shown while not loaded
    boolean loaded;
    boolean batting = false; // false = bowling, true = batting

    private int scrollPos = 0;      // X position of scrolling ticker
    private int scrollPos2 = 0;     // Secondary ticker X position
    private int screenHeight = 0;   // Screen height
    private int canvasWidth = 0;    // Canvas width

    /**
     * Holds the Graphics of the latest bowling-mode paint so redrawTicker can draw the ticker with
     * it; it is set just before that call.
     */
    public Graphics graphics = null;

    // Player data arrays for bowling
    String[] playerNames = new String[12];
    /**
     * Slot i of each array holds one bowler's values as raw strings from the feed. run fills slots
     * 0 to playerCount-1 in feed order, and at most eleven of the twelve slots are used because
     * the feed loop stops after player 11.
     */
    String[] runs = new String[12];
    String[] wickets = new String[12];
    String[] maidens = new String[12];
    String[] overs = new String[12];
    String[] bowlingNowFlags = new String[12];
    String cardTitle = "";  // Team name for bowling card

    // Number of players parsed
    int playerCount = 0;

    /**
     * Set by run when parsing fails; the next not-loaded paint shows it once and then clears it,
     * so later paints fall back to the loading text.
     */
    String message = "";

    // Constructor
    public ScorecardCanvas(Display display, MainMidlet midlet, int inningsIndex) {
        offsetX = 0;
        offsetY = 0;
        this.inningsIndex = inningsIndex;

        // Enable full-screen mode
        setFullScreenMode(true);

        // Get screen dimensions
        screenHeight = getHeight();
        // The 100 extra pixels make the background fill, title bar and footer line reach past the
        // right edge; e.g. a 176 px screen gives 276.
        canvasWidth = getWidth() + 100;

        this.display = display;
        this.midlet = midlet;

        // loaded starts true, so until run stores a bowler, paint takes the playerCount == 0
        // branch and shows the loading text with a Back label. The not-loaded branch is reached
        // only after run clears the flag.
        loaded = true;

        // Initialize fonts
        bodyFont = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL);
        headerFont = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL);

        // Initialize scrolling position
        scrollPos = getWidth();

        // Start background thread to load data
        thread = new Thread(this);
        // The thread starts last because run reads inningsIndex and the arrays, which must already
        // be set.
        thread.start();
    }

    // ----------------- Draw Ticker -----------------
    private void drawTicker(Graphics g) {
        // Text is drawn at 4 - oy so the ticker sits 4 px below the screen top whatever
        // translation paint has applied, including the scroll offset and its extra 4 px shift.
        int oy = g.getTranslateY();
        g.setColor(255, 255, 255);
        try {
            if (g.getFont().stringWidth(CricketCanvas.ticker) > getWidth() / 2) {
                // When the ticker is wider than half the screen, a second copy enters from the
                // right edge once the first copy's tail is half a screen from the left. When the
                // first copy has fully left, it takes over the second copy's position. With a
                // width of 176 and a 300 px ticker, the second copy starts at 176 when scrollPos
                // reaches -212. After 88 more frames scrollPos is -300 and becomes 88. The second
                // copy trails the first by the ticker's width and half the screen, so a ticker
                // whose width changed on the way still wraps.
                if (scrollPos < 0 && scrollPos <= -g.getFont().stringWidth(CricketCanvas.ticker)) {
                    scrollPos = scrollPos2;
                    g.drawString(CricketCanvas.ticker, scrollPos, 4 - oy, Graphics.TOP | Graphics.LEFT);
                } else if (scrollPos <= -(g.getFont().stringWidth(CricketCanvas.ticker) - getWidth() / 2)) {
                    // The second copy starts at scrollPos plus the ticker width plus W - W/2,
                    // which rounds up for an odd width (175 gives 88). It is recomputed every
                    // frame before both copies move left by one.
                    scrollPos2 = scrollPos + g.getFont().stringWidth(CricketCanvas.ticker) + getWidth() - getWidth() / 2;
                    g.drawString(CricketCanvas.ticker, scrollPos2, 4 - oy, Graphics.TOP | Graphics.LEFT);
                    g.drawString(CricketCanvas.ticker, scrollPos, 4 - oy, Graphics.TOP | Graphics.LEFT);
                    scrollPos2--;
                    scrollPos--;
                } else {
                    g.drawString(CricketCanvas.ticker, scrollPos, 4 - oy, Graphics.TOP | Graphics.LEFT);
                    scrollPos--;
                }
            } else {
                // A ticker no wider than half the screen is shown as a single copy that restarts
                // at the right edge once it has fully left the left edge; on that frame it is not
                // moved.
                if (scrollPos < 0 && scrollPos <= -g.getFont().stringWidth(CricketCanvas.ticker)) {
                    scrollPos = getWidth();
                    g.drawString(CricketCanvas.ticker, scrollPos, 4 - oy, Graphics.TOP | Graphics.LEFT);
                } else {
                    g.drawString(CricketCanvas.ticker, scrollPos, 4 - oy, Graphics.TOP | Graphics.LEFT);
                    scrollPos--;
                }
            }
        } catch (Exception e) {
            // silently ignore
        }
        // Requesting another repaint from inside paint makes the ticker advance one pixel per
        // frame for as long as paint keeps reaching this method.
        repaint();
    }

    // ----------------- Paint Method -----------------
    public final void paint(Graphics g) {
        // updateIcon's height sets the header bar height, and the column strip sits at twice that
        // height, so the rows start below both.
        int imageHeight = MainMidlet.updateIcon.getHeight();

        // All later drawing is shifted by the scroll offsets; fixed elements subtract offsetX and
        // offsetY back out.
        g.translate(offsetX, offsetY);
        g.setColor(225, 241, 255);			//set 225, 241, 255
        g.fillRect(-this.offsetX, -this.offsetY, canvasWidth, this.screenHeight);
        g.setColor(0, 0, 64);
        g.setFont(headerFont);
        int ty = bodyFont.getHeight();

        if (!this.loaded) {
            g.setColor(225, 241, 255);
            g.fillRect(-this.offsetX, -this.offsetY, getWidth(), getHeight());

            // An empty message means run has not reported a failure, so the generic loading text
            // appears near the bottom.
            if (message.equals("")) {
                g.drawString("Loading please wait..Loading..Please Wait..", 20, getHeight() - 20, Graphics.TOP | Graphics.LEFT);
            } else {
                g.drawString(message, 20, 40, Graphics.TOP | Graphics.LEFT);
                message = "";
            }
            return;
        }

        int currentY = ty + imageHeight;
        int spacing = bodyFont.getHeight();
        g.setFont(bodyFont);
        int index = 0;

        // -1 is what run sets when no bowler was stored; the row loop below then draws nothing,
        // but the header and footer are still drawn.
        if (playerCount == -1) {
            g.drawString("No Data..", 20, 40, Graphics.TOP | Graphics.LEFT);
        }

        // Zero means run has not yet stored any bowler, so a loading view with only the Back label
        // is drawn and the header is skipped.
        if (playerCount == 0) {
            if (MainMidlet.bottomBarIcon != null) {
                g.drawImage(MainMidlet.bottomBarIcon, 0 - g.getTranslateX(), getHeight() - MainMidlet.bottomBarIcon.getHeight() - g.getTranslateY(), Graphics.TOP | Graphics.LEFT);
            }
            g.setColor(0);
            g.setFont(Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD, Font.SIZE_SMALL));
            g.drawString("Back", getWidth() - g.getFont().stringWidth("Back") - 5 - g.getTranslateX(), getHeight() - MainMidlet.downwardButtonIcon.getHeight() + 2 - g.getTranslateY(), Graphics.TOP | Graphics.LEFT);

            g.setColor(0, 0, 64);
            g.setFont(bodyFont);
            g.drawString("Loading please wait..", 20, getHeight() - MainMidlet.bottomBarIcon.getHeight() - g.getTranslateY() - 20, Graphics.TOP | Graphics.LEFT);
            return;
        }

        // Draw player rows
        while (index < playerCount) {
            // Each bowler takes two rows of spacing: the first advance places the name on a light
            // blue band, the second places the figures below it. E.g. with a 20 px icon and 12 px
            // font, currentY starts at 32, the name row is at 44 and the figures row at 56.
            currentY += spacing;
            g.setColor(153, 204, 255); // light blue
            g.fillRect(2 - this.offsetX, currentY, getWidth(), bodyFont.getHeight());

            // The flag is the same BS value that run checked for NA. A trimmed Y marks the bowler
            // bowling now and colours both rows red, since the colour stays set for the figure
            // strings too.
            if (bowlingNowFlags[index].trim().equals("Y")) {
                g.setColor(255, 0, 0); // red for the bowler bowling now
            } else {
                g.setColor(0x24568e); // normal
            }

            g.drawString(playerNames[index], 10, currentY + 1, Graphics.TOP | Graphics.LEFT);
            currentY += spacing;

            g.drawString(overs[index], 43, currentY + 1, Graphics.TOP | Graphics.LEFT);
            g.drawString(maidens[index], 72, currentY + 1, Graphics.TOP | Graphics.LEFT);
            g.drawString(wickets[index], 93, currentY + 1, Graphics.TOP | Graphics.LEFT);

            // Runs up to 9 start 5 px further right than longer values, so short and long totals
            // end near the same column; the string must parse as an integer or paint throws.
            if (Integer.parseInt(runs[index]) <= 9) {
                g.drawString(runs[index], 121, currentY + 1, Graphics.TOP | Graphics.LEFT);
            } else {
                g.drawString(runs[index], 116, currentY + 1, Graphics.TOP | Graphics.LEFT);
            }

            index++;
        }

        // Top bar (header)
        g.setColor(0x165ca9); // shade
        // The header is drawn after the rows so it covers any row scrolled up beneath it.
        g.fillRect(-offsetX, -offsetY, getWidth(), MainMidlet.updateIcon.getHeight());

        int headerHeight = bodyFont.getHeight();
        g.setFont(bodyFont);

        // Bowling card strip
        g.setColor(225, 241, 255);
        g.fillRect(-this.offsetX,
                -this.offsetY + MainMidlet.updateIcon.getHeight() * 2 - g.getFont().getHeight(),
                getWidth(), g.getFont().getHeight() + 5);
        // This 4 px shift applies to all drawing below, including the labels, title bar and
        // footer; the footer code reads getTranslateY afterwards so it compensates.
        g.translate(0, 4);

        g.setColor(0, 0, 64);
        g.drawString("Bowl", 10,
                -this.offsetY + MainMidlet.updateIcon.getHeight() * 2 - g.getFont().getHeight() + 2,
                Graphics.TOP | Graphics.LEFT);
        g.drawString("Ovr", 41,
                -this.offsetY + MainMidlet.updateIcon.getHeight() * 2 - g.getFont().getHeight() + 2,
                Graphics.TOP | Graphics.LEFT);
        g.drawString("Md", 69,
                -this.offsetY + MainMidlet.updateIcon.getHeight() * 2 - g.getFont().getHeight() + 2,
                Graphics.TOP | Graphics.LEFT);
        g.drawString("Wkt", 89,
                -this.offsetY + MainMidlet.updateIcon.getHeight() * 2 - g.getFont().getHeight() + 2,
                Graphics.TOP | Graphics.LEFT);
        g.drawString("Rns", 112,
                -this.offsetY + MainMidlet.updateIcon.getHeight() * 2 - g.getFont().getHeight() + 2,
                Graphics.TOP | Graphics.LEFT);

        g.setColor(0x24568e);
        g.fillRect(-this.offsetX,
                -this.offsetY + MainMidlet.updateIcon.getHeight() - 5,
                this.canvasWidth, headerHeight);
        g.setColor(255, 255, 255);

        // The title is the T1 or T2 text that run stores, and it is empty until run sets it.
        g.drawString("Bowling Card of " + cardTitle, 5 - this.offsetX,
                -this.offsetY + MainMidlet.updateIcon.getHeight() - 4,
                Graphics.TOP | Graphics.LEFT);

        // Bottom footer bar
        g.setColor(0, 0, 64);
        g.drawLine(-this.offsetX, -this.offsetY + screenHeight - 1,
                this.canvasWidth, -this.offsetY + screenHeight - 1);
        // oy is the whole vertical translation, scroll offset plus the 4 px shift, so subtracting
        // it places the footer images at the screen bottom.
        int oy = g.getTranslateY();

        if (MainMidlet.downwardButtonIcon != null) {
            g.drawImage(MainMidlet.downwardButtonIcon,
                    getWidth() - MainMidlet.downwardButtonIcon.getWidth() + 20 - this.offsetX,
                    getHeight() - MainMidlet.downwardButtonIcon.getHeight() + 1 - oy,
                    Graphics.TOP | Graphics.LEFT);

            g.setFont(Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD, Font.SIZE_SMALL));
            g.setColor(0);
            g.drawString("Back", getWidth() - g.getFont().stringWidth("Back") - 5,
                    getHeight() - MainMidlet.downwardButtonIcon.getHeight() + 2 - oy,
                    Graphics.TOP | Graphics.LEFT);
        }

        g.setFont(bodyFont);

        // Toggle Batting and Bowling icons
        if (batting) {
            // In batting mode the Bat tab gets the selected image and no ticker is drawn, so the
            // repaint loop driven by drawTicker stops.
            if (MainMidlet.selectedIcon != null) {
                g.drawImage(MainMidlet.selectedIcon, -10 - this.offsetX,
                        getHeight() - MainMidlet.selectedIcon.getHeight() - oy,
                        Graphics.TOP | Graphics.LEFT);
                g.setColor(0x165ca9);
                g.drawString("Bat", 3 - this.offsetX,
                        getHeight() - MainMidlet.selectedIcon.getHeight() - oy + 1,
                        Graphics.TOP | Graphics.LEFT);
            }

            if (MainMidlet.notSelectedIcon != null) {
                g.drawImage(MainMidlet.notSelectedIcon,
                        MainMidlet.selectedIcon.getWidth() - 20 - this.offsetX,
                        getHeight() - MainMidlet.selectedIcon.getHeight() - oy,
                        Graphics.TOP | Graphics.LEFT);
                g.setColor(255, 255, 255);
                g.drawString("Bowl", MainMidlet.notSelectedIcon.getWidth() - 5 - this.offsetX,
                        getHeight() - MainMidlet.selectedIcon.getHeight() - oy + 1,
                        Graphics.TOP | Graphics.LEFT);
            }
        } else {
            // In bowling mode, the default, Bowl is shown selected, and the ticker is drawn last
            // so it lies above the header.
            if (MainMidlet.notSelectedIcon != null) {
                g.drawImage(MainMidlet.notSelectedIcon, -10 - this.offsetX,
                        getHeight() - MainMidlet.notSelectedIcon.getHeight() - oy,
                        Graphics.TOP | Graphics.LEFT);
                g.setColor(0x165ca9);
                g.drawString("Bat", 3 - this.offsetX,
                        getHeight() - MainMidlet.notSelectedIcon.getHeight() - oy + 1,
                        Graphics.TOP | Graphics.LEFT);
            }

            if (MainMidlet.selectedIcon != null) {
                g.drawImage(MainMidlet.selectedIcon,
                        MainMidlet.notSelectedIcon.getWidth() - 20 - this.offsetX,
                        getHeight() - MainMidlet.selectedIcon.getHeight() - oy,
                        Graphics.TOP | Graphics.LEFT);
                g.setColor(255, 255, 255);
                g.drawString("Bowl", MainMidlet.notSelectedIcon.getWidth() - 5 - this.offsetX,
                        getHeight() - MainMidlet.selectedIcon.getHeight() - oy + 1,
                        Graphics.TOP | Graphics.LEFT);
            }

            g.setColor(255, 255, 255);
            // drawTicker is reached through this field, so it must be set before the call.
            this.graphics = g;
            redrawTicker();
        }
    }

    private void redrawTicker() {
        drawTicker(graphics);
    }

    // ----------------- Key Press Handling -----------------
    protected final void keyPressed(int keyCode) {
        switch (keyCode) {
            case -7: // Back (right soft key)
                MainMidlet.state.showMatchMenu();
                break;
        }

        // Scroll up
        if (UP == getGameAction(keyCode)) {
            // Scrolling up stops once offsetY returns to 0, the top of the card.
            if (offsetY < 0) {
                offsetY += 5;
                repaint();
            }
        }

        // Scroll down
        if (DOWN == getGameAction(keyCode)) {
            // The content height is estimated as two rows per bowler plus twice the icon height
            // plus two font rows, and scrolling continues while that, shifted by offsetY, exceeds
            // the screen. E.g. 5 bowlers, a 12 px font and a 20 px icon give 184; on a 160 px
            // screen offsetY stops at -25, where 159 is no longer above 160.
            if ((this.playerCount * 2 * bodyFont.getHeight()
                    + MainMidlet.updateIcon.getHeight() * 2
                    + bodyFont.getHeight() * 2 + offsetY) > getHeight()) {
                offsetY -= 5;
                repaint();
            }
        }

        // Left → go to batting card
        if (LEFT == getGameAction(keyCode)) {
            // batting is cleared so the guard in openPreviousScreen passes, then set true after
            // the new screen is made current, so this canvas shows the Bat tab and no ticker if
            // shown again.
            batting = false;
            repaint();
            openPreviousScreen();
            batting = true;
        }

        getGameAction(keyCode);
    }

    // Open previous screen (batting card of the previous innings index)
    private void openPreviousScreen() {
        if (!batting) {
            // Opens the batting card for inningsIndex - 1.
            InningsCanvas i = new InningsCanvas(display, midlet, inningsIndex - 1);
            display.setCurrent(i);
        }
    }

    // ----------------- Thread Run -----------------
    public final void run() {
        // player walks feed slots 1 to 11 while playerCount counts stored bowlers, so skipped NA
        // slots leave no gap in the arrays.
        int player = 1;
        String result;

        // Fetch raw data string
        String str = extractBetween("<DATA>", "</DATA>",
                LiveScoreCanvas.dataHub.fetcher.fetchFullBowling(inningsIndex));

        // For index 1 the title is read from <T2>; for any other index it is read from <T1>. It
        // runs up to <P1>.
        if (inningsIndex != 1) {
            cardTitle = extractBetween("<T1>", "<P1>", str);
        } else {
            cardTitle = extractBetween("<T2>", "<P1>", str);
        }

        try {
            while (true) {
                if (player > 11) break;

                // Skip players marked "NA"
                result = extractBetween("<BS" + player + ">", "</BS" + player + ">", str);
                // A null BS value, from a missing tag or missing data, throws here and is handled
                // by the catch below as a connection failure.
                if (result.equals("NA")) {
                    player++;
                    continue;
                }

                // Store player data
                playerNames[playerCount] = extractBetween("<P" + player + ">", "</P" + player + ">", str);
                // A name of exactly three characters gets a trailing space, so abc becomes "abc ".
                if (playerNames[playerCount].length() == 3) {
                    playerNames[playerCount] += " ";
                }

                runs[playerCount] = extractBetween("<R" + player + ">", "</R" + player + ">", str);
                wickets[playerCount] = extractBetween("<W" + player + ">", "</W" + player + ">", str);
                maidens[playerCount] = extractBetween("<M" + player + ">", "</M" + player + ">", str);
                overs[playerCount] = extractBetween("<OB" + player + ">", "</OB" + player + ">", str);
                // The BS value is read again as the bowling-now flag that paint compares with Y.
                bowlingNowFlags[playerCount] = extractBetween("<BS" + player + ">", "</BS" + player + ">", str);

                // playerCount rises only after all five arrays hold this bowler's values, so paint
                // on the UI thread never reads a slot that is still being filled.
                playerCount++;
                player++;
            }

            // -1 separates a feed with no bowlers from the 0 that paint treats as still loading.
            if (playerCount == 0) playerCount = -1;
            loaded = true;
            if (str == null) loaded = false;
            repaint();

        } catch (Exception e) {
            // Any exception during parsing is reported as a connection failure, and paint then
            // shows the message once.
            loaded = false;
            message = "Could Not Connect to Server.Please try again";
            repaint();
        }
    }

    // ----------------- Extract between tags -----------------
    private static String extractBetween(String start, String end, String source) {
        int startIndex = 0;
        int endIndex = 0;
        start.trim();
        end.trim();
        String result = null;

        try {
            // The end tag is searched from the start tag's position, so an earlier occurrence of
            // it is ignored.
            startIndex = source.indexOf(start);
            endIndex = source.indexOf(end, startIndex);

            // Returns the trimmed text between the tags, or null when either tag is missing or
            // source is null, since that exception is caught. E.g. "<R3> 45 </R3>" with <R3> and
            // </R3> gives start 0, end 8 and the text "45".
            if (startIndex != -1 && endIndex != -1) {
                result = source.substring(startIndex + start.length(), endIndex).trim();
            }
        } catch (Exception e) {
        }
        return result;
    }
}
