/*
 * Creates pool threads with a name built from the prefix and a per-factory pool number, plus a
 * fixed priority and daemon flag. Each thread is a SafeThread, so a throwable escaping its
 * runnable is caught and logged inside run().
 */
package app.threads

import android.util.Log
import java.util.concurrent.ThreadFactory
import java.util.concurrent.atomic.AtomicInteger

class NamedThreadFactory(
    prefix: String,
    private val priority: Int,
    private val daemon: Boolean = false
) : ThreadFactory {
    /**
     * For example, the first factory created with prefix "io" gets "io-pool-1-thread-".
     */
    private val namePrefix: String = prefix + "-pool-" + poolNumber.getAndIncrement() + "-thread-"

    override fun newThread(r: Runnable): Thread {
        val threadName: String = this.namePrefix
        val thread: Thread = SafeThread(r, threadName)
        thread.setDaemon(this.daemon)
        thread.setUncaughtExceptionHandler { thread, ex -> printUncaught(thread, ex) }
        thread.priority = this.priority
        return thread
    }

    private class SafeThread internal constructor(runnable: Runnable, name: String) :
        Thread(runnable, name) {
        override fun run() {
            try {
                super.run()
            } catch (throwable: Throwable) {
                Log.e("ThreadUtils", "Request threw uncaught throwable", throwable)
            }
        }
    }

    companion object {
        // Shared by all factories so that every pool gets its own number
        private val poolNumber: AtomicInteger = AtomicInteger(1)

        private fun printUncaught(thread: Thread, ex: Throwable) {
            println(ex)
        }
    }
}
