/*
 * Draws a three-item menu as stacked images with an arrow beside the selected item. UP and DOWN
 * move the selection with wraparound and repaint. A select key passes the selected index to
 * DictionaryMIDlet.startApplication, and an exit key ends the MIDlet.
 */
import java.io.IOException;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

class MenuCanvas extends Canvas {

    private Image start;
    private Image help;
    private Image about;
    private Image arrow;

    private int width = 0;
    private int height = 0;

    private int x = 0;
    private int y = 0;

    /**
     * Ranges from 0 to 2, one value per row; because it is static, it is shared by every
     * MenuCanvas and kept when a new one is built.
     */
    private static int selectedIndex = 0;

    private Font font;

    private DictionaryMIDlet dictionaryMIDlet;

    public MenuCanvas(DictionaryMIDlet dictionaryMIDlet) {

        this.dictionaryMIDlet = dictionaryMIDlet;

        try {
            start = Image.createImage("/start.jpg");
            help = Image.createImage("/help.jpg");
            about = Image.createImage("/about.jpg");

            arrow = Image.createImage("/arrow.jpg");
        } catch (IOException e) {

        }

        this.setFullScreenMode(true);

        width = getWidth();
        height = getHeight();

        // The rows are centred on the about image: start sits one start-image height above y, help
        // at y, and about one help-image height below.
        x = width / 2 - about.getWidth() / 2;
        y = height / 2 - about.getHeight() / 2;

        font = Font.getDefaultFont();
    }

    public void start() {
    }

    public void paint(Graphics g) {

        g.setColor(255, 125, 0);
        g.fillRect(0, 0, width, height);

        // Places the arrow at y + start height * (selectedIndex - 1); with 40-pixel images and y =
        // 100, indexes 0, 1 and 2 give 60, 100 and 140, matching the three rows.
        g.drawImage(arrow, x - arrow.getWidth(), y + start.getHeight() * (selectedIndex - 1), Graphics.LEFT | Graphics.TOP);

        g.drawImage(start, x, y - start.getHeight(), Graphics.LEFT | Graphics.TOP);
        g.drawImage(help, x, y, Graphics.LEFT | Graphics.TOP);
        g.drawImage(about, x, y + help.getHeight(), Graphics.LEFT | Graphics.TOP);

        g.setColor(0, 0, 0);
        g.drawString("Exit", width - font.stringWidth("Exit"), height - font.getHeight(), Graphics.LEFT | Graphics.TOP);
        g.drawString("Select", 0, height - font.getHeight(), Graphics.LEFT | Graphics.TOP);
    }

    protected void keyPressed(int keyCode) {

        int gameAction = getGameAction(keyCode);

        // UP from 0 wraps to 2, and DOWN from 2 wraps to 0.
        if (gameAction == UP) {
            if (selectedIndex != 0) {
                selectedIndex--;
            } else {
                selectedIndex = 2;
            }
            this.repaint();

        } else if (gameAction == DOWN) {
            if (selectedIndex != 2) {
                selectedIndex++;
            } else {
                selectedIndex = 0;
            }
            this.repaint();

        } else if (keyCode == -5 || keyCode == -6 || keyCode == KEY_NUM5) {

            dictionaryMIDlet.startApplication(selectedIndex);

        } else if(keyCode==-7){
            dictionaryMIDlet.notifyDestroyed();
        }
    }
}
