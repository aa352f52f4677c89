/*
 * Stands in for a screen Graphics in paint tests: drawString calls are kept in order and drawImage
 * calls are counted, while colour, font and fill calls draw nothing.
 */
import java.util.ArrayList;
import java.util.List;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * A Graphics that keeps the strings drawn and counts the images.
 */
class RecordingGraphics extends Graphics {

    final List<String> strings = new ArrayList<String>();
    int images;

    public void setColor(int red, int green, int blue) {
    }

    public void setFont(Font font) {
    }

    public void fillRect(int x, int y, int width, int height) {
    }

    /**
     * Counts the call only, whatever the image.
     */
    public void drawImage(Image image, int x, int y, int anchor) {
        images++;
    }

    public void drawString(String string, int x, int y, int anchor) {
        strings.add(string);
    }
}
