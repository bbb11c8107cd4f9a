/*
 * Runs background work as a Runnable whose atomic state starts pending and is claimed by the first
 * run() through a compare-and-set. From there it ends in success, failure, cancellation or
 * timeout. cancel() and the timeout timer compete with run() only through that state, so whichever
 * transition lands first decides which callback is posted. Callbacks go to the executor from
 * resolveExecutor, and one-shot tasks call release() after them. In repeating mode run() may be
 * called again and keeps posting onSuccess while the state stays running.
 */
package app.threads

import android.util.Log
import com.quatelin.libparse.native_.task.SnifferThreadUtils
import java.util.Timer
import java.util.TimerTask
import java.util.concurrent.Executor
import java.util.concurrent.atomic.AtomicInteger

abstract class CancellableTask<T>(
    private var taskId: Long,
    var session: String
) : Runnable {
    interface TimeoutListener {
        fun onTimeout()
    }

    private var timeoutTimer: Timer? = null
    var tag: String = ""
    private var timeoutListener: TimeoutListener? = null
    private var timeoutMillis: Long = 0
    private val state: AtomicInteger = AtomicInteger(STATE_PENDING)
    @Volatile
    private var runningThread: Thread? = null
    private var executor: Executor? = null

    @Volatile
    private var repeating: Boolean = false

    /**
     * True for the cancelling, interrupted and timed-out states, the three values at or above
     * STATE_CANCELLING.
     */
    val isCancelled: Boolean get() {
        return state.get() >= STATE_CANCELLING
    }
    /**
     * For example, tag "scan" and taskId 7 give "scan_7".
     */
    val key: String get() {
        return tag + "_" + taskId
    }

    @JvmOverloads
    fun cancel(mayInterruptIfRunning: Boolean = true) {
        // Locking on state keeps this check and set together against interruptForTimeout; a task
        // that has already finished or is already cancelling is left untouched.
        synchronized(state) {
            if (state.get() > STATE_RUNNING_TASK) return

            state.set(STATE_CANCELLING)
        }

        val thread = runningThread
        if (mayInterruptIfRunning && thread != null) {
            thread.interrupt()
        }

        // onCancelled and release run on the executor, not the caller's thread, and both are
        // skipped when no executor resolves.
        val e = resolveExecutor()
        if (e != null) {
            e.execute(Runnable {
                this@CancellableTask.onCancelled()
                release()
            })
        }
    }

    val labelId: Long get() {
        return taskId
    }

    fun isFinished(): Boolean {
        return state.get() > STATE_RUNNING_TASK
    }

    abstract fun onError(t: Throwable?)

    abstract fun onSuccess(result: T)

    abstract fun onCancelled()

    @Throws(Throwable::class)
    abstract fun doInBackground(): T

    fun setRepeating(repeating: Boolean) {
        this.repeating = repeating
    }

    fun setTimeout(timeout: Long, listener: TimeoutListener?): CancellableTask<T> {
        timeoutMillis = timeout
        this.timeoutListener = listener
        return this
    }

    fun getSessionText(): String {
        return session + ""
    }

    fun setExecutor(executor: Executor?): CancellableTask<T> {
        this.executor = executor
        return this
    }

    fun setTaskId(taskId: Long) {
        this.taskId = taskId
    }

    fun getTaskIdValue(): Long {
        return taskId
    }

    private fun interruptForTimeout() {
        synchronized(state) {
            if (state.get() > STATE_RUNNING_TASK) {
                return
            }
            state.set(STATE_TIMED_OUT)
        }

        val thread = runningThread
        thread?.interrupt()
    }

    /**
     * Falls back to SnifferThreadUtils.getDefaultExecutor(); if that is null too, callbacks are
     * not delivered.
     */
    private fun resolveExecutor(): Executor? {
        if (executor != null) {
            return executor
        } else {
            return SnifferThreadUtils.getDefaultExecutor()
        }
    }

    /**
     * Removes this task from SnifferThreadUtils.getTasks() and stops any timeout timer; clearing
     * timeoutListener also makes a pending TimerTask do nothing.
     */
    fun release() {
        SnifferThreadUtils.getTasks().remove(this)
        if (timeoutTimer != null) {
            timeoutTimer!!.cancel()
            timeoutTimer = null
            timeoutListener = null
        }
    }

    override fun run() {
        if (repeating) {
            // The first call of a repeating task claims it, and later calls continue only while
            // the state is still running, so a cancel stops further rounds.
            if (runningThread == null) {
                if (!state.compareAndSet(STATE_PENDING, STATE_RUNNING_TASK)) {
                    // Fail to compete, give up.
                    return
                }

                runningThread = Thread.currentThread()

                if (timeoutListener != null) {
                    Log.w("ThreadUtils", "Scheduled task doesn't support timeout.")
                }
            } else {
                val state = this.state.get()
                if (state != STATE_RUNNING_TASK) {
                    return
                }
            }
        } else {
            // Only one caller can move the task out of pending, and a task cancelled before it
            // started returns here without running.
            if (!state.compareAndSet(STATE_PENDING, STATE_RUNNING_TASK)) {
                // Fail to compete, give up.
                return
            }

            runningThread = Thread.currentThread()

            if (timeoutListener != null) {
                // A java.util.Timer runs on its own background thread; this task fires once after
                // timeoutMillis unless release cancels the timer first.
                timeoutTimer = Timer()
                timeoutTimer!!.schedule(object : TimerTask() {
                    override fun run() {
                        if (!this@CancellableTask.isFinished() && timeoutListener != null) {
                            this@CancellableTask.interruptForTimeout()
                            val listener = timeoutListener
                            listener?.onTimeout()
                            this@CancellableTask.release()
                        }
                    }
                }, timeoutMillis)
            }
        }

        try {
            // Running in WorkThread
            val result: T = doInBackground()

            // A repeating task keeps its running state after each round and is never released
            // here, so only a cancel ends it.
            if (repeating) {
                if (this.state.get() != STATE_RUNNING_TASK) {
                    return
                }

                val executor = resolveExecutor()
                if (executor != null) {
                    executor.execute(Runnable { onSuccess(result) })
                }
            } else {
                // Losing this compare-and-set means cancel or timeout changed the state during
                // doInBackground, and that path owns the follow-up.
                if (!state.compareAndSet(STATE_RUNNING_TASK, STATE_SUCCEEDED)) {
                    return // repeat cancel
                }

                val executor = resolveExecutor()
                if (executor != null) {
                    executor.execute(Runnable {
                        this.onSuccess(result)
                        release()
                    })
                }
            }
        } catch (e: InterruptedException) {
            // Only a cancel becomes interrupted, while a timed-out task keeps STATE_TIMED_OUT; no
            // callback is posted here because cancel or the timer already handled it.
            state.compareAndSet(STATE_CANCELLING, STATE_INTERRUPTED)
        } catch (t: Throwable) {
            // Errors thrown after a cancel or timeout are dropped because the state is no longer
            // running.
            if (!state.compareAndSet(STATE_RUNNING_TASK, STATE_FAILED)) {
                return
            }

            val executor = resolveExecutor()
            if (executor != null) {
                executor.execute(Runnable {
                    this@CancellableTask.onError(t)
                    release()
                })
            }
        }
    }

    companion object {
        /**
         * The values are ordered so that every one above STATE_RUNNING_TASK is final or
         * cancelling, which the > comparisons rely on.
         */
        const val STATE_PENDING: Int = 0
        const val STATE_RUNNING_TASK: Int = 1
        const val STATE_FAILED: Int = 2
        const val STATE_SUCCEEDED: Int = 3
        const val STATE_CANCELLING: Int = 4
        const val STATE_INTERRUPTED: Int = 5
        const val STATE_TIMED_OUT: Int = 6
    }
}
