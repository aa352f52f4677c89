import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

/**
 * The MIDlet the phone starts: it shows the main menu and opens the screen picked there.
 */
public class DictionaryMIDlet extends MIDlet {

    protected void startApp() {
        start();
    }

    protected void pauseApp() {
    }

    protected void destroyApp(boolean unconditional) {
    }

    /**
     * Shows the main menu; '#' on the other screens comes back here.
     */
    public void start() {
        Display.getDisplay(this).setCurrent(new MenuCanvas(this));
    }

    /**
     * Opens the menu item at selectedIndex: 0 the search screen, 1 the help page, 2 the about page.
     */
    public void startApplication(int selectedIndex) {
        if (selectedIndex == 0) {
            Display.getDisplay(this).setCurrent(new SearchCanvas(this));
        } else if (selectedIndex == 1) {
            Display.getDisplay(this).setCurrent(new HelpCanvas(this));
        } else if (selectedIndex == 2) {
            Display.getDisplay(this).setCurrent(new AboutCanvas(this));
        }
    }
}
