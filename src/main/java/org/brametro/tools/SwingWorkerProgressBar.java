/*
 * Shows a progress bar with an interrupt button for one SwingWorker at a time. attach unhooks the
 * previously attached worker, sets visibility from the new worker's current state and then listens
 * to its property changes. propertyChange reacts only to events from the current worker: progress
 * events make the bar determinate and set its value, and state events show the panel on STARTED
 * and hide it on DONE. The interrupt action cancels the current worker, and main demonstrates the
 * whole cycle with a sleeping worker.
 */
package org.brametro.tools;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.SwingWorker;
import javax.swing.UIManager;

import org.apache.log4j.Logger;

public class SwingWorkerProgressBar
		extends JPanel
		implements PropertyChangeListener {

	private static final Logger logger = Logger.getLogger(SwingWorkerProgressBar.class);

	private JProgressBar jProgressBar;
	private JButton jButtonInterrupt;
	private Action actionInterrupt;

	/**
	 * The only worker whose events are acted on; it is also the target of the interrupt button.
	 */
	private SwingWorker<?, ?> currentWorker;

	public SwingWorkerProgressBar() {
		super(new BorderLayout());

		add(getJProgressBar(), BorderLayout.CENTER);
		add(getJButtonInterrupt(), BorderLayout.EAST);

		// Hidden until an attached worker reports STARTED.
		setVisible(false);
	}

	public static void main(final String args[]) {
		try {
			UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());

			final int WORKER_STEPS = 66;
			final SwingWorkerProgressBar instance = new SwingWorkerProgressBar();

			JComponentTestBench bench = new JComponentTestBench(instance);
			bench.addButton(new AbstractAction("Launch worker") {

				@Override
				public void actionPerformed(ActionEvent e) {
					SwingWorker<Void, Integer> worker = new SwingWorker<Void, Integer>() {

						@Override
						protected Void doInBackground() throws Exception {
							for (int i = 0; i < WORKER_STEPS; i++) {
								Thread.sleep(100);
								// Progress is computed with integer division: i=33 gives 50 and
								// the last step, i=65, gives 98, so the bar never reaches 100
								// before DONE hides it.
								setProgress(100 * i / WORKER_STEPS);
								publish(i);
							}
							return null;
						}

						@Override
						protected void process(List<Integer> chunks) {
							super.process(chunks);
						}

					};
					// Attaching before execute() registers the listener before the worker can
					// report STARTED.
					instance.attach(worker);
					worker.execute();
				}
			});
			bench.go();

		} catch (final Throwable t) {
			t.printStackTrace(System.out);
		}
	}

	public void attach(SwingWorker<?, ?> worker) {
		// Stops the previous worker's events from reaching this panel, and keeps this listener
		// from being left registered on old workers.
		if (currentWorker != null) {
			currentWorker.removePropertyChangeListener(this);
		}

		currentWorker = worker;

		// Apply the worker's current state right away, before listening to
		// its later state changes.
		SwingWorker.StateValue state = worker.getState();
		switch (state) {
			case PENDING:
				setVisible(false);
				break;
			case STARTED:
				setVisible(true);
				break;
			case DONE:
				setVisible(false);
				break;
			default:
				logger.warn("Unexpected SwingWorker.state : " + state);
				break;
		}

		// Resets the bar for each new worker, since the previous one may have left it determinate;
		// it stays indeterminate until the first progress event.
		getJProgressBar().setIndeterminate(true);

		currentWorker.addPropertyChangeListener(this);
	}

	private Action getActionInterrupt() {
		if (actionInterrupt == null) {
			actionInterrupt = new AbstractAction("Interrupt!") {

				@Override
				public void actionPerformed(ActionEvent e) {
					if (currentWorker != null) {
						logger.debug("Interrupt worker...");
						// cancel(false) does not interrupt the background thread; it returns false
						// if the worker has already completed or been cancelled.
						boolean canceled = currentWorker.cancel(false);
						logger.debug("Interrupted worker : " + Boolean.toString(canceled));
					}
				}
			};
		}
		return actionInterrupt;
	}

	@Override
	public void propertyChange(PropertyChangeEvent evt) {
		// Checking the source drops late events from any worker that is no longer attached.
		if ((evt.getSource() == currentWorker) && ("progress".equals(evt.getPropertyName()))) {
			getJProgressBar().setIndeterminate(false);
			getJProgressBar().setValue(currentWorker.getProgress());

		} else if ((evt.getSource() == currentWorker) && ("state".equals(evt.getPropertyName()))) {
			SwingWorker.StateValue state = currentWorker.getState();
			switch (state) {
				case PENDING:
					break;
				case STARTED:
					setVisible(true);
					break;
				case DONE:
					setVisible(false);
					break;
				default:
					logger.warn("Unexpected SwingWorker.state : " + state);
					break;
			}
		}
	}

	private JProgressBar getJProgressBar() {
		if (jProgressBar == null) {
			// The range 0 to 100 matches the bounds of SwingWorker progress values, so
			// getProgress() can be passed straight to setValue.
			jProgressBar = new JProgressBar(0, 100);
			jProgressBar.setIndeterminate(true);
		}
		return jProgressBar;
	}

	private JButton getJButtonInterrupt() {
		if (jButtonInterrupt == null) {
			jButtonInterrupt = new JButton(getActionInterrupt());
		}
		return jButtonInterrupt;
	}

}
