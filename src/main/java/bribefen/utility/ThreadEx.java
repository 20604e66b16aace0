/*
 * Thread that runs a given Runnable and silently discards any Exception it throws, so such
 * failures never reach the uncaught-exception handler.
 */
package bribefen.utility;

/**
 * ThreadEx 线程扩展
 * bribeFen
 */
public class ThreadEx extends Thread{

    private Runnable worker = null;

    public ThreadEx(Runnable runnable) {
        worker = runnable;
    }

    @Override
    public void run() {
        try { worker.run(); }
        catch (Exception ex) { }
    }
}
