/*
 * Gathers helpers for coroutine timeouts and stack traces. The companion boxes primitive classes,
 * rounds floats to one decimal and runs a block under a TimeoutJob, so that only that job's own
 * timeout becomes a null result. An instance acts as a StackTraceFilter that collapses long runs
 * of a repeated frame block. It also acts as a CounterSource whose value source is chosen by its
 * type code.
 */
package timer

import com.google.android.gms.internal.measurement.da_2
import com.google.android.gms.internal.measurement.ea_2
import com.google.android.gms.internal.measurement.w9_2
import com.google.android.gms.internal.measurement.x9_2
import continuations.ContinuationBase
import coroutines.Delays
import coroutines.DisposeOnCompletion
import coroutines.FailedResult
import coroutines.JobStates
import coroutines.JobTimeoutException
import coroutines.TimeoutJob
import jobs.JobCompletions
import measurement.CounterSource
import stacktrace.StackTraceFilter
import starters.ContinuationStarter
import java.util.HashMap
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import kotlin.jvm.internal.ClassBasedDeclarationContainer
import kotlin.math.floor
import kotlin.math.pow
import kotlin.reflect.KClass

public class TraceUtils(public val type: Int) : StackTraceFilter, CounterSource {

    public companion object {

        @JvmField
        public var reloadTimer: ConditionalWebViewTimer? = null

        /**
         * Maps a primitive class to its wrapper, so Int::class, whose jClass is int, gives
         * java.lang.Integer; classes that are not primitive come back unchanged.
         */
        @JvmStatic
        public fun toBoxedClass(kClass: KClass<*>): Class<*> {
            val c = (kClass as ClassBasedDeclarationContainer).jClass
            return if (c.isPrimitive) when (c.name) {
                "boolean" -> Boolean::class.javaObjectType
                "byte" -> Byte::class.javaObjectType
                "char" -> Char::class.javaObjectType
                "short" -> Short::class.javaObjectType
                "int" -> Int::class.javaObjectType
                "long" -> Long::class.javaObjectType
                "float" -> Float::class.javaObjectType
                "double" -> Double::class.javaObjectType
                "void" -> Void::class.javaObjectType
                else -> c
            } else c
        }


        /**
         * Rounds half up to one decimal place, since digits is always 1. For example, 1.26f scales
         * to 12.6, floors to 12, the 0.6 remainder lifts it to 13, and 13 / 10 gives "1.3".
         */
        @JvmStatic
        public fun formatFloat(f: Float): String {
            if (f.isNaN()) return "NaN"
            if (f.isInfinite()) {
                return if (f < 0.0f) "-Infinity" else "Infinity"
            }

            val digits = maxOf(1, 0)
            val base = 10.0.pow(digits.toDouble()).toFloat()
            val multiplied = f * base
            val truncated = floor(multiplied).toInt()
            val scaled = (if (multiplied - truncated >= 0.5f) truncated + 1 else truncated) / base

            return if (digits > 0) {
                scaled.toString()
            } else {
                scaled.toInt().toString()
            }
        }

        /**
         * Arms the timeout on the context's Delay before running the block and passes its handle
         * to the job's completion through DisposeOnCompletion. The block receives the job as both
         * arguments, and anything it throws is captured as a FailedResult. COROUTINE_SUSPENDED, or
         * a job still waiting for its children, is passed up so the caller suspends.
         */
        @JvmStatic
        public fun runBlockingWithCancel(job: TimeoutJob, block: (Any?, Any?) -> Any?): Any? {
            val handle = Delays.forContext(job.continuation.context)
                .invokeOnTimeout(job.timeMillis, job, job.jobContext)
            JobCompletions.invokeOnCompletion(job, false, DisposeOnCompletion(handle), 3)

            var result: Any? = try {
                if (block !is ContinuationBase) {
                    ContinuationStarter.startWrapped(block, job, job)
                } else {
                    block.invoke(job, job)
                }
            } catch (c: Throwable) {
                FailedResult(c, false)
            }
            if (result === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED

            val state = job.makeCompletingOnce(result)
            if (state === JobStates.WAITING_FOR_CHILDREN) return COROUTINE_SUSPENDED
            // A failed final state is rethrown unless it is this job's own timeout; in that case a
            // failure from the block still wins, and otherwise the block's raw result is returned.
            if (state is FailedResult) {
                val cause = state.cause
                // Only the timeout of this very job is swallowed
                if (cause !is JobTimeoutException || cause.job !== job) {
                    throw cause
                }
                if (result is FailedResult) {
                    throw result.cause
                }
            } else {
                result = JobStates.unbox(state)
            }
            return result
        }

        /**
         * Returns null at once for zero or negative time, without running the block. A
         * JobTimeoutException belonging to this call's job becomes null, whether it is thrown on
         * the first run or on resumption; a timeout from an outer job is rethrown.
         */
        @JvmStatic
        public suspend fun withTimeoutOrNullX(
            timeMillis: Long,
            block: (Any?, Any?) -> Any?
        ): Any? {
            if (timeMillis <= 0L) return null
            var timeoutJob: TimeoutJob? = null
            try {
                return suspendCoroutineUninterceptedOrReturn { continuation ->
                    val job = TimeoutJob(timeMillis, continuation)
                    // Kept outside the lambda so the catch can tell this call's timeout from any
                    // other.
                    timeoutJob = job
                    runBlockingWithCancel(job, block)
                }
            } catch (e: JobTimeoutException) {
                if (e.job !== timeoutJob) throw e
                return null
            }
        }
    }

    @Suppress("UNCHECKED_CAST")
    override fun trimStackTrace(elements: Array<StackTraceElement>): Array<StackTraceElement> {
        val previousIndices = HashMap<StackTraceElement, Int>()
        val result = arrayOfNulls<StackTraceElement>(elements.size)

        var traceLength = 0
        var cycleCount = 1

        var i = 0
        while (i < elements.size) {
            val currentElement = elements[i]
            val previousIndex = previousIndices[currentElement]

            if (previousIndex != null) {
                val step = i - previousIndex

                // A block that would run past the end cannot be a full repeat, so the frame is
                // copied on its own.
                if (i + step <= elements.size) {
                    var cyclic = true
                    for (j in 0 until step) {
                        val stackTraceElement = elements[i + j]
                        val element = elements[previousIndex + j]
                        if (element == stackTraceElement) {
                            continue
                        }
                        cyclic = false
                        break
                    }

                    if (cyclic) {
                        val cycleLength = i - previousIndex
                        // A repeated block is kept only while it has repeated fewer than 10 times
                        if (cycleCount < 10) {
                            System.arraycopy(elements, i, result, traceLength, cycleLength)
                            traceLength += cycleLength
                            cycleCount += 1
                        }
                        previousIndices[currentElement] = i
                        i += step
                        continue
                    }
                }
            }

            result[traceLength] = elements[i]
            traceLength += 1
            cycleCount = 1
            previousIndices[currentElement] = i
            i += 1
        }

        val trimmed = arrayOfNulls<StackTraceElement>(traceLength)
        System.arraycopy(result, 0, trimmed, 0, traceLength)

        return when {
            (traceLength < elements.size) -> trimmed as Array<StackTraceElement>
            else -> elements
        }
    }

    /**
     * Types 4, 5 and 6 each call a different method on x9_2.s.get() cast to w9_2, and every other
     * type narrows da_2.v() to an Int; a value of another class makes the cast throw
     * ClassCastException.
     */
    override fun getCounterValue(): Any {
        return when (type) {
            4 -> ((x9_2.s.get()) as w9_2).v()
            5 -> ((x9_2.s.get()) as w9_2).t()
            6 -> ((x9_2.s.get()) as w9_2).x()
            else -> ((ea_2.s.get()) as da_2).v().toInt()
        }
    }
}
