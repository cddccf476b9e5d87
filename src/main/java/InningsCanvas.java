/*
 * Shows one innings' batting card on a full-screen canvas, filled by a background thread that the
 * constructor starts. run fetches the innings text through LiveScoreCanvas.dataHub.fetcher, pulls
 * fields out with extractTag and formats eleven batter rows into the parallel arrays, then sets
 * dataLoaded and asks for a repaint. Until dataLoaded is true, paint draws a loading or error
 * screen. After that it draws the rows, a header band with the team score, the bottom bar and
 * tabs, and last the ticker, whose own repaint call keeps frames coming. keyPressed scrolls the
 * rows within scrollLimit and opens the next innings on RIGHT.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

final class InningsCanvas extends Canvas implements Runnable
{

    /**
     * Pixels of content still below the bottom edge, set in the constructor. DOWN subtracts one
     * plain line height per step and stops once this reaches zero or below; UP adds the height
     * back.
     */
    private int scrollLimit = 0;
    /**
     * Never set back to false, so after the first DOWN the UP guard rests on scrollY < 0 alone.
     */
    private boolean scrolledDown = false; // true once the list has been scrolled down
    private int rowOffset = 0;
    /**
     * Parallel arrays indexed by batting order: run fills indices 0 to 10 from tags numbered 1 to
     * 11, and paint reads those eleven rows; run never writes the twelfth slot.
     */
    String[] batterNames = new String[12];
    String[] batterDismissals = new String[12];
    String[] batterRuns = new String[12];
    String[] batterBalls = new String[12];
    String[] batterOutStatus = new String[12];
    String loadingMessage = "Loading please wait..";
    String battingTeam;
    String score;
    String overs;
    String wickets;
    String extras;
    int batterCount = 0;
    /**
     * Written by the loader thread and read by paint; it becomes true only after all eleven rows
     * have parsed.
     */
    boolean dataLoaded;
    Font plainFont;
    Font boldFont;
    Display display;
    /**
     * Passed to g.translate at the start of each paint. keyPressed changes only scrollY, so fixed
     * elements subtract scrollY or the current translate to stay on screen.
     */
    int scrollX = 0;
    int scrollY = 0;
    /**
     * Chooses which tab image is drawn as selected, and also gates openNextInnings, which acts
     * only while this is false.
     */
    private boolean battingView = true;
    MainMidlet midlet;
    public Graphics savedGraphics = null;
    /**
     * 0 selects the T1 team tag in run and any other value selects T2; RIGHT opens a
     * ScorecardCanvas for this index plus one.
     */
    int inningsIndex;

    public InningsCanvas(Display display, MainMidlet midlet, int inningsIndex)
    {
        super();
        this.inningsIndex = inningsIndex;
        setFullScreenMode(true);
        // Fills use screenWidth, so the background and score band reach 100 pixels past the
        // visible width.
        screenHeight = getHeight();
        screenWidth = getWidth() + 100;

        this.display = display;
        this.midlet = midlet;

        dataLoaded = false;
        boldFont = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_SMALL);
        plainFont = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL);

        // The fetch runs off the UI thread, and paint shows the loading text until run sets
        // dataLoaded.
        Thread thread = new Thread(this);
        thread.start();
        // 28 plain lines of content minus the screen height. Example: a 12-pixel font on a
        // 208-pixel screen gives 36 + 300 - 208 = 128, which allows 11 DOWN steps (128, 116, ...,
        // 8 are all above zero).
        scrollLimit = plainFont.getHeight() * 3 + (plainFont.getHeight() * 25);
        scrollLimit = scrollLimit - getHeight();
        marqueeX = getWidth();

    }


    /**
     * Draws CricketCanvas.ticker at marqueeX, 4 pixels below the screen top whatever the vertical
     * translate, and moves it one pixel left per call. A text no wider than half the screen
     * restarts at the right edge once it is fully gone. A wider text gets a trailing copy half a
     * screen behind its end. Any exception, such as a null ticker, skips the drawing, and the
     * closing repaint still requests the next frame.
     */
    private void drawTicker(Graphics g)
    {
        int translateY = g.getTranslateY();
        g.setColor(255,255,255); //Ticker string color, white
        try
        {

            String s = CricketCanvas.ticker;
            
            if (g.getFont().stringWidth(s) > (getWidth() / 2))
            {
                // The second copy trails the first by the text's width and half the screen, so a
                // text whose width changed on the way still wraps.
                if (marqueeX < 0 && (marqueeX <= (-g.getFont().stringWidth(s))))
                {
                    // The trailing copy's position becomes the lead. With a 176-pixel screen and a
                    // 300-pixel text it is 88 when marqueeX reaches -300, and this frame draws
                    // only that copy, without moving it.
                    marqueeX = marqueeX2;
                    g.drawString(CricketCanvas.ticker, marqueeX, 4 - translateY, Graphics.TOP | Graphics.LEFT);
                }
                else if (marqueeX <= (-(g.getFont().stringWidth(s) - (getWidth() / 2)))) //this is for when the first string may disappear and another may come.
                {
                   
                    // Example: screen 176, text 300. The single copy runs until marqueeX reaches
                    // -212, that is -(300 - 88). Then marqueeX2 = -212 + 300 + 176 - 88 = 176, the
                    // right edge. It is recomputed from marqueeX every frame, so the gap stays
                    // half a screen.
                    marqueeX2 = marqueeX + g.getFont().stringWidth(s) + getWidth() - getWidth() / 2;
                    g.drawString(CricketCanvas.ticker, marqueeX2, 4 - translateY, Graphics.TOP | Graphics.LEFT);
                    g.drawString(CricketCanvas.ticker, marqueeX, 4 - translateY, Graphics.TOP | Graphics.LEFT);
                    marqueeX2--;
                    marqueeX--;
                }
                else
                {
                    g.drawString(CricketCanvas.ticker, marqueeX, 4 - translateY, Graphics.TOP | Graphics.LEFT);
                    marqueeX--;
                }

            }
            else
            {
                if (marqueeX < 0 && (marqueeX <= (-g.getFont().stringWidth(s))))
                {
                    marqueeX = getWidth();                 //when the first part of string disappears then start with the full width
                    g.drawString(CricketCanvas.ticker, marqueeX, 4 - translateY, Graphics.TOP | Graphics.LEFT);

                }
                else
                {
                    g.drawString(CricketCanvas.ticker, marqueeX, 4 - translateY, Graphics.TOP | Graphics.LEFT);
                    marqueeX--;
                }
            }

        }
        catch (Exception e)
        {
        }
        repaint();
    }

    private int marqueeX = 0;
    private int marqueeX2 = 0;

    public final void paint(Graphics g)
    {


        // Everything after this is shifted by the scroll; items meant to stay in place subtract
        // scrollX, scrollY or the current translate.
        g.translate(scrollX, scrollY);

        g.setColor(225, 241, 255);
        g.fillRect(-this.scrollX, -this.scrollY, screenWidth, screenHeight);

        g.setColor(0, 0, 64);
        g.setFont(boldFont);
        int unitHeight = plainFont.getHeight();


        // Before the loader finishes, only the bottom bar, Back and the status text are drawn. The
        // early return skips the ticker, so the repaint loop has not started yet.
        if (dataLoaded == false)
        {
            if (MainMidlet.bottomBarIcon != null)
            {
                g.drawImage(
                        MainMidlet.bottomBarIcon,
                        0 - g.getTranslateX(),
                        getHeight() - MainMidlet.bottomBarIcon.getHeight() - g.getTranslateY(),
                        Graphics.TOP | Graphics.LEFT);
            }

            g.setColor(0);
            g.setFont(Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD, Font.SIZE_SMALL));
            g.drawString(
                    "Back",
                    getWidth() - g.getFont().stringWidth("Back") - 5 - g.getTranslateX(),
                    getHeight() - MainMidlet.downwardButtonIcon.getHeight() + 2 - g.getTranslateY(),
                    Graphics.TOP | Graphics.LEFT);

            g.setColor(0, 0, 64);
            g.setFont(boldFont);
            g.drawString(
                    loadingMessage,
                    20,
                    getHeight() - MainMidlet.bottomBarIcon.getHeight() - g.getTranslateY() - 20,
                    Graphics.TOP | Graphics.LEFT);
            return;
        }
        else
        {
            // Rows start below the header: one plain line, then two bold lines, less 5 pixels.
            // Each row takes two bold-line heights, with the name on the first line and dismissal,
            // runs and balls one plain line lower.
            int top = 0 + unitHeight;
            unitHeight = boldFont.getHeight();
            g.setFont(plainFont);
            g.setColor(36,86,142);

            int rowY = (top + (2 * unitHeight)) - 5;

            for (int row = 0; row < 11; row++)
            {
                int lineHeight = plainFont.getHeight();
                // Trimming lets the padded "batting       " from run match; that row is drawn in
                // red and the others in blue.
                if (batterDismissals[row].trim().equals("batting"))
                {
                    g.setColor(153,204,255);
                    g.fillRect(2 - scrollX, rowY + rowOffset, getWidth(), plainFont.getHeight());

                    g.setColor(255, 0, 0);
                    

                    g.drawString(batterNames[row], 10, rowY + 1, Graphics.TOP | Graphics.LEFT);
                    g.drawString(batterDismissals[row], 36, rowY + 1 + lineHeight, Graphics.TOP | Graphics.LEFT);

                    if (batterRuns[row].equals("0"))
                    {
                        g.drawString(batterRuns[row], 116, rowY + 1 + lineHeight, Graphics.TOP | Graphics.LEFT);
                    }

                    // shift wider run counts left so they stay right-aligned
                    if (!batterRuns[row].equals("0"))
                    {
                        // Run text must parse as an integer, since paint has no catch here. The x
                        // is 116, 112 or 110 for one, two or three or more digits, e.g. "7", "45"
                        // and "102".
                        if (Integer.parseInt(batterRuns[row]) <= 9)
                        {
                            g.drawString(batterRuns[row], 116, rowY + 1 + lineHeight, Graphics.TOP | Graphics.LEFT);
                        }
                        if (Integer.parseInt(batterRuns[row]) >= 10 && Integer.parseInt(batterRuns[row]) <= 99)
                        {
                            g.drawString(batterRuns[row], 112, rowY + 1 + lineHeight, Graphics.TOP | Graphics.LEFT);
                        }
                        if (Integer.parseInt(batterRuns[row]) >= 100)
                        {
                            g.drawString(batterRuns[row], 110, rowY + 1 + lineHeight, Graphics.TOP | Graphics.LEFT);
                        }
                    }

                    // "(0)" is what run makes of a raw 0 balls, so no ball count is shown for it.
                    if (!batterBalls[row].trim().equals("(0)"))
                    {
                        g.drawString(batterBalls[row], 128, rowY + 1 + lineHeight, Graphics.TOP | Graphics.LEFT);
                    }
                    
                }
                else
                {
                     g.setColor(153,204,255);
                    g.fillRect(2 - scrollX, rowY + rowOffset, getWidth(), plainFont.getHeight());
                    
                    g.setColor(36,86,142);
                    g.drawString(batterNames[row], 10, rowY + 1, Graphics.TOP | Graphics.LEFT);
                    g.drawString(batterDismissals[row], 36, rowY + 1 + lineHeight, Graphics.TOP | Graphics.LEFT);
                    // Off the crease, a row with runs "0" and balls "(0)" shows only the name and
                    // dismissal text; the batting row shows 0 runs regardless.
                    if (batterRuns[row].equals("0") && !batterBalls[row].trim().equals("(0)"))
                    {
                        g.drawString(batterRuns[row], 116, rowY + 1 + lineHeight, Graphics.TOP | Graphics.LEFT);
                    }
                    if (!batterRuns[row].trim().equals("0"))
                    {
                        if (Integer.parseInt(batterRuns[row]) <= 9)
                        {
                            g.drawString(batterRuns[row], 116, rowY + 1 + lineHeight, Graphics.TOP | Graphics.LEFT);
                        }
                        if (Integer.parseInt(batterRuns[row]) >= 10 && Integer.parseInt(batterRuns[row]) <= 99)
                        {
                            g.drawString(batterRuns[row], 112, rowY + 1 + lineHeight, Graphics.TOP | Graphics.LEFT);
                        }
                        if (Integer.parseInt(batterRuns[row]) >= 100)
                        {
                            g.drawString(batterRuns[row], 110, rowY + 1 + lineHeight, Graphics.TOP | Graphics.LEFT);
                        }
                    }
                    
                    if (!batterBalls[row].trim().equals("(0)"))
                    {
                        g.drawString(batterBalls[row], 128, rowY+1+lineHeight, Graphics.TOP | Graphics.LEFT);
                    }   
                }
                rowY = rowY + (2 * unitHeight);
            }


            // The header is drawn after the rows, so it covers rows that scroll up beneath it.
            // First comes a band as tall as MainMidlet.updateIcon, where the ticker goes, then a
            // band one font line high for the score.
            int tickerHeight = plainFont.getHeight();
            g.setFont(plainFont);

            g.setColor(51,102,153); //team score bg
            g.setColor(22,92,169);
            g.fillRect(-scrollX, -scrollY, getWidth(), MainMidlet.updateIcon.getHeight());
            g.fillRect(-scrollX, -scrollY + MainMidlet.updateIcon.getHeight(), screenWidth, tickerHeight);

            g.setColor(255, 255, 255); //white for updates text

            // Drawn if any one of the four fields is set, and missing ones print as "null".
            // Example: team "A", score "245", wickets "6", overs "50" give "A 245/6 ( 50overs )".
            if ((this.battingTeam != null) || (this.score != null) || (this.wickets != null) || (this.overs != null))
            {
                g.drawString(this.battingTeam + " " + this.score + "/" + this.wickets + " " + "( " + this.overs + "overs " + ")", 2, -scrollY + MainMidlet.updateIcon.getHeight(), Graphics.TOP | Graphics.LEFT);
            }

            g.setColor(0, 0, 64);
            g.drawLine(-scrollX, -scrollY + screenHeight - 1, screenWidth, -scrollY + screenHeight - 1);

        }

        // Read after paint's shift so the bottom bar and tabs stay pinned to the screen bottom.
        int translateY = g.getTranslateY();

        if (MainMidlet.downwardButtonIcon != null)
        {
            g.drawImage(MainMidlet.downwardButtonIcon, getWidth() - MainMidlet.downwardButtonIcon.getWidth() + 20 - scrollX, (getHeight() - MainMidlet.downwardButtonIcon.getHeight()) + 1 - translateY, Graphics.TOP | Graphics.LEFT);

            g.setFont(Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD, Font.SIZE_SMALL));
            g.setColor(0);
            g.drawString("Back", getWidth() - g.getFont().stringWidth("Back") - 5, getHeight() - MainMidlet.downwardButtonIcon.getHeight() + 2 - g.getTranslateY(), Graphics.TOP | Graphics.LEFT);
        }


        g.setFont(plainFont);


        // The selected tab gets MainMidlet.selectedIcon and the other gets notSelectedIcon; the
        // Bat and Bowl labels keep their places in both cases.
        if (battingView)
        {
            if (MainMidlet.selectedIcon != null)
            {
                g.drawImage(MainMidlet.selectedIcon, -10 - scrollX, getHeight() - MainMidlet.selectedIcon.getHeight() - translateY, Graphics.TOP | Graphics.LEFT);
                g.setColor(255, 255, 255);
                g.drawString("Bat", 3 - scrollX, getHeight() - MainMidlet.selectedIcon.getHeight() - translateY + 1, Graphics.TOP | Graphics.LEFT);
            }

            if (MainMidlet.notSelectedIcon != null)
            {
                g.drawImage(MainMidlet.notSelectedIcon, MainMidlet.selectedIcon.getWidth() - 20 - scrollX, getHeight() - MainMidlet.selectedIcon.getHeight() - translateY, Graphics.TOP | Graphics.LEFT);
                g.setColor(22, 92, 169);
                g.drawString("Bowl", MainMidlet.selectedIcon.getWidth() - 5 - scrollX, getHeight() - MainMidlet.selectedIcon.getHeight() - translateY + 1, Graphics.TOP | Graphics.LEFT);
            }

        }
        else
        {
            if (MainMidlet.selectedIcon != null)
            {
                g.drawImage(MainMidlet.notSelectedIcon, -10 - scrollX, getHeight() - MainMidlet.selectedIcon.getHeight() - translateY, Graphics.TOP | Graphics.LEFT);
                g.setColor(255, 255, 255);
                g.drawString("Bat", 3 - scrollX, getHeight() - MainMidlet.selectedIcon.getHeight() - translateY + 1, Graphics.TOP | Graphics.LEFT);
            }

            if (MainMidlet.notSelectedIcon != null)
            {
                g.drawImage(MainMidlet.selectedIcon, MainMidlet.notSelectedIcon.getWidth() - 20 - scrollX, getHeight() - MainMidlet.selectedIcon.getHeight() - translateY, Graphics.TOP | Graphics.LEFT);
                g.setColor(22, 92, 169);
                g.drawString("Bowl", MainMidlet.notSelectedIcon.getWidth() - 5 - scrollX, getHeight() - MainMidlet.selectedIcon.getHeight() - translateY + 1, Graphics.TOP | Graphics.LEFT);
            }
        }

        // The ticker uses this same Graphics and is drawn last, over the header band; drawTicker
        // then requests the next frame.
        savedGraphics = g;
        redraw();

        g.setColor(255, 255, 255);
        g.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL));

    }

    private void redraw()
    {

        drawTicker(savedGraphics);

    }

    /**
     * The key tests are not exclusive, so a single code can open the menu and also match a game
     * action. UP and DOWN move the content by one line less one pixel while scrollLimit moves by
     * the full line, and the two stay in step. With 12-pixel lines, 11 DOWN steps give scrollY
     * -121, and 11 UP steps bring it back to 0 and restore scrollLimit.
     */
    protected final void keyPressed(int keycode)
    {
        switch (keycode)
        {
            case -7: // right soft key
                MainMidlet.state.showMatchMenu();
                break;
        }
        if (UP == getGameAction(keycode))
        {
            if (scrolledDown && scrollY < 0)
            {
                scrollY = scrollY + plainFont.getHeight() - 1;
                scrollLimit = scrollLimit + plainFont.getHeight();
                repaint();
            }
        }
        if (getGameAction(keycode) == DOWN)
        {
            if (scrollLimit > 0)
            {
                scrollY = scrollY - plainFont.getHeight() + 1;
                scrolledDown = true;
                scrollLimit = scrollLimit - plainFont.getHeight();
                repaint();
            }
        }
        getGameAction(keycode);
        // battingView is false only for the openNextInnings call, whose check depends on it, and
        // is true again afterwards.
        if (getGameAction(keycode) == RIGHT)
        {
            battingView = false;
            repaint();
            openNextInnings();
            battingView = true;
        }
    }

    private void openNextInnings()
    {

        if (!battingView)
        {
            ScorecardCanvas scoreCard = new ScorecardCanvas(display, midlet, this.inningsIndex + 1);  //setting the parameter as index+1.
            display.setCurrent(scoreCard);
        }
    }

    /**
     * Runs once, on the constructor's thread. If the fetch returns null, extractTag gives null for
     * every player tag and the first length() call throws. The second catch then leaves the error
     * message showing.
     */
    public final void run()
    {
        String data = null;

        try
        {
            data = LiveScoreCanvas.dataHub.fetcher.fetchFullScore(this.inningsIndex);
            if (data != null)
            {
                // Later lookups search only inside the DATA section; if it is absent, data becomes
                // null and every later lookup gives null.
                data = extractTag("<DATA>", "</DATA>", data);

                // The team name is everything after the team tag up to the score tag, trimmed.
                if (this.inningsIndex != 0)
                {
                    this.battingTeam = extractTag("<T2>", "<S>", data);
                }
                else
                {
                    this.battingTeam = extractTag("<T1>", "<S>", data);
                }

                this.score = extractTag("<S>", "</S>", data);
                this.overs = extractTag("<O>", "</O>", data);
                this.wickets = extractTag("<W>", "</W>", data);
                extractTag("<RR>", "</RR>", data);
                this.extras = extractTag("<E>", "</E>", data);
                if (this.extras == null || this.extras.equals(""))
                {
                    this.extras = "0";
                }
            }
            else
            {
                dataLoaded = false;
                this.loadingMessage = "Could Not Connect to Server.Please try again";
                repaint();
            }
        }
        catch (Exception e)
        {
            dataLoaded = false;
            repaint();
        }

        try
        {
            // Tags count players from 1 to 11, while batterCount starts at 0, so player n lands in
            // index n - 1.
            for (int player = 1; player <= 11; player++)
            {
                String nameOpen = "<P" + player + ">";
                String nameClose = "</P" + player + ">";
                batterNames[batterCount] = extractTag(nameOpen, nameClose, data);
                if (batterNames[batterCount].length() == 3) //to maintain the length of a 3 character batter name
                {
                    batterNames[batterCount] = batterNames[batterCount] + " ";
                }
                String statusOpen = "<OS" + player + ">";
                String statusClose = "</OS" + player + ">";
                batterOutStatus[batterCount] = extractTag(statusOpen, statusClose, data);
                // Y takes the dismissal text from the OC tag, N marks the player as batting, and
                // NA leaves the line blank. Each line is padded to 14 characters, e.g. "batting"
                // plus seven spaces; dismissal text longer than 14 is kept whole.
                if (batterOutStatus[batterCount].equals("Y"))
                {
                    statusOpen = "<OC" + player + ">";
                    statusClose = "</OC" + player + ">";
                    batterDismissals[batterCount] = extractTag(statusOpen, statusClose, data);
                    // pad the dismissal text to 14 characters
                    int padCount = 14 - batterDismissals[batterCount].length();
                    for (int pad = 0; pad < padCount; pad++)
                    {
                        batterDismissals[batterCount] = batterDismissals[batterCount] + ' ';
                    }
                }
                else if (batterOutStatus[batterCount].equals("N"))
                {
                    batterDismissals[batterCount] = "batting       ";
                }
                else if (batterOutStatus[batterCount].equals("NA"))
                {
                    batterDismissals[batterCount] = "              ";
                }
                String ballsOpen = "<OP" + player + ">";
                String ballsClose = "</OP" + player + ">";
                // Example: raw "7" becomes "07" and then "(07)", "23" becomes "(23)", and "0"
                // becomes "(0)". A missing tag gives null, so the trim call throws and the loop
                // ends in the catch below.
                batterBalls[batterCount] = extractTag(ballsOpen, ballsClose, data);
                if (!batterBalls[batterCount].trim().equals("0"))
                {
                    if (Integer.parseInt(batterBalls[batterCount].trim()) <= 9)
                    {
                        batterBalls[batterCount] = "0" + batterBalls[batterCount];
                    }
                }
                batterBalls[batterCount] = "(" + batterBalls[batterCount] + ")";
                String runsOpen = "<RS" + player + ">";
                String runsClose = "</RS" + player + ">";
                batterRuns[batterCount] = extractTag(runsOpen, runsClose, data);
                if (batterRuns[batterCount] == null)
                {
                    batterRuns[batterCount] = "0";
                }
                batterCount++;
            }
            // Any exception in the loop skips this line, so dataLoaded stays false and the error
            // text shows.
            dataLoaded = true;
            if (data == null)
            {
                dataLoaded = false;
            }
            repaint();
        }
        catch (Exception e)
        {
            dataLoaded = false;
            this.loadingMessage = "Could Not Connect to Server.Please try again";
            repaint();
        }
    }

    private int screenHeight = 0, screenWidth = 0;

    // Returns the trimmed text between startTag and endTag, or null
    private static String extractTag(String startTag, String endTag, String source)
    {
        // Each tag is found at its first occurrence, and the close tag is searched from the start
        // of source, not after the open tag. If the close tag comes first, substring throws and
        // null is returned; a null source also gives null. Example: "<O> 12.3 </O>" gives "12.3".
        // Tags end in '>', so "<P1>" does not match inside "<P10>".
        int start = 0, end = 0;
        startTag.trim();
        endTag.trim();
        String result = null;
        try
        {
            start = source.indexOf(startTag);
            end = source.indexOf(endTag);
            if (start != -1 && end != -1)
            {
                result = source.substring(start + startTag.length(), end).trim();
            }
        }
        catch (Exception exception)
        {
            return null;
        }
        return result;
    }
}
