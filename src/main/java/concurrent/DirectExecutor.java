/*
 * INSTANCE holds one shared instance; any exception a task throws propagates straight out of
 * execute to the caller.
 */
package concurrent;

import java.util.concurrent.Executor;

import org.jetbrains.annotations.NotNull;

/* 
 * 在调用线程上直接执行任务的 Executor
 */
public final class DirectExecutor implements Executor {
    
    public static final @NotNull DirectExecutor INSTANCE = new DirectExecutor();
    
    @Override 
    public void execute(@NotNull Runnable command) {
        command.run();
    }
}
