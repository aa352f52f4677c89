import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.microemu.MIDletBridge;

public class SearchTest extends HostTest {

    private SearchCanvas search;

    @Before
    public void start() throws Exception {
        startHost();
        moveTo(0);
        key(-5);
        search = waitFor(SearchCanvas.class);
    }

    /** Presses each key of a multi-tap sequence such as "2 99 88": a space is a pause. */
    private static void type(String keys) throws Exception {
        for (String presses : keys.split(" ")) {
            press(presses);
            sync();
            Thread.sleep(2000);
        }
    }

    private String shown() throws Exception {
        sync();
        return field(search, "word") + " : " + field(search, "meaning");
    }

    /** Waits up to three seconds for InputTimerTask to show the entry. */
    private void assertShows(String entry) throws Exception {
        for (int i = 0; i < 30 && !entry.equals(shown()); i++) {
            Thread.sleep(100);
        }
        assertEquals(entry, shown());
    }

    @Test
    public void opensOnTheFirstEntryOfTheZeroFile() throws Exception {
        assertEquals("# : fracture", shown());
    }

    @Test
    public void multiTapTypingFindsTheEntryASecondAfterTheLastKey() throws Exception {
        // a, b and c are all on '2', so each is ended by the pause
        type("2 22 222");
        assertEquals("abc", field(search, "keyword").toString());
        assertShows("ABC : airway, breathing, circulation");
    }

    @Test
    public void searchKeyFindsAtOnceAndBackspaceDropsTheLastCharacter() throws Exception {
        // '5' is the fourth character on its key and '-' the fourth on '*'
        press("5555****33388");
        key(-6);
        assertEquals("5-FU : fluorouracil", shown());

        // four backspaces empty the keyword
        for (int i = 0; i < 4; i++) {
            key(-7);
        }
        press("6777444");
        key(-10);
        assertEquals("MRI : magnetic resonance imaging", shown());
        key(-7);
        key(-5);
        assertEquals("MR : mitral regurgitation", shown());

        // browsed past MRA, "mra" is still found
        for (int i = 0; i < 4; i++) {
            key(RIGHT);
        }
        press("2");
        key(-5);
        sync();
        assertEquals("MRA", field(search, "word"));
    }

    @Test
    public void aKeywordPastTheLastWordOfItsFileShowsTheNextFilesFirstEntry() throws Exception {
        // "azu" sorts after every 'a' word
        type("2999988");
        assertShows("b.i.d. : twice a day");
    }

    @Test
    public void rightPassesEveryEntryOnceInFileOrderAndLeftFromTheFirstShowsTheLastZEntry() throws Exception {
        String first = shown();
        String previous = "";
        char file = '0';
        for (int n = 1; n < 871; n++) {
            key(RIGHT);
            String entry = shown();
            char now = ((Character) field(search, "startCharacter")).charValue();
            if (now != file) {
                previous = "";
                file = now;
            }
            String word = entry.substring(0, entry.indexOf(" : ")).toLowerCase();
            assertTrue(entry, file == '0' ? !Character.isLetter(word.charAt(0)) : word.charAt(0) == file);
            assertTrue(entry, word.compareTo(previous) > 0);
            for (char c : entry.toCharArray()) {
                assertTrue(entry, c >= ' ' && c <= '~');
            }
            previous = word;
        }
        assertEquals('z', file);
        key(RIGHT);
        assertEquals(first, shown());

        key(LEFT);
        assertEquals("ZES : Zollinger-Ellison syndrome", shown());

        // RIGHT at once after a new first letter goes on in that letter's file
        key(RIGHT);
        press("2");
        key(RIGHT);
        sync();
        assertEquals("A&P", field(search, "word"));
    }

    @Test
    public void downShowsTheNextPageOfALongMeaningAndUpTheFirst() throws Exception {
        press("733");
        key(-5);
        sync();
        assertEquals("PE", field(search, "word"));
        assertDownPagesAndUpReturns();
    }

    @Test
    public void paintDrawsEveryCharacterOfWrappedAndSplitLines() throws Exception {
        SearchCanvas canvas = new SearchCanvas((DictionaryMIDlet) MIDletBridge.getCurrentMIDlet());
        String meaning = "lines of the small screen, Esophagogastroduodenoscopy; "
                + "PneumonoultramicroscopicsilicovolcanoconiosisEsophagogastroduodenoscopy";
        setField(canvas, "meaning", meaning);
        RecordingGraphics g = new RecordingGraphics();
        canvas.paint(g);
        // the keyword and the word come first, the two labels last
        List<String> lines = g.strings.subList(2, g.strings.size() - 2);
        StringBuffer text = new StringBuffer();
        for (String line : lines) {
            text.append(line.endsWith("-") ? line.substring(0, line.length() - 1) : line);
        }
        assertEquals(meaning, text.toString());
    }
}
