package dk.lantevik.highscore;

/**
 * Asynchronous task for loading ranks and associated scores.
 */
final class RanksLoadTask extends CancelableTask
{
    final HighscoreController controller;

    RanksLoadTask(HighscoreController controller) {
        this.controller = controller;
    }

    /**
     * Update the data in the main thread.
     */
    @Override
    protected final void onResult(Object result) {
        // A null result is passed on as is, and the controller treats it as a failed load.
        HighscoreClient highscoreClient = (HighscoreClient) result;
        this.controller.onRanksLoaded(highscoreClient);
    }

    /**
     * Done in new thread.
     */
    @Override
    protected final Object doInBackground(Object[] argObjects) {
        // Expects a single Integer argument, the rank key passed by HighscoreController.
        Integer[] args = (Integer[])argObjects;
        return HighscoreManager.getInstance().getHighscores(args[0]);
    }
}
