package it.evrinex.playrai.util;

import android.util.Log;

import it.evrinex.util.Logger;

/**
 * Aggregator per chiamate a UserApi, esegue il dispatch del risultato
 * così da avere un flusso asincrono end-to-end. Il termine di completamento dell'esecuzione dei
 * task, é da intendersi quando sono stati invocati tutti i callback, non é un barrier.
 *
 * La classe é concepita come adapter di base.
 * Quello che viene invocato dal task é il metodo "completeTask" passando il suo index e il risultato.
 */
public abstract class UserApiTaskAggregator<T> {

    /**
     * One slot per task. A null slot means pending, and the NULL sentinel means completed with a
     * null result.
     */
    private final Object[] results;

    // Si usa per rendere nullable il valore atteso per null

    private static final Object NULL = new Object();

    public UserApiTaskAggregator(int size) {
        results = new Object[size];
    }

    /**
     * Completa il task al termine della sua esecuzione,
     * descrivendone il risultato e richiamando il callback
     * di completamento alla terminazione dell'esecuzione di tutti i task.
     *
     * @param index L'indice del task da 0 a size-1 (di consueto)
     * @param result Il risultato ottenuto dal task
     */
    public final void completeTask(int index, T result) {
        // A repeated completion is only logged. It still overwrites the slot, and it triggers
        // onTasksCompleted again if all slots are filled.
        if (results[index] != null) {
            Logger.error("Already completed index " + index);
        }
        // Stores a null result as the sentinel so it counts as completed.
        results[index] = (result == null) ? NULL : result;
        // Controlla se tutti i task sono stati "completati"
        for (Object result0 : results) {
            if (result0 == null) {
                return;
            }
        }
        // Tutti sono stati "completati"
        onTasksCompleted();
    }

    /**
     * Invocato all'ultimo completamento di task
     */
    protected abstract void onTasksCompleted();

    /**
     * Restituisce il risultato aggregato
     * @param index L'index del task
     */
    protected final <R extends T> R getResult(int index) {
        Object result = results[index];
        if (result == NULL) {
            return null;
        }
        // Unchecked cast; the caller must pick an R that matches what that task produced.
        return (R) result;
    }

    /**
     * Restituisce il listener da associare al task
     * @param index L'index del task
     */
    public TaskListener<T> getListenerFor(int index) {
        return new TaskListener<>(this, index);
    }

    /**
     * Listener di task, implementazione standard
     */
    public static class TaskListener<T> extends UserApiAdapter<T> {

        private final UserApiTaskAggregator taskAggregator;
        private final int taskId;

        /**
         * Crea con il tipo specificato di classe adattata
         * @param adaptedClass Classe da adattare
         * @param taskAggregator Task aggregator
         * @param taskId
         */
        public TaskListener(Class<?> adaptedClass, UserApiTaskAggregator taskAggregator, int taskId) {
            super(adaptedClass);
            this.taskAggregator = taskAggregator;
            this.taskId = taskId;
        }

        /**
         * Crea con il tipo specificato di classe adattata
         * @param taskAggregator Task aggregator
         * @param taskId
         */
        public TaskListener(UserApiTaskAggregator taskAggregator, int taskId) {
            this(taskAggregator.getClass(), taskAggregator, taskId);
        }

        @Override
        public void onResponse(T t) {
            Log.d("Task "+ taskId + "/" + taskAggregator.results.length, "Completed");
            taskAggregator.completeTask(taskId, t);
        }

    }
}
