package dk.lantevik.highscore;

/**
 * Will wait for the rank download to finish.
 */
final class RanksWaitTask extends CancelableTask
{
    final HighscoreController controller;

    RanksWaitTask(HighscoreController controller) {
        this.controller = controller;
    }

    /**
     * Update the data in the main thread.
     */
    @Override
    protected final void onResult(Object result) {
        HighscoreClient highscoreClient = (HighscoreClient) result;
        this.controller.onRanksLoaded(highscoreClient);
    }

    /**
     * Done in new thread.
     */
    @Override
    protected final Object doInBackground(Object[] argObjects) {
        // Does not start a new download. It waits on the controller's current rankData.
        return waitForData();
    }

    private HighscoreClient waitForData() {
        // Polls every 100 ms until the data is finished or cancel is requested. rankData has to be
        // non-null or this throws.
        while (controller.rankData.isFinished() == false) {
            if (!wasCancelled()) {
                try { Thread.sleep(100); } catch (InterruptedException e) { }
            }
            else {
                break;
            }
        }

        // On cancel, the unfinished data is returned anyway.
        return controller.rankData;
    }
}
