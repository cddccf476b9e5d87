/*
 * Shows a first-innings summary: for each team, a flag and score, then its top three batters
 * beside the other side's top three bowlers. A thread started in the constructor fetches the
 * summary text. extractTag pulls each field and records the widest string in maxNameWidth, then
 * run sets loaded and repaints. Until loaded is true, paint shows the status text; after that it
 * lays out two bordered boxes sized and centered by maxNameWidth, a header band and the ticker,
 * whose repaint call keeps frames coming.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

final class MatchSummaryCanvas extends Canvas implements Runnable, CommandListener
{

    MainMidlet midlet;
    /**
     * run fills these from tags of matching names, e.g. team1Bat1 from T1BA1; paint sets the two
     * flag paths from the team codes.
     */
    String team1Code, team2Code, team1Score, team2Score, team1Bat1, team1Bat2, team1Bat3, team1Bowl1, team1Bowl2, team1Bowl3,
            team2Bat1, team2Bat2, team2Bat3, team2Bowl1, team2Bowl2, team2Bowl3, flag1Path, flag2Path;
    Font bodyFont, titleFont;
    boolean loaded;
    String statusMessage = "Loading.Please Wait..";
    Image flag1Image, flag2Image;
    int scrollX = 0, scrollY = 0;
    int tickerStep = 0;
    public Graphics savedGraphics = null;
    /**
     * Widest extracted text in titleFont, tripled once run finishes. It sets the box width and,
     * while narrower than the screen, centers the boxes.
     */
    int maxNameWidth = 0;
   

    public MatchSummaryCanvas(Display display, MainMidlet midlet)
    {
        super();

        setFullScreenMode(true);
        screenHeight = getHeight();
        screenWidth = getWidth();
        this.midlet = midlet;
        loaded = false;
        bodyFont = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL);
        titleFont = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL);
        Thread thread = new Thread(this);
        thread.start();    // start the thread                                        
    }

    /**
     * Draws the ticker in a band one and a half lines tall; after paint's two translations the
     * band lands at the left edge, 10 pixels below the screen top. The text does not move. Instead
     * the shared CricketCanvas.ticker string, which InningsCanvas also draws, is rotated, and the
     * repaint call requests the next frame.
     */
    private void drawTicker(Graphics g)
    {


        g.setColor(22, 92, 169);
        g.fillRect(-scrollX, -scrollY - titleFont.getHeight(), getWidth(), (g.getFont().getHeight() * 3) / 2);
        g.setColor(255, 255, 255);
        g.drawString(CricketCanvas.ticker, -scrollX, 4 - scrollY - titleFont.getHeight(), Graphics.TOP | Graphics.LEFT);

        // rotate the ticker text by one character every few frames
        if (tickerStep > 10)
        {
            // tickerStep goes from 0 to 11 before the first rotation, so it happens on the twelfth
            // call and then on every eleventh; e.g. "ABC" becomes "BCA".
            CricketCanvas.ticker = CricketCanvas.ticker.substring(1) + CricketCanvas.ticker.substring(0, 1);
            tickerStep = 0;
        }
        tickerStep++;
        repaint();
    }

    public final void paint(Graphics g)
    {
        int offset = 0;
        
        // Example: a 240-pixel screen and a 150-pixel box give (240 - 150) / 2 = 45. A box at
        // least as wide as the screen, or a zero width, leaves the offset at 0.
        if (maxNameWidth < getWidth() && maxNameWidth != 0)
        {
            
            offset = (getWidth() - maxNameWidth) / 2;
        }

        g.translate(scrollX, scrollY);

        g.setColor(225, 241, 255);
        g.fillRect(-scrollX, -scrollY, screenWidth, screenHeight);
        g.setColor(0, 0, 64);
        g.setFont(titleFont);

        int x = 0;
        int y = 0;
        int lineHeight = bodyFont.getHeight();

        // Before loading, only this text and Back are drawn, so the ticker loop has not started.
        if (!loaded)
        {
            g.drawString(statusMessage, 20, 40, Graphics.TOP | Graphics.LEFT);
        }
        else
        {
            
            try
            {
                // Runs on every paint, so each ticker frame creates the images again. A failure
                // keeps whatever images were set before, possibly null, and the null checks below
                // then skip them.
                this.flag1Path = flagPath(this.team1Code);
                this.flag2Path = flagPath(this.team2Code);
                this.flag1Image = Image.createImage(this.flag1Path);
                this.flag2Image = Image.createImage(this.flag2Path);
            }
            catch (Exception e)
            {
            }
            // Shifts the boxes down by 10 pixels plus a line to make room for the header, which
            // later subtracts the same amount.
            g.translate(0, 0 + 10 + titleFont.getHeight());


            y += lineHeight;

            lineHeight = titleFont.getHeight();
            g.setFont(bodyFont);

            g.setColor(0, 0, 54);
            g.fillRect(x+offset, y, maxNameWidth, 2);
            // Side rules are four lines plus 5 pixels tall, at x+offset and x+offset+maxNameWidth.
            g.fillRect(x+offset, y, 2, titleFont.getHeight() * 4 + 5);
            g.fillRect(x +offset+ maxNameWidth, y, 2, titleFont.getHeight() * 4 + 5);
            y += 5;
            g.setColor(36, 86, 142);
           

            g.setColor(153, 0, 102);
            if (flag1Image != null)
                g.drawImage(flag1Image,x + offset, y + (lineHeight - 12) / 2, Graphics.TOP | Graphics.LEFT);
            g.setFont(bodyFont);
            g.drawString(this.team1Code + ":" + this.team1Score, x + 12+offset, y, Graphics.TOP | Graphics.LEFT);
            y += lineHeight;

            g.setColor(0, 0, 128);

            // Team 1 batters go in the left column and team 2 bowlers at x+90; the second box
            // swaps the teams.
            g.drawString(team1Bat1, x + 2+offset, y, Graphics.TOP | Graphics.LEFT);

            
            g.drawString(team2Bowl1, x + 90+offset, y, Graphics.TOP | Graphics.LEFT);
            y += lineHeight;
            g.drawString(team1Bat2, x + 2+offset, y, Graphics.TOP | Graphics.LEFT);
            g.drawString(team2Bowl2, x + 90+offset, y, Graphics.TOP | Graphics.LEFT);
            y += lineHeight;
            g.drawString(team1Bat3, x + 2+offset, y, Graphics.TOP | Graphics.LEFT);
            g.drawString(team2Bowl3, x + 90+offset, y, Graphics.TOP | Graphics.LEFT);
            y += lineHeight;

            g.setColor(0, 0, 54);
            g.fillRect(x+offset, y, maxNameWidth, 2);

            y += lineHeight;
            g.setColor(0, 0, 54);
            g.fillRect(x+offset, y, maxNameWidth, 2);
            g.fillRect(x+offset, y, 2, titleFont.getHeight() * 4 + 5);
            g.fillRect(x +offset+ maxNameWidth, y, 2, titleFont.getHeight() * 4 + 5);

            y += 5;
            g.setColor(153, 0, 102);
            if (flag2Image != null)
                g.drawImage(flag2Image, x+offset, y + (lineHeight - 12) / 2, Graphics.TOP | Graphics.LEFT);
            g.setFont(bodyFont);
            g.drawString(this.team2Code + ":" + this.team2Score, x + 12+offset, y, Graphics.TOP | Graphics.LEFT);
            y += lineHeight;
            g.setColor(0, 0, 128);
            g.drawString(team2Bat1, x + 2+offset, y, Graphics.TOP | Graphics.LEFT);
            g.drawString(team1Bowl1, x + 90+offset, y, Graphics.TOP | Graphics.LEFT);
            y += lineHeight;
            g.drawString(team2Bat2, x + 2+offset, y, Graphics.TOP | Graphics.LEFT);
            g.drawString(team1Bowl2, x + 90+offset, y, Graphics.TOP | Graphics.LEFT);
            
            y += lineHeight;
           
            g.drawString(team2Bat3, x + 2+offset, y, Graphics.TOP | Graphics.LEFT);
            g.drawString(team1Bowl3, x + 90+offset, y, Graphics.TOP | Graphics.LEFT);
            y += lineHeight;

            g.setColor(0, 0, 54);
            g.fillRect(x+offset, y, maxNameWidth, 2);


            int tickerHeight = bodyFont.getHeight();
            g.setFont(bodyFont);

            
            g.setColor(33, 102,175);
           
            // Drawn after the boxes so it covers them when they scroll up. Subtracting 10 and a
            // line undoes the second translate and puts the band at the screen top.
            g.fillRect(-scrollX, -scrollY - 10 - titleFont.getHeight(), screenWidth, tickerHeight);
            g.setColor(255, 255, 255);
            g.drawString("1st Innings Summary ", 5 - scrollX, -scrollY - 10 - titleFont.getHeight(), Graphics.TOP | Graphics.LEFT);
            
            g.setColor(0, 0, 64);
            g.drawLine(-scrollX, -scrollY + screenHeight - 1 - 10 - titleFont.getHeight(), screenWidth - scrollX, -scrollY + screenHeight - 1 - 10 - titleFont.getHeight());
            

            savedGraphics = g;
            redraw();
        }
        g.setColor(0);
        g.setFont(Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD, Font.SIZE_SMALL));
        // Drawn in both states; subtracting getTranslateY keeps it at the screen bottom at any
        // vertical scroll.
        g.drawString("Back", getWidth() - g.getFont().stringWidth("Back") - 5,
                getHeight() - MainMidlet.downwardButtonIcon.getHeight() + 2 - g.getTranslateY(), Graphics.TOP | Graphics.LEFT);

    }

    private void redraw()
    {

        drawTicker(savedGraphics);

    }

    public final void commandAction(Command c, Displayable s)
    {
    }

    /**
     * Each arrow moves the view 5 pixels, with no limit in any direction. UP and LEFT raise
     * scrollY and scrollX, which shifts the content down and to the right.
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
            this.scrollY += 5;
            repaint();
        }
        if (getGameAction(keycode) == DOWN)
        {
            this.scrollY -= 5;
            repaint();
        }
        if (LEFT == getGameAction(keycode))
        {
            this.scrollX += 5;
            repaint();
        }
        if (getGameAction(keycode) == RIGHT)
        {
            this.scrollX -= 5;
            repaint();
        }
    }

    /**
     * Runs once, on the constructor's thread. A null reply or any exception leaves loaded false
     * and sets the error text; otherwise the fields are read, with missing tags as null.
     */
    public final void run()
    {
        String s = null;
        try
        {
            s = LiveScoreCanvas.dataHub.fetcher.fetchInningsSummary();
            if (s != null)
            {

                this.team1Code = extractTag("<T1>", "</T1>", s);
                this.team2Code = extractTag("<T2>", "</T2>", s);
                this.team1Score = extractTag("<T1SCORE>", "</T1SCORE>", s);
                this.team2Score = extractTag("<T2SCORE>", "</T2SCORE>", s);
                this.team1Bat1 = extractTag("<T1BA1>", "</T1BA1>", s);
                this.team1Bat2 = extractTag("<T1BA2>", "</T1BA2>", s);
                this.team1Bat3 = extractTag("<T1BA3>", "</T1BA3>", s);
                this.team1Bowl1 = extractTag("<T1BL1>", "</T1BL1>", s);
                this.team1Bowl2 = extractTag("<T1BL2>", "</T1BL2>", s);
                this.team1Bowl3 = extractTag("<T1BL3>", "</T1BL3>", s);
                this.team2Bat1 = extractTag("<T2BA1>", "</T2BA1>", s);
                this.team2Bat2 = extractTag("<T2BA2>", "</T2BA2>", s);
                this.team2Bat3 = extractTag("<T2BA3>", "</T2BA3>", s);
                this.team2Bowl1 = extractTag("<T2BL1>", "</T2BL1>", s);
                this.team2Bowl2 = extractTag("<T2BL2>", "</T2BL2>", s);
                this.team2Bowl3 = extractTag("<T2BL3>", "</T2BL3>", s);
                // Each extractTag call above has widened maxNameWidth to its result; tripling
                // gives the box width, e.g. 48 pixels becomes 144.
                maxNameWidth = maxNameWidth * 3;
                loaded = true;
                repaint();
            }
            else
            {
                loaded = false;
                this.statusMessage = "Could Not Connect to Server.Please try again";
                repaint();
            }
        }
        catch (Exception e)
        {
            loaded = false;
            this.statusMessage = "Could Not Connect to Server.Please try again";
            repaint();
        }
    }

    private static String flagPath(String teamCode)
    {
        // Matching ignores case and surrounding blanks, and an unknown code gives /BLANK.png. A
        // null code throws inside paint's try, so no flag is loaded and none is drawn.
        String code = teamCode.toLowerCase().trim();
        if (code.equals("ind"))
        {
            return "/IND.png";
        }
        if (code.equals("aus"))
        {
            return "/AUS.png";
        }
        if (code.equals("pak"))
        {
            return "/PAK.png";
        }
        if (code.equals("zim"))
        {
            return "/ZIM.png";
        }
        if (code.equals("sa"))
        {
            return "/SA.png";
        }
        if (code.equals("eng"))
        {
            return "/ENG.png";
        }
        
        if (code.equals("hnk"))
        {
            return "/HNK.png";
        }

        // Aliases share one image: "wes" and "wi" both give /WES.png, and the next two checks and
        // the Bangladesh check work the same way.
        if (code.equals("wes") || code.equals("wi"))
        {
            return "/WES.png";
        }
        if (code.equals("new") || code.equals("nz"))
        {
            return "/NEW.png";
        }
        if (code.equals("sri") || code.equals("sl"))
        {
            return "/SRI.png";
        }
        if (code.equals("ken"))
        {
            return "/KEN.png";
        }
        if (code.equals("ban") || code.equals("bng") || code.equals("bgld"))
        {
            return "/BAN.png";
        }
        if (code.equals("uae"))
        {
            return "/UAE.png";
        }

        return "/BLANK.png";
    }

    private int screenHeight = 0, screenWidth = 0;

    // Returns the trimmed text between startTag and endTag, or null; also widens maxNameWidth to fit it
    private String extractTag(String startTag, String endTag, String source)
    {
        // Both tags are found at their first occurrence in the whole source. Every string found,
        // including codes and scores, can widen maxNameWidth, which only grows. A missing tag
        // leaves result null, stringWidth throws on null, and the catch returns null without
        // changing maxNameWidth.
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
            if (maxNameWidth < titleFont.stringWidth(result))
            {
                maxNameWidth = titleFont.stringWidth(result);
            }
        }
        catch (Exception exception)
        {
            return null;
        }
        return result;
    }
}
