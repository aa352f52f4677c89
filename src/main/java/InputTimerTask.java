import java.util.TimerTask;

/**
 * Scheduled by SearchCanvas a second after each typed key and cancelled by the next key: when it
 * runs, the multi-tap character is ended and the keyword searched.
 */
class InputTimerTask extends TimerTask {

    private SearchCanvas searchCanvas;

    public InputTimerTask(SearchCanvas searchCanvas) {
        this.searchCanvas = searchCanvas;
    }

    public void run() {
        searchCanvas.reset();
    }
}
