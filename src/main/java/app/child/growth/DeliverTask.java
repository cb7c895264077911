/*
 * Runs on the main thread once a ParseTask finishes, handing the original response id and the
 * parsed result to the request's inner result callback.
 */
package app.child.growth;

class DeliverTask implements Runnable {

    final ParseTask parseTask;
    final PlayerDataManager.ParseResult result;

    DeliverTask(ParseTask parseTask, PlayerDataManager.ParseResult result) {
        this.parseTask = parseTask;
        this.result = result;
    }

    @Override
    public void run() {
        parseTask.callback.responseCallback.onSuccess(parseTask.code, result);
    }
}
