/*
 * Runs cancellable sniffing tasks on a fixed pool of four threads for each priority value,
 * creating each pool on first use. Every submitted task is recorded in a shared list, so a tab's
 * tasks can be found by label id and URL tag, or cancelled together. The default executor posts
 * work to the main looper.
 */
package com.quatelin.libparse.native_.task

import android.os.Handler
import android.os.Looper
import app.threads.CancellableTask
import app.threads.NamedThreadFactory
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.Executor
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/**
 * Runs the sniffer's probing tasks on a pool per thread priority and keeps them until they end, so
 * a tab's tasks can be found and cancelled by its label id. Results are delivered on the main
 * thread.
 */
object SnifferThreadUtils {
    /**
     * Copy-on-write, so cancel and findTask iterate a snapshot while other threads add tasks.
     */
    private val tasks = CopyOnWriteArrayList<CancellableTask<*>>()
    private val pools = ConcurrentHashMap<Int, ExecutorService>()
    private val mainExecutor = Executor { Handler(Looper.getMainLooper()).post(it) }

    @JvmStatic fun getDefaultExecutor(): Executor = mainExecutor

    @JvmStatic fun getTasks(): MutableList<CancellableTask<*>> = tasks

    @JvmStatic fun execute(task: CancellableTask<*>, priority: Int) {
        tasks.add(task)
        // Each priority has its own pool, so for example priorities 1 and 5 together run up to
        // eight tasks at once.
        pools.getOrPut(priority) { Executors.newFixedThreadPool(4, NamedThreadFactory("sniffer", priority, true)) }.execute(task)
    }

    @JvmStatic fun submit(task: CancellableTask<*>, priority: Int) = execute(task, priority)

    /** Cancels every task of the tab [labelId]. */
    @JvmStatic fun cancel(labelId: Long) {
        // Matches are collected first; each is then removed from the list before its cancel is
        // called.
        tasks.filter { it.labelId == labelId }.forEach {
            tasks.remove(it)
            it.cancel()
        }
    }

    /**
     * Matches by label id and by the task's tag being equal to url; a null url only finds tasks
     * whose tag is null.
     */
    @JvmStatic fun findTask(url: String?, labelId: Long): CancellableTask<*>? =
        tasks.firstOrNull { it.labelId == labelId && it.tag == url }
}
