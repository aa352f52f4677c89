/*
 * Runs a dictionary lookup screen. Keypad taps build a keyword by multi-tap, and entries are read
 * from one resource file per first character, '0' for digits and symbols and otherwise the letter;
 * each entry is a word line followed by a meaning line. getMeaning reads the entry at index,
 * either from the still-open stream or by reopening the file and skipping lines, and search scans
 * forward for the first word not less than the keyword. paint shows the keyword box, the word and
 * a word-wrapped, paged meaning. startCharacter, index, startFromFirst and inputStream are shared
 * by all of these and must stay in step with the stream position.
 */
import java.io.IOException;
import java.io.InputStream;
import java.util.Timer;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

class SearchCanvas extends Canvas {

    private int width = 0;
    private int height = 0;
    
    /**
     * Holds the previous key code; tapping the same key again cycles the last character instead of
     * adding a new one.
     */
    private int lastKeyPressed = 0;
    private int nKey = 0;
    /**
     * Zero-based position of the shown entry within the current file.
     */
    private int index = 0;
    
    private int x = 0;
    private int y = 0;
    
    private int line;
    private int startIndex = 0;
    private int pageStartIndex = 0;
    private int wordIndex = 0;
    
    /**
     * Entry count of each file, indexed 0 to 25 for 'a' to 'z' and 26 for the '0' file; index is
     * kept below the count.
     */
    private int[] nWords = {108, 50, 67, 32, 45, 30, 26, 43, 55, 2, 5, 41, 41, 33, 21, 75, 9, 32, 57, 52, 12, 19, 6, 5, 1, 1, 3};
    private char startCharacter;
    /**
     * Row k is reached by keyCode - KEY_NUM0, since KEY_NUM0 to KEY_NUM9 are consecutive codes;
     * row 10 belongs to the * key.
     */
    private char[][] keyChars = {{'0'},
    {'1'},
    {'a','b','c','2'},
    {'d','e','f','3'},
    {'g','h','i','4'},
    {'j','k','l','5'},
    {'m','n','o','6'},
    {'p','q','r','s','7'},
    {'t','u','v','8'},
    {'w','x','y','z','9'},
    {'&','.','#','-','/','\''}
    }; 
    
    private Font font;
    private StringBuffer keyword;
    private StringBuffer meaningDisplay;
    
    /**
     * Position 1 of this path is replaced with startCharacter, so 'q' opens "/q.dat".
     */
    private StringBuffer url;
    
    private String word = "";
    private String meaning = "";
    
    private Timer timer;
    private InputTimerTask inputTimerTask;
    
    private Image image;
    private Image pagedown;
    
    
    /**
     * Stays open between reads so RIGHT can take the next entry without reopening the file.
     */
    private  InputStream inputStream;
    /**
     * When set, getMeaning reopens the file and skips to index; when clear, it reads on from the
     * current stream position.
     */
    private boolean startFromFirst;
    /**
     * While set, paint draws only the "wait..." note, shown ahead of a blocking file read.
     */
    private boolean wait=false;
    
    private DictionaryMIDlet dictionaryMIDlet;

    public SearchCanvas(DictionaryMIDlet dictionaryMIDlet) {
        
        this.dictionaryMIDlet=dictionaryMIDlet;
        
        this.setFullScreenMode(true);

        try {
            image = Image.createImage("/background.jpg");
            pagedown = Image.createImage("/pagedown.jpg");
        } catch (IOException e) {
        }
        width = getWidth();
        height = getHeight();

        x = width / 2 - image.getWidth() / 2;
        y = height / 2 - image.getHeight() / 2;

        timer = new Timer();
        inputTimerTask = new InputTimerTask(this);

        keyword = new StringBuffer("");
        meaningDisplay = new StringBuffer("");

        font = Font.getDefaultFont();

        url = new StringBuffer("/0.dat");
        startCharacter = '0';
        startFromFirst = true;

        // Shows the first entry of the '0' file at start-up, with index 0 and startFromFirst set.
        getMeaning();
    }

    public void start() {
    }

    public void paint(Graphics g) {
        
        if(wait){
            g.drawString("wait...", 7, font.getHeight() + 11, Graphics.LEFT | Graphics.TOP);
            return;
        }
        
        g.setColor(180, 110, 255);
        g.fillRect(0, 0, width, height);

        g.drawImage(image, x, y, Graphics.LEFT | Graphics.TOP);

        g.setColor(0, 0, 0);
        // A black box offset by one pixel behind the lighter keyword box gives it a shadow edge.
        g.fillRect(6, 6, width - 9, font.getHeight() + 5);
        g.setColor(200, 180, 255);
        g.fillRect(5, 5, width - 10, font.getHeight() + 4);

        // A keyword too wide for the box loses its last character here, before it is drawn.
        if (font.stringWidth(keyword.toString()) > width - 14) {
            backspace();
        }

        g.setColor(0, 0, 0);
        g.setFont(font);
        g.drawString(keyword.toString(), 7, 7, Graphics.LEFT | Graphics.TOP);


        g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM));
        
        // The word sits on row 2 below the keyword box, and meaning rows start at row 3, at y =
        // (line + 3) * font height + 11.
        g.drawString(word + " :", 7, font.getHeight() * 2 + 11, Graphics.LEFT | Graphics.TOP);

        g.setFont(font);

        // Each paint starts at pageStartIndex, so a repaint without a key shows the same page.
        line = 0;
        meaningDisplay.setLength(0);
        startIndex = pageStartIndex;
        wordIndex = pageStartIndex;
        for (int i = startIndex; i < meaning.length(); i++) {
            meaningDisplay.append(meaning.charAt(i));

            // Break points here are a space, a ';' or the last character; newlines get no special
            // handling.
            if (meaning.charAt(i) == ' ' || i == meaning.length() - 1 || meaning.charAt(i) == ';') {
                wordIndex = i + 1;
            }

            // With a 15-pixel font on a 160-pixel screen, line = 4 passes (9 * 15 + 15 = 150) and
            // line = 5 fails (165), so five meaning rows fit.
            if ((line + 5) * font.getHeight() + 15 > height) {
                g.drawImage(pagedown, width - pagedown.getWidth(), height / 2, Graphics.LEFT | Graphics.TOP);
                g.drawImage(pagedown, 0, height / 2, Graphics.LEFT | Graphics.TOP);
                break;
            }


            // The last character sets wordIndex to i + 1 above, so it ends its line through the
            // else branch.
            if ((font.stringWidth(meaning.substring(startIndex, i + 1)) > width - 16) || i == meaning.length() - 1) {
                if (startIndex == wordIndex) {
                    // A word longer than a line is split with a hyphen that replaces its last
                    // drawn character. startIndex = i then puts that character at the start of the
                    // next line, and i is rewound so the loop's increment resumes there.
                    if(i != meaning.length() - 1)
                        meaningDisplay.setCharAt(meaningDisplay.length() - 1, '-');
                    
                    startIndex = i;
                    wordIndex = i;
                    i--;

                    g.drawString(meaningDisplay.toString(), 7, (line++ + 3) * font.getHeight() + 11 , Graphics.LEFT | Graphics.TOP);
                } else {
                    // Text up to and including the break character is drawn, and i = startIndex -
                    // 1 lets the increment resume just after it.
                    g.drawString(meaning.substring(startIndex, wordIndex), 7, (line++ + 3) * font.getHeight() + 11 , Graphics.LEFT | Graphics.TOP);

                    startIndex = wordIndex;
                    i = startIndex - 1;
                }
                meaningDisplay.setLength(0);
            }
        }
        
        g.drawString("SEARCH", 0, height - font.getHeight(), Graphics.LEFT | Graphics.TOP);
        g.drawString("BACKSPACE", width - font.stringWidth("BACKSPACE"), height - font.getHeight(), Graphics.LEFT | Graphics.TOP);
    }

    protected void keyPressed(int keyCode) {
        
        // Every key cancels the pending timer task, so at most the latest tap's task stays
        // scheduled.
        inputTimerTask.cancel();

        if (keyCode == KEY_POUND) {
           dictionaryMIDlet.start();
           return;
        }

        // Multi-tap example: tapping 2 three times gives 'a', then 'b' replacing it, then 'c'; a
        // fourth tap gives '2', and a fifth wraps back to 'a'.
        if ((keyCode >= KEY_NUM0 && keyCode <= KEY_NUM9) || keyCode == KEY_STAR) {
            if (lastKeyPressed != keyCode) {
                nKey = 0;
            } else {
                nKey++;
                if(keyCode != KEY_STAR)
                    nKey %= keyChars[keyCode-KEY_NUM0].length;
                else
                    nKey %= keyChars[10].length;
                keyword.deleteCharAt(keyword.length() - 1);
            }
            
            if(keyCode != KEY_STAR)
                keyword.insert(keyword.length(),keyChars[keyCode-KEY_NUM0][nKey]);
            else
                keyword.insert(keyword.length(),keyChars[10][nKey]);

            // Only the first character picks the file, letters their own and digits or symbols the
            // '0' file, and the lookup restarts at index 0.
            if (keyword.length() == 1) {
                if (Character.isDigit(keyword.charAt(0)) || keyword.charAt(0) == '&' || keyword.charAt(0) == '.' || keyword.charAt(0) == '/' || keyword.charAt(0) == '\'' || keyword.charAt(0) == '#' || keyword.charAt(0) == '-') {
                    startCharacter = '0';
                } else {
                    startCharacter = keyword.charAt(0);
                }
                index = 0;
                startFromFirst = true;
            }
            startIndex=0;
            wordIndex=0;
            pageStartIndex=0;
            repaint();
            
            inputTimerTask = new InputTimerTask(this);
            // A java.util.TimerTask cannot be scheduled twice, so each tap gets a new
            // InputTimerTask, due one second after the tap.
            timer.schedule(inputTimerTask, 1000);
            
            lastKeyPressed = keyCode;

        } else if (keyCode == -7) {
            if (keyword.length() > 0) {
                    backspace();
            }
            lastKeyPressed = keyCode;
            
        } else {
            
            int gameAction = getGameAction(keyCode);
            
            int letterIndex;
            // Maps startCharacter to its nWords slot: 'a' to 'z' give 0 to 25, and '0' gives 26.
            if (startCharacter >= 'a' && startCharacter <= 'z') {
                letterIndex = startCharacter - 'a';
            } else {
                letterIndex = 26;
            }

            // RIGHT reads the next entry from the open stream, or from the reopened file when
            // startFromFirst is still set, as after a new first character. Past the last entry it
            // opens the next file in the order '0', 'a' ... 'z', then back to '0'.
            if (gameAction == RIGHT) {
                if (index < nWords[letterIndex] - 1) {
                    index++;
                } else {
                    if (startCharacter == 'z') {
                        startCharacter = '0';
                    } else if (startCharacter == '0') {
                        startCharacter = 'a';
                    } else {
                        startCharacter++;
                    }
                    index = 0;
                    startFromFirst = true;
                }
                getMeaning();
                // Cleared after the read so the next RIGHT continues from the open stream.
                startFromFirst = false;
                startIndex=0;
                wordIndex=0;
                pageStartIndex=0;
                repaint();
                lastKeyPressed = keyCode;
            } else if (gameAction == LEFT) {
                // At the start of a file, LEFT moves to the previous file's last entry; from the
                // first 'a' entry it opens the '0' file at index nWords[26] - 1 = 2.
                if (index > 0) {
                    index--;
                } else {
                    if (startCharacter == 'a') {
                        startCharacter = '0';
                    } else if (startCharacter == '0') {
                        startCharacter = 'z';
                    } else {
                        startCharacter--;
                    }
                    
                    int previousLetterIndex;

                    if (startCharacter >= 'a' && startCharacter <= 'z') {
                        previousLetterIndex = startCharacter - 'a';
                    } else {
                        previousLetterIndex = 26;
                    }

                    index = nWords[previousLetterIndex] - 1;
                }
                // The stream cannot move back, so LEFT reopens the file and skips ahead to index;
                // setting wait and calling serviceRepaints puts the note on screen before that
                // blocking read.
                startFromFirst = true;
                wait=true;
                repaint();
                serviceRepaints();
                getMeaning();
                wait=false;
                startIndex=0;
                wordIndex=0;
                pageStartIndex=0;
                repaint();
                lastKeyPressed = keyCode;
            } else if (gameAction == DOWN) {
                // paint left startIndex at the first undrawn character, where the next page
                // starts.
                if (startIndex < meaning.length()) {
                    pageStartIndex = startIndex;
                    this.repaint();
                }
                lastKeyPressed = keyCode;
            } else if (gameAction == UP) {
                // UP jumps to the meaning's first page rather than back one page.
                startIndex=0;
                wordIndex=0;
                pageStartIndex=0;
                this.repaint();
                lastKeyPressed = keyCode;
            } else if (keyCode == -5 || keyCode == -6|| keyCode == -10) {
                reset();
            }
        }
    }

    /**
     * Runs the keyword lookup. It clears the multi-tap state so the next tap starts a new
     * character, shows the wait note during search, then shows the first page of the result.
     */
    public void reset(){        
        nKey = 0;
        lastKeyPressed = 0;
        wait=true;
        repaint();
        serviceRepaints();
        search(keyword.toString());
        wait=false;
        startIndex=0;
        wordIndex=0;
        pageStartIndex=0;
        repaint();
    }
    
    /**
     * Requires a non-empty keyword. Clearing lastKeyPressed makes a new tap of the same key add a
     * character instead of cycling the deleted one, and startFromFirst makes the next lookup
     * reread the file.
     */
    public void backspace(){
        keyword.deleteCharAt(keyword.length() - 1);
        startFromFirst = true;
        nKey = 0;
        lastKeyPressed = 0;
        startIndex=0;
        wordIndex=0;
        pageStartIndex=0;
        repaint();
    }

    /**
     * Scans forward to the first entry whose lowercased word is not less than keyword by
     * String.compareTo. The file is only reread from the top when startFromFirst is set, for
     * example after the first character changes, or when the shown entry, such as one reached
     * with RIGHT, already sorts after keyword. An empty keyword shows the first entry of the '0'
     * file.
     */
    public void search(String keyword) {
        int i;
        StringBuffer tempWord = new StringBuffer();
        StringBuffer tempMeaning = new StringBuffer();

        if (keyword.length() == 0) {
            startCharacter = '0';
            startFromFirst = true;
        } else {
            // Maps the first character to its file as keyPressed does; a change of file forces a
            // reread.
            if (startCharacter != keyword.charAt(0)) {
                if (Character.isDigit(keyword.charAt(0)) || keyword.charAt(0) == '&' || keyword.charAt(0) == '.' || keyword.charAt(0) == '/' || keyword.charAt(0) == '\'' || keyword.charAt(0) == '#' || keyword.charAt(0) == '-') {
                    startCharacter = '0';
                } else {
                    startCharacter = keyword.charAt(0);
                }
                startFromFirst = true;
            }
        }

        // Example: with "abc" shown and keyword "ab", "abc" already sorts after it, so the file is
        // read again from its first entry.
        if(startFromFirst || word.toLowerCase().compareTo(keyword) > 0){
            index = 0;
            startFromFirst = true;
            getMeaning();
        }
        int letterIndex;
        if (startCharacter >= 'a' && startCharacter <= 'z') {
                letterIndex = startCharacter - 'a';
        } else {
                letterIndex = 26;
        }
        
        // Only the file's word is lowercased, while keyChars supplies lower-case letters to the
        // keyword; nothing is scanned when the shown word already sorts at or after keyword or is
        // the file's last entry.
        if ((word.toLowerCase().compareTo(keyword) < 0) && ((index != nWords[letterIndex] - 1))) {
            try {
                
                while (index < nWords[letterIndex]) {

                    // index is raised before each read because the stream sits just past the shown
                    // entry, so the word read next is entry index.
                    index++;

                    tempWord.setLength(0);

                    while ((i = inputStream.read()) != 10) {
                        tempWord.append((char) i);                     
                    }

                    // A smaller word has its meaning line skipped; the scan stops at the first
                    // word not less than keyword or at the file's last entry.
                    if ((tempWord.toString().toLowerCase().compareTo(keyword) < 0) && (index != nWords[letterIndex] - 1)) {
                        while ((i = inputStream.read()) != 10);
                        continue;
                    } else {
                        break;
                    }
                }

                // Every word in this file sorts before keyword, so the search moves on to the
                // first entry of the next file in '0', 'a' ... 'z' order; in the 'z' file the last
                // entry is kept instead.
                if ((tempWord.toString().toLowerCase().compareTo(keyword) < 0) && startCharacter != 'z') {
                    index=0;
                    startFromFirst=true;                    
                    if(startCharacter!='0') startCharacter++;
                    else startCharacter='a';
                    getMeaning();
                    return;
                }

                while ((i = inputStream.read()) != 10) {
                    // Each meaning byte is lowered by 7 before it is appended, the same as in
                    // getMeaning.
                    tempMeaning.append((char) (i-7));
                }
            } catch (IOException e) {
            }

            meaning = tempMeaning.toString();
            word = tempWord.toString();
            startFromFirst=false;
            
        } else if ((word.toLowerCase().compareTo(keyword) < 0) && (startCharacter !='z')) {
                index=0;
                startFromFirst=true;
                if(startCharacter!='0') startCharacter++;
                else startCharacter='a';
                getMeaning();

        }
    }
    
    /**
     * Reads the word line and the meaning line of one entry, each ending at byte 10, with meaning
     * bytes lowered by 7. With startFromFirst clear, it takes whatever entry follows on the open
     * stream, which must be entry index.
     */
    public void getMeaning(){
        int i;
        StringBuffer tempWord = new StringBuffer();
        StringBuffer tempMeaning = new StringBuffer();

        try {
            
            if (startFromFirst) {
                url.setCharAt(1,startCharacter);
                // The previous file's stream is closed before it is replaced.
                if (inputStream != null) {
                    inputStream.close();
                }
                inputStream = getClass().getResourceAsStream(url.toString());
                // each entry takes two lines: the word and its meaning
                for (i = 0; i < index*2; i++) {
                    while (inputStream.read() != 10);
                }
            }
            
            while ((i = inputStream.read()) != 10) {
                tempWord.append((char) i);
            }
            
            while ((i = inputStream.read()) != 10) {
                tempMeaning.append((char) (i - 7));
            }
        } catch (IOException e) {
        }

        word = tempWord.toString();
        meaning = tempMeaning.toString();
    }
}
