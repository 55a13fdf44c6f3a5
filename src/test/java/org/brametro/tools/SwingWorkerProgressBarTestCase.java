/*
 * Follows a progress bar attached to a SwingWorker: the bar is hidden before the worker runs,
 * visible and determinate once the worker reports progress, and hidden again when it finishes. Two
 * latches hold the worker at 40 percent until the bar has been checked. The test polls the event
 * queue until a ten-second deadline, which both waits share.
 */
package org.brametro.tools;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;

import junit.framework.TestCase;

public class SwingWorkerProgressBarTestCase extends TestCase {

    /**
     * Returns once the event dispatch thread has handled every event queued before this empty
     * task.
     */
    private static void flushEvents() throws Exception {
        SwingUtilities.invokeAndWait(new Runnable() {
            @Override
            public void run() {
            }
        });
    }

    public void testFollowsTheWorker() throws Exception {
        final SwingWorkerProgressBar bar = new SwingWorkerProgressBar();
        final CountDownLatch progressed = new CountDownLatch(1);
        final CountDownLatch finish = new CountDownLatch(1);
        SwingWorker<Void, Void> worker = new SwingWorker<Void, Void>() {
            @Override
            protected Void doInBackground() throws Exception {
                setProgress(40);
                progressed.countDown();
                // Keeps the worker running so that the bar can be checked while the work is still
                // in progress.
                finish.await(10, TimeUnit.SECONDS);
                return null;
            }
        };
        bar.attach(worker);
        assertFalse(bar.isVisible());
        worker.execute();
        assertTrue(progressed.await(10, TimeUnit.SECONDS));
        long end = System.currentTimeMillis() + 10000;
        JProgressBar progressBar = ComponentFinder.find(bar, JProgressBar.class);
        // Progress reaches the bar through queued events, so the queue is drained until the bar
        // shows 40 or the deadline passes.
        while (progressBar.getValue() != 40) {
            assertTrue("no progress shown", System.currentTimeMillis() < end);
            flushEvents();
        }
        assertTrue(bar.isVisible());
        assertFalse(progressBar.isIndeterminate());
        finish.countDown();
        worker.get(10, TimeUnit.SECONDS);
        // Hiding the bar after the worker ends also happens later, through events; the same
        // deadline applies.
        while (bar.isVisible()) {
            assertTrue("still visible", System.currentTimeMillis() < end);
            flushEvents();
        }
    }
}
