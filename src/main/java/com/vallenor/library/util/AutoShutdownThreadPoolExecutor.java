/*
 * Runs tasks on a thread pool while a Phaser counts the tasks still pending, so one caller can
 * wait for every task to finish, including tasks that running tasks submit, and then shut the pool
 * down. The Phaser starts with one party for the waiting caller. `execute` registers one more
 * party per task, and `afterExecute` deregisters it. The phase can therefore advance only after
 * the caller has arrived and no task parties remain.
 */
package com.vallenor.library.util;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.Phaser;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class AutoShutdownThreadPoolExecutor extends ThreadPoolExecutor {
    private final String TAG = AutoShutdownThreadPoolExecutor.class.getSimpleName();
    private final static boolean DEBUG = false;
    /**
     * The single initial party belongs to the thread that later calls
     * awaitAutoShutdownAndTermination; without it the phaser could advance as soon as the first
     * task finished.
     */
    private Phaser phaser = new Phaser(1);

    public AutoShutdownThreadPoolExecutor(int corePoolSize, int maximumPoolSize, long keepAliveTime, TimeUnit unit, BlockingQueue<Runnable> workQueue) {
        super(corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue);
    }

    public static AutoShutdownThreadPoolExecutor newFixedThreadPool(int nThreads) {
        return new AutoShutdownThreadPoolExecutor(nThreads, nThreads,
                0L, TimeUnit.MILLISECONDS,
                new LinkedBlockingQueue<Runnable>());
    }

    protected void afterExecute(Runnable r, Throwable t) {
        super.afterExecute(r, t);
        phaser.arriveAndDeregister();
    }

    /**
     * The phaser wait has no timeout, so the given timeout bounds only the termination wait after
     * shutdown, not the tasks themselves.
     */
    public boolean awaitAutoShutdownAndTermination(long timeout, TimeUnit unit) throws InterruptedException {
        phaser.arriveAndAwaitAdvance(); //block until all tasks are done
        shutdown();
        return super.awaitTermination(timeout, unit);
    }

//    awaitAutoShutdownAndTermination method:
//      1. wait for a phaser advance
//      2. shut down the executor
//      3. wait for the executor to actually terminate

    @Override
    public void execute(Runnable command) {
        // `submit` routes through `execute`, so submitted tasks are counted too. A task that
        // submits another registers it before its own `afterExecute` runs, which keeps the count
        // above zero.
        phaser.register(); //register for each task
        super.execute(command);
    }

}
