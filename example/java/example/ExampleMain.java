package example;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

/**
 * Starts the game under Robolectric. The last job, exit, ends the process through the channel
 * SDK's System.exit(0); reaching the end here means a job failed.
 */
public class ExampleMain {
    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(ExampleRun.class);
        for (Failure failure : result.getFailures()) {
            System.out.println("FAILED: " + failure.getMessage());
            System.out.println(failure.getTrace());
        }
        System.out.println("the run ended without the exit job");
        System.exit(1);
    }
}
