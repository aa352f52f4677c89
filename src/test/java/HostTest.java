import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.util.Arrays;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Image;

import org.microemu.MIDletAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;
import org.microemu.device.DeviceFactory;

/**
 * Starts DictionaryMIDlet in MicroEmulator's headless host, presses keys as the phone does and
 * reads back what it shows.
 */
abstract class HostTest {

    /** The arrow keys' codes on MicroEmulator's phones. */
    static final int UP = -1;
    static final int DOWN = -2;
    static final int LEFT = -3;
    static final int RIGHT = -4;

    static void startHost(String... device) throws Exception {
        String[] args = new String[device.length + 3];
        System.arraycopy(device, 0, args, 0, device.length);
        args[device.length] = "--appclassloader";
        args[device.length + 1] = "system";
        args[device.length + 2] = "DictionaryMIDlet";
        Headless.main(args);
        waitFor(MenuCanvas.class);
    }

    static Displayable current() {
        MIDletAccess access = MIDletBridge.getMIDletAccess();
        return access == null || access.getDisplayAccess() == null ? null : access.getDisplayAccess().getCurrent();
    }

    static void key(int keyCode) {
        MIDletBridge.getMIDletAccess().getDisplayAccess().keyPressed(keyCode);
    }

    /** Presses the keys of the characters, such as '2' or '*'. */
    static void press(String keys) {
        for (char c : keys.toCharArray()) {
            key(c);
        }
    }

    static <T> T waitFor(Class<T> screen) throws Exception {
        for (int i = 0; i < 100 && !screen.isInstance(current()); i++) {
            Thread.sleep(50);
        }
        assertTrue("expected " + screen.getName() + ", shown: " + current(), screen.isInstance(current()));
        return screen.cast(current());
    }

    /** Moves the menu's arrow down to the item. */
    static void moveTo(int item) throws Exception {
        while (((Integer) field(MenuCanvas.class, "selectedIndex")).intValue() != item) {
            key(DOWN);
            sync();
        }
    }

    /** Returns once the keys pressed so far have been handled and their repaints done. */
    static void sync() throws Exception {
        for (int i = 0; i < 2; i++) {
            final boolean[] done = {false};
            synchronized (done) {
                Display.getDisplay(MIDletBridge.getCurrentMIDlet()).callSerially(new Runnable() {
                    public void run() {
                        synchronized (done) {
                            done[0] = true;
                            done.notify();
                        }
                    }
                });
                done.wait(5000);
                assertTrue("the phone did not answer", done[0]);
            }
        }
    }

    /** The pixels the host has drawn on the phone's screen. */
    static int[] screen() throws Exception {
        sync();
        Image image = DeviceFactory.getDevice().getDeviceDisplay().getDisplayImage();
        int[] pixels = new int[image.getWidth() * image.getHeight()];
        image.getRGB(pixels, 0, image.getWidth(), 0, 0, image.getWidth(), image.getHeight());
        return pixels;
    }

    /**
     * DOWN shows another page of the current screen, and UP the first page again; a repaint the
     * phone makes on its own keeps the page.
     */
    static void assertDownPagesAndUpReturns() throws Exception {
        int[] first = screen();
        ((Canvas) current()).repaint();
        assertArrayEquals(first, screen());
        key(DOWN);
        assertFalse(Arrays.equals(first, screen()));
        key(UP);
        assertArrayEquals(first, screen());
    }

    static Object field(Object owner, String name) throws Exception {
        return declared(owner, name).get(owner instanceof Class ? null : owner);
    }

    static void setField(Object owner, String name, Object value) throws Exception {
        declared(owner, name).set(owner, value);
    }

    private static Field declared(Object owner, String name) throws Exception {
        Field field = (owner instanceof Class ? (Class<?>) owner : owner.getClass()).getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }
}
