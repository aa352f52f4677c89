import javax.microedition.lcdui.Canvas;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The help and about texts fill one page of the default screen, so they are paged on a phone
 * with a lower screen.
 */
public class PageTest extends HostTest {

    @BeforeClass
    public static void start() throws Exception {
        startHost("--resizableDevice", "176", "80");
    }

    @Test
    public void downShowsTheNextPageAndUpTheFirst() throws Exception {
        Class<?>[] pages = {HelpCanvas.class, AboutCanvas.class};
        for (int item = 1; item <= 2; item++) {
            moveTo(item);
            key(-5);
            waitFor(pages[item - 1]);
            assertDownPagesAndUpReturns();
            key(Canvas.KEY_POUND);
            waitFor(MenuCanvas.class);
        }
    }
}
