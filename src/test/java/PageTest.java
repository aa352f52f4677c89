import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;

import java.util.Arrays;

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
            int[] first = screen();
            key(DOWN);
            assertFalse(Arrays.equals(first, screen()));
            key(UP);
            assertArrayEquals(first, screen());
            key(Canvas.KEY_POUND);
            waitFor(MenuCanvas.class);
        }
    }
}
