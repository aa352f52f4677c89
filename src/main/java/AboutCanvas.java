/*
 * Shows a full-screen, paged text screen. The constructor loads two images and measures the screen
 * once. paint fills an orange background, centres one image and word-wraps the information text
 * from pageStartIndex until the page is full. keyPressed pages forward, returns to the first page,
 * or hands control back to the DictionaryMIDlet. Paging depends on state the two methods share:
 * paint leaves startIndex at the first undrawn character, and keyPressed copies it into
 * pageStartIndex before asking for a repaint.
 */
import java.io.IOException;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

class AboutCanvas extends Canvas {

    private int width = 0;
    private int height = 0;
    /**
     * Counts the rows drawn on the current page; row n is drawn at y = (n + 1) * font height,
     * below the heading.
     */
    private int line;
    private int startIndex = 0;
    private int pageStartIndex = 0;
    private int x;
    private int y;
    /**
     * Holds the index just past the latest break point (space, tab, newline or last character) on
     * the line being built.
     */
    private int wordIndex = 0;
    private Font font;
    /**
     * Holds the characters of the current line; it is drawn as-is only when a word with no break
     * point must be cut.
     */
    private StringBuffer informationDisplay;
    private String information = "Alex Morgan\n(Riverton,Northland,Examplia)\nE-mail: alex.morgan@mail.example\n5550100000";
    private Image image;
    private Image pagedown;
    private DictionaryMIDlet dictionaryMIDlet;
    
    public AboutCanvas(DictionaryMIDlet dictionaryMIDlet) {
        this.dictionaryMIDlet = dictionaryMIDlet;
        
        this.setFullScreenMode(true);
        
        try {
            image = Image.createImage("/alexmorgan.jpg");
            pagedown = Image.createImage("/pagedownorange.jpg");
        } catch (IOException e) {
        }
        width = getWidth();
        height = getHeight();
        // Centres the image: a 100-pixel image on a 240-pixel screen gives x = 120 - 50 = 70.
        x = width / 2 - image.getWidth() / 2;
        y = height / 2 - image.getHeight() / 2;

        informationDisplay = new StringBuffer("");

        font = Font.getDefaultFont();
    }

    public void start() {
    }

    public void paint(Graphics g) {

        g.setColor(255, 125, 0);
        g.fillRect(0, 0, width, height);

        g.drawImage(image, x, y, Graphics.LEFT | Graphics.TOP);

        g.setColor(0, 0, 0);
        g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM));
        g.drawString("About me:", 7, 0, Graphics.LEFT | Graphics.TOP);
        g.setFont(font);

        // paint rebuilds the layout from pageStartIndex and leaves startIndex at the first
        // character not yet drawn, where DOWN starts the next page. A repaint without a key
        // shows the same page again.
        line = 0;
        informationDisplay.setLength(0);
        startIndex = pageStartIndex;
        wordIndex = pageStartIndex;
        for (int i = startIndex; i < information.length(); i++) {
            informationDisplay.append(information.charAt(i));

            if (information.charAt(i) == ' ' ||
                information.charAt(i) == 9 ||
                information.charAt(i) == '\n' || 
                i == information.length() - 1) {
                    wordIndex = i + 1;
            }

            // no room for another line: show the page-down markers
            if ((line + 2) * font.getHeight() + 15 > height) {
                g.drawImage(pagedown, width - pagedown.getWidth(), height / 2, Graphics.LEFT | Graphics.TOP);
                g.drawImage(pagedown, 0, height / 2, Graphics.LEFT | Graphics.TOP);
                break;
            }


            // A newline or the last character has already set wordIndex to i + 1 above, so only a
            // width overflow with no break point since the line began reaches the cut branch.
            if ((font.stringWidth(information.substring(startIndex, i + 1)) > width - 16) ||
                information.charAt(i) == '\n' || i == information.length() - 1) {

                // There has been no break point since the line began, so the word is cut before
                // the character i that overflowed, and i is rewound so the next line starts there.
                if (startIndex == wordIndex) {
                    informationDisplay.setLength(informationDisplay.length() - 1);
                    startIndex = i;
                    wordIndex = i;
                    i--;
                    g.drawString(informationDisplay.toString(), 7, (line++ + 1) * font.getHeight(), Graphics.LEFT | Graphics.TOP);
                } else {
                    // The drawn text runs through the break character, and i = startIndex - 1 lets
                    // the loop's increment resume just after it.
                    g.drawString(information.substring(startIndex, wordIndex), 7, (line++ + 1) * font.getHeight(), Graphics.LEFT | Graphics.TOP);

                    startIndex = wordIndex;
                    i = startIndex-1;
                }
                informationDisplay.setLength(0);
            }
        }

        g.drawString("MENU", width - font.stringWidth("MENU"), height - font.getHeight(), Graphics.LEFT | Graphics.TOP);
    }

    protected void keyPressed(int keyCode) {
        // The # key or raw key code -7 leaves this screen through DictionaryMIDlet.start.
        if (keyCode == KEY_POUND || keyCode == -7) {
            dictionaryMIDlet.start();
            return;
        }

        int gameAction = getGameAction(keyCode);
        if (gameAction == DOWN || gameAction == RIGHT) {

            // Once the whole text has been drawn, startIndex equals its length, so DOWN does
            // nothing on the last page.
            if (startIndex < information.length()) {
                pageStartIndex = startIndex;
                this.repaint();
            }
        } else if (gameAction == UP || gameAction == LEFT) {
                // UP or LEFT goes back to the first page rather than one page back.
                startIndex=0;
                wordIndex=0;
                pageStartIndex=0;
                this.repaint();
        }
    }
}
