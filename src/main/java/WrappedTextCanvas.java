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

    public WrappedTextCanvas(String text, String title)
    {
        // Every line holds at least one character, so the text never needs more lines than it has
        // characters; entries past lineCount stay empty strings.
        lines = new String[text.length() + 1];
        cursor = 0;
        topLine = 0;
        setFullScreenMode(true);
        this.title = title;
        int width = getWidth();
        Font font = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_SMALL);
        for(int j = 0; j < lines.length; j++)
            lines[j] = "";

        int margin;
        // Right margin is 25 px on screens under 120 px wide, else 30, so a 176 px screen wraps at
        // 146 px.
        if(width < 120)
            margin = 25;
        else
            margin = 30;
        int line = 0;
        int lineStart = 0;
        for(int pos = 0; pos < text.length(); pos++)
            if(font.stringWidth((lines[line] = lines[line] + text.charAt(pos)).trim()) > width - margin)
            {
                // step back to the last space so the line breaks between words; a word wider than
                // the line breaks where it overflows
                int overflow = pos;
                for(; pos > lineStart && text.charAt(pos) != ' '; pos--);
                if(pos == lineStart)
                    pos = overflow;
                lines[line] = text.substring(lineStart, pos);
                line++;
                // The next line starts at the space, or inside a word too wide for one line; the
                // trim in the width test keeps a space from counting.
                lineStart = pos;
            }

        lines[line] = text.substring(lineStart, text.length());
        lineCount = line + 1;
        // The indent is added after wrapping, so it never counts toward the line width.
        lines[0] = " " + lines[0];
    }

    protected final void paint(Graphics g)
    {
        g.setColor(224, 255, 255);
        g.fillRect(0, 0, getWidth(), getHeight());
        g.setColor(0, 0, 127);
        int y = 28;
        g.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_SMALL));
        for(int i = topLine; i < lineCount; i++)
        {
            g.setColor(0, 0, 127);
            g.drawString(lines[i], 5, y, Graphics.LEFT | Graphics.BASELINE);
            y += 16;
        }

        // The title bar is painted after the text so lines scrolled under it stay hidden.
        g.setColor(0, 0, 127);
        g.fillRect(0, 0, getWidth(), 16);
        g.setColor(216, 224, 158);
        g.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_MEDIUM));
        g.drawString(title, getWidth() / 2, 0, Graphics.HCENTER | Graphics.TOP);
    }

    protected final void keyPressed(int keyCode)
    {
        // Other keys are ignored.
        switch(getGameAction(keyCode))
        {
        case UP:
            if(topLine > 0)
                topLine--;
            if(cursor > 0)
                cursor--;
            repaint();
            return;

        case DOWN:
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
