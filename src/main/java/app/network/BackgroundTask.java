/*
 * Runs doInBackground on a new worker thread, then posts onPostExecute with its result to the main
 * looper. The input and output fields pass data between the two threads. Each start call builds a
 * new handler, new runnables and a new thread.
 */
package app.network;

import android.os.Handler;
import android.os.Looper;

public abstract class BackgroundTask<S, T> {
    private S input = null;
    private T output = null;
    private Handler handler;
    private Runnable postResult;
    private Runnable background;
    private Thread worker;
    private Looper looper;

    public BackgroundTask() {
    }

    /**
     * Runs on every start, so a finished task can be started again with fresh runnables and a
     * fresh thread.
     */
    private void initialize() {
        this.looper = Looper.getMainLooper();
        this.handler = new Handler(this.looper);
        this.postResult = new Runnable() {
            @Override
            public void run() {
                BackgroundTask.this.onPostExecute(BackgroundTask.this.output);
            }
        };
        this.background = new Runnable() {
            @Override
            public void run() {
                BackgroundTask.this.output = BackgroundTask.this.doInBackground(BackgroundTask.this.input);
                Thread mainThread = BackgroundTask.this.handler.getLooper().
                        getThread();
                // The result is posted only while the main looper's thread exists and is alive;
                // otherwise onPostExecute never runs.
                if (mainThread != null && mainThread.isAlive()) {
                    BackgroundTask.this.handler.post(BackgroundTask.this.postResult);
                }
            }
        };
        this.worker = new Thread(this.background);
    }

    public void start() {
        this.initialize();
        this.worker.start();
    }

    public abstract T doInBackground(S value);

    public abstract void onPostExecute(T value);

    /**
     * The input must be stored before start, because the worker thread reads it in doInBackground.
     */
    public void execute(S value) {
        this.input = value;
        this.start();
    }
}
