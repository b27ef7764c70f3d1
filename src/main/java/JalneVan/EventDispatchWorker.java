/*
 * Background loop that takes events from a queue shared with other threads and runs each event's
 * script through the script host, one at a time. All queue access is synchronized on the list
 * itself, and waiters are woken after each poll and after each add. A script failure becomes a new
 * event for the configured error handler script, put back on the same queue.
 */
package JalneVan;

import java.util.ArrayList;

class EventDispatchWorker implements Runnable {

	private ScriptHost         context;
    private ArrayList<QueuedEvent> queue = null;

    /**
     * Volatile so that a stop request from another thread is seen by the loop on its next pass.
     */
    public volatile boolean stopped;

	public EventDispatchWorker(ScriptHost eventContext,
			ArrayList<QueuedEvent> eventQueue) {

        stopped = false;
		context = eventContext;
        queue = eventQueue;
	}

	@Override
	public void run() {

		int sleepCnt = 0;

        // sleepCnt counts consecutive empty polls and is reset after each dispatched event, so the
        // worker ends on its own after 20 polls in a row find nothing to take.
        while (! stopped && sleepCnt < 20) {

            QueuedEvent i_event = null;

            // without a source or the permission, wait and retry
	        if (context.getSource() == null ||
	            ! Permissions.isGranted(55)) {
	
	            // Waiting here for a source or for permission 55 does not add to sleepCnt, so this
	            // wait repeats until stopped; an exception from the sleep is logged and ends the
	            // worker.
	            try {
	                Thread.sleep(500);
	            }
	            catch (Exception e) {
	                ErrorLog.log(e);
	                break;
	            }
	            continue;
	        }

            // take the next event or wait briefly for one
            synchronized (queue) {
                // Taking from index 0 keeps events in arrival order.
                if (queue.size() > 0) {
                    i_event = queue.get(0);
                    queue.remove(0);
                }
                else {
                    sleepCnt++;
                    Monitors.waitOn(queue, 100);
                }
                Monitors.wakeAll(queue);
            }
            if (i_event != null) {
                sleepCnt = 0;

                // The dispatch runs outside the lock, so other threads can add events while a
                // script runs.
                dispatchEvent(i_event);
            }
		}
	}

    public void dispatchEvent(QueuedEvent i_event) {

        try {

            // Each event gets a fresh runner; a null value set is passed as null, and any other
            // goes through NamespaceContext.copy with false.
            context.createRunner(null,
                                  null,
                                  null,
                                  i_event.category,
                                  8).run(
                                                       i_event.script,
                                                       (i_event.primaryValues == null) ?
                                                       null :
                                                       NamespaceContext.copy(i_event.primaryValues, false),
                                                       i_event.mode,
                                                       (i_event.secondaryValues == null) ?
                                                       null :
                                                       NamespaceContext.copy(i_event.secondaryValues, false),
                                                       (i_event.extraValues == null) ?
                                                       null :
                                                       NamespaceContext.copy(i_event.extraValues, false));
        }
        catch (Throwable t) {

            // a failure of the error handler script itself is not reported again
            if (! StringUtils.isNullOrEmpty(ScriptHost.errorHandlerScript) &&
                ! i_event.script.toLowerCase().equals(
                    ScriptHost.errorHandlerScript.toLowerCase())) {

                // queue the failure for the error handler script
                NamespaceContext nc = new NamespaceContext();
                // The message holds the script name and the formatted stack trace; the timestamp
                // is the current instant in ISO-8601 UTC form.
                nc.putObject("message",
                                        "Exception caused when trying to " +
                                        "execute the event " + i_event.script +
                                        ".\n" + StackTraceFormatter.format(t));
                nc.putObject("script", i_event.script);
                nc.putObject("type", "error");
                nc.putObject(
                    "timestamp",
                    java.time.Instant.now().toString());

                QueuedEvent event = new QueuedEvent(
                                                             ScriptHost.errorHandlerScript,
                                                             nc,
                                                             null,
                                                             null,
                                                             null);

                // The error event goes to the back of the shared queue, behind any events already
                // waiting.
                synchronized (queue) {
                    queue.add(event);
                    Monitors.wakeAll(queue);
                }
            }
        }
    }
}
