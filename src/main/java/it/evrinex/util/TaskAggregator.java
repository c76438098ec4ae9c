/*
 * Each task owns one slot of a fixed array and fills it through completeTask, usually via the
 * TaskListener from getListenerFor.
 */
package it.evrinex.util;

/**
 * Collects the results of several asynchronous tasks; onTasksCompleted runs once each slot has
 * been completed (a null result counts as completed).
 */
public abstract class TaskAggregator<T> {

    /**
     * Marks a completed null result, so that it differs from a slot not yet filled.
     */
    private static final Object NULL = new Object();

    private final Object[] results;

    public TaskAggregator(int numOfTasks) {
        results = new Object[numOfTasks];
    }

    public final void completeTask(int index, T result) {
        results[index] = result == null ? NULL : result;
        // With three tasks, completing slots 0, 2 and then 1 calls onTasksCompleted on the third
        // call; any later completion calls it again.
        for (Object slot : results) {
            if (slot == null) {
                return;
            }
        }
        onTasksCompleted();
    }

    protected abstract void onTasksCompleted();

    @SuppressWarnings("unchecked")
    protected final <R extends T> R getResult(int index) {
        Object result = results[index];
        // The marker turns back into null.
        return result == NULL ? null : (R) result;
    }

    public TaskListener<T> getListenerFor(int index) {
        return new TaskListener<>(this, index);
    }

    /** Completes its slot with the response. */
    public static class TaskListener<T> extends ListenerAdapter<T> {

        private final TaskAggregator taskAggregator;
        private final int taskId;

        public TaskListener(TaskAggregator taskAggregator, int taskId) {
            // The aggregator's class name becomes the tag for error logging.
            super(taskAggregator.getClass());
            this.taskAggregator = taskAggregator;
            this.taskId = taskId;
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onResponse(T response) {
            // Only a response completes the slot; a Volley error is only logged, so
            // onTasksCompleted then does not run.
            taskAggregator.completeTask(taskId, response);
        }
    }
}
