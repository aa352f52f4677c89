/*
 * Drives the main menu in the headless host, with the MIDlet started anew for each test. It checks
 * the images and labels the menu paints, that the arrows wrap among the three items, and that the
 * select keys open help and about, where '#' and key -7 return to the menu; on the menu itself, -7
 * ends the MIDlet.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import javax.microedition.lcdui.Canvas;

import org.junit.Before;
import org.junit.Test;
import org.microemu.MIDletBridge;

public class MenuTest extends HostTest {

    @Before
    public void start() throws Exception {
        startHost();
    }

    @Test
    public void startShowsTheMenuWithItsImagesAndLabels() throws Exception {
        RecordingGraphics g = new RecordingGraphics();
        // Painting onto a recording Graphics instead of the screen means only the draw calls are
        // counted.
        waitFor(MenuCanvas.class).paint(g);
        // the arrow, then start, help and about
        assertEquals(4, g.images);
        assertEquals(Arrays.asList("Exit", "Select"), g.strings);
    }

    @Test
    public void upAndDownWrapWithinTheThreeItems() throws Exception {
        moveTo(0);
        // From item 0, UP wraps to item 2, and DOWN from 2 wraps back to 0.
        key(UP);
        sync();
        assertEquals(2, field(MenuCanvas.class, "selectedIndex"));
        key(DOWN);
        sync();
        assertEquals(0, field(MenuCanvas.class, "selectedIndex"));
    }

    @Test
    public void selectOpensHelpAndAboutAndBackReturnsToTheMenu() throws Exception {
        moveTo(1);
        // Both -5 and KEY_NUM5 select here, as does -6 below.
        key(-5);
        waitFor(HelpCanvas.class);
        key(Canvas.KEY_POUND);
        waitFor(MenuCanvas.class);
        // the choice is kept by the new menu
        key(-6);
        waitFor(HelpCanvas.class);
        key(-7);
        waitFor(MenuCanvas.class);

        moveTo(2);
        key(Canvas.KEY_NUM5);
        waitFor(AboutCanvas.class);
        key(Canvas.KEY_POUND);
        waitFor(MenuCanvas.class);
        key(-5);
        waitFor(AboutCanvas.class);
        key(-7);
        waitFor(MenuCanvas.class);
    }

    @Test
    public void exitEndsTheMIDlet() throws Exception {
        key(-7);
        for (int i = 0; i < 100 && MIDletBridge.getCurrentMIDlet() instanceof DictionaryMIDlet; i++) {
            Thread.sleep(50);
        }
        assertTrue(!(MIDletBridge.getCurrentMIDlet() instanceof DictionaryMIDlet));
    }
}
