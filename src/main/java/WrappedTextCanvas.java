import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public final class WrappedTextCanvas extends Canvas
{
    private String title;
    private String[] lines;
    private int lineCount;
    private int topLine;
    private int cursor;

    public WrappedTextCanvas(String s, String s1)
    {
        // Every line holds at least one character, so the text never needs more lines than it has
        // characters; entries past lineCount stay empty strings.
        lines = new String[s.length() + 1];
        cursor = 0;
        topLine = 0;
        setFullScreenMode(true);
        title = s1;
        int i = getWidth();
        Font font = Font.getFont(64, 1, 8);
        Object s2 = null;
        for(int j = 0; j < lines.length; j++)
            lines[j] = "";

        char ac[] = s.toCharArray();
        int k = s.length();
        int l;
        // Right margin is 25 px on screens under 120 px wide, else 30, so a 176 px screen wraps at
        // 146 px.
        if(i < 120)
            l = 25;
        else
            l = 30;
        int i1 = 0;
        int j1 = 0;
        for(int k1 = 0; k1 < k; k1++)
            if(font.stringWidth((lines[i1] = (new StringBuffer()).append(lines[i1]).append(s.charAt(k1)).toString()).trim()) > i - l)
            {
                // step back to the last space so the line breaks between words; a word wider than
                // the line breaks where it overflows
                int k2 = k1;
                for(; k1 > j1 && ac[k1] != ' '; k1--);
                if(k1 == j1)
                    k1 = k2;
                lines[i1] = s.substring(j1, k1);
                i1++;
                // The next line starts at the space, or inside a word too wide for one line; the
                // trim in the width test keeps a space from counting.
                j1 = k1;
            }

        lines[i1] = s.substring(j1, s.length());
        lineCount = i1 + 1;
        // The indent is added after wrapping, so it never counts toward the line width.
        lines[0] = (new StringBuffer()).append(" ").append(lines[0]).toString();
    }

    protected final void paint(Graphics g)
    {
        g.setColor(224, 255, 255);
        g.fillRect(0, 0, getWidth(), getHeight());
        g.setColor(0, 0, 127);
        int l = 28;
        g.setFont(Font.getFont(64, 1, 8));
        for(int i = topLine; i < lineCount; i++)
        {
            g.setColor(0, 0, 127);
            g.drawString(lines[i], 5, l, 68);
            l += 16;
        }

        // The title bar is painted after the text so lines scrolled under it stay hidden.
        g.setColor(0, 0, 127);
        g.fillRect(0, 0, getWidth(), 16);
        g.setColor(216, 224, 158);
        g.setFont(Font.getFont(64, 1, 0));
        g.drawString(title, getWidth() / 2, 0, 17);
    }

    protected final void keyPressed(int i)
    {
        // Game action 1 is UP and 6 is DOWN; other keys are ignored.
        switch(getGameAction(i))
        {
        case 1: // '\001'
            if(topLine > 0)
                topLine--;
            if(cursor > 0)
                cursor--;
            repaint();
            return;

        case 6: // '\006'
            // On a 208 px screen, (208 - 16) / 16 = 12 rows, so topLine stops at lineCount - 12.
            if(topLine < lineCount - (getHeight() - 16) / 16)
                topLine++;
            if(cursor < lineCount - 1)
                cursor++;
            repaint();
            return;
        }
    }
}
