package standin;

import org.junit.runner.Description;
import org.junit.runner.Result;
import org.junit.runner.notification.RunListener;

/** Starts the content server stand-in before the tests and stops it after them. */
public class StandInListener extends RunListener {
    @Override
    public void testRunStarted(Description description) throws Exception {
        ContentServer.start();
    }

    @Override
    public void testRunFinished(Result result) {
        ContentServer.stop();
    }
}
