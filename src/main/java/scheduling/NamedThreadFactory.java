/*
 * Creates threads named "GaiaClient-1", "GaiaClient-2" and so on, each running its task inside a
 * LoggingRunnable tagged 9.
 */
package scheduling;

import util.LoggingRunnable;

import java.util.concurrent.ThreadFactory;

public final class NamedThreadFactory implements ThreadFactory {
    public int threadCount = 0;

    @Override // java.util.concurrent.ThreadFactory
    public synchronized Thread newThread(Runnable r) {
        LoggingRunnable loggingTask = new LoggingRunnable(9, r);
        StringBuilder sb = new StringBuilder();
        sb.append("GaiaClient-");
        int i = this.threadCount + 1;
        this.threadCount = i;
        sb.append(i);
        return new Thread(loggingTask, sb.toString());
    }
}
