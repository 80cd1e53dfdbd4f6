/*
 * Wraps one untyped target and reads it differently in each method: as a set of subscribers, as a
 * Galois field for Reed-Solomon style error correction, as a lazy provider of an event transport,
 * or as a delegate InstanceProvider. Each method casts target on entry, so a method works only
 * when the stored object matches its cast, and otherwise it fails with a cast exception.
 * correctErrors computes syndromes and solves for the error locator and evaluator with a Euclidean
 * loop. It then searches for roots, derives Forney-style magnitudes and XORs the corrections into
 * the input array.
 */
package app.tracking

import java.util.LinkedHashSet

class SessionEventLogger(var target: Any?) : lc.InstanceProvider {

    /**
     * Leaves target null, so every method's cast fails until target is assigned.
     */
    constructor() : this(null)

    /**
     * Locks on this instance, but only this method does, so other access to the same set is not
     * serialized by it.
     */
    @Synchronized
    fun unregister(event: yj.Subscriber) {
        val set = target as LinkedHashSet<Any?>
        set.remove(event)
    }

    /**
     * Corrects received in place; dataLength is the number of syndromes, and empty input throws
     * IllegalArgumentException.
     */
    @Throws(zf.DecodingException::class)
    fun correctErrors(received: IntArray, dataLength: Int) {
        val field = target as zf.GaloisField
        if (received.isEmpty()) throw IllegalArgumentException()
        val syndromeLength = received.size

        // strip leading zero coefficients
        var buffer = received
        // Leading zeros are dropped from a working copy, so [0, 0, 5, 7] becomes [5, 7] and all
        // zeros becomes [0], while positions later index the untouched received.
        if (syndromeLength > 1 && received[0] == 0) {
            var offset = 1
            while (offset < syndromeLength && received[offset] == 0) offset++
            if (offset == syndromeLength) {
                buffer = intArrayOf(0)
            } else {
                buffer = received.copyOfRange(offset, syndromeLength)
            }
        }

        val syndrome = IntArray(dataLength)
        var noErrors = true
        // Each syndrome evaluates the buffer at expTable[generatorBase + i], Horner-style in the
        // general case, and is stored in reverse order.
        for (i in 0 until dataLength) {
            var res = buffer[0]
            val coeff = field.expTable[field.generatorBase + i]
            when (coeff) {
                0 -> res = buffer.last()
                1 -> { // xor-sum all data
                    res = 0
                    buffer.forEach { res = res xor it }
                }
                else -> for (j in 1 until buffer.size) { // general data summing
                    res = buffer[j] xor field.multiply(coeff, res)
                }
            }
            syndrome[dataLength - 1 - i] = res
            if (res != 0) noErrors = false
        }
        // All-zero syndromes mean nothing to correct, so received is left unchanged.
        if (noErrors) return

        val syndromePoly = zf.FieldPolynomial(field, syndrome)
        val sigmaOmega = field.buildMonomial(dataLength, 1)

        // Euclidean algorithm on the syndrome polynomial
        var lastR = syndromePoly
        var r = sigmaOmega
        if (r.degree() >= lastR.degree()) {
            val temp = r
            r = lastR
            lastR = temp
        }
        var sigma = field.one
        var lastSigma = field.zero

        // Stops once the remainder degree drops below dataLength / 2; with dataLength 4 it loops
        // while the degree is at least 2.
        while (r.degree() >= dataLength / 2) {
            if (r.isZero()) throw zf.DecodingException("r_{i-1} was zero")
            var rHat = lastR
            var quot = field.zero
            val denominatorLeadingTerm = r.getCoefficient(r.degree())
            val dltInverse = field.inverse(denominatorLeadingTerm)

            // Long division of rHat by r: each pass cancels the leading term and adds the matching
            // monomial to quot.
            while (rHat.degree() >= r.degree() && !rHat.isZero()) {
                val degreeDiff = rHat.degree() - r.degree()
                val scale = field.multiply(rHat.getCoefficient(rHat.degree()), dltInverse)
                quot = quot.addOrSubtract(field.buildMonomial(degreeDiff, scale))
                rHat = rHat.addOrSubtract(r.multiplyByMonomial(degreeDiff, scale))
            }
            val nextSigma = quot.multiply(sigma).addOrSubtract(lastSigma)

            if (rHat.degree() >= r.degree()) {
                throw IllegalStateException("Division algorithm failed to reduce polynomial?")
            }
            lastR = r
            r = rHat
            lastSigma = sigma
            sigma = nextSigma
        }

        val sigmaTildeAtZero = sigma.getCoefficient(0)
        // sigma is scaled by the inverse of its constant term so that term becomes 1.
        if (sigmaTildeAtZero == 0) throw zf.DecodingException("sigmaTilde(0) was zero")

        val inverse = field.inverse(sigmaTildeAtZero)
        val poly = sigma.scale(inverse)
        val err = r.scale(inverse)

        val outputPoly = poly

        val errPoly = err
        val errorLocator = outputPoly

        // roots of the error locator
        val errorILocation: IntArray
        val numErrors = outputPoly.degree()
        val errorEvaluator = errPoly
        if (numErrors == 1) {
            errorILocation = intArrayOf(outputPoly.getCoefficient(1))
        } else {
            errorILocation = IntArray(numErrors)
            var e = 1
            var i = 0

            // Tries every nonzero field element; each root e records inverse(e) as an error
            // location.
            while (e < field.size && i < numErrors) {
                if (errorLocator.evaluateAt(e) == 0) {
                    errorILocation[i] = field.inverse(e)
                    i++
                }
                e++
            }
            if (i != numErrors) {
                throw zf.DecodingException("Error locator degree does not match number of roots")
            }
        }

        // error magnitudes (Forney)
        val errorLocations = IntArray(errorILocation.size)
        // The magnitude is the evaluator at the inverse location divided by the product over the
        // other locations, with an extra factor when generatorBase is nonzero.
        for (i in errorLocations.indices) {
            val xiInverse = field.inverse(errorILocation[i])
            var denominator = 1
            for (j in errorLocations.indices) {
                if (i != j) {
                    val term = field.multiply(errorILocation[j], xiInverse)
                    denominator = field.multiply(denominator, if ((term and 1) == 0) term or 1 else term and 1.inv())
                }
            }
            errorLocations[i] = field.multiply(errorEvaluator.evaluateAt(xiInverse), field.inverse(denominator))
            if (field.generatorBase != 0) {
                errorLocations[i] = field.multiply(errorLocations[i], xiInverse)
            }
        }

        for (i in 0 until errorILocation.size) {
            if (errorILocation[i] == 0) {
                throw IllegalArgumentException()
            }
            // Counts from the end of received: with size 10 and a log of 3, position is 10 - 1 - 3
            // = 6.
            val position = received.size - 1 - field.logTable[errorILocation[i]]
            if (position < 0) {
                throw zf.DecodingException("Bad error location")
            }
            received[position] = received[position] xor errorLocations[i]
        }
    }

    /**
     * Fetches the transport provider through the lazy provider, then schedules the event on a JSON
     * transport at default priority, with SessionEventEncoder(this) as the encoder.
     */
    fun logSessionEvent(event: SessionEvent) {
        ((target as re.LazyProvider).get() as y8.TransportProvider).getTransport("FIREBASE_APPQUALITY_SESSION",
            y8.PayloadEncoding("json"), SessionEventEncoder(this))
            .schedule(y8.QueuedEvent(event, y8.EventPriority.DEFAULT, null),
                android.support.v4.media.session.a_2())
    }

    /**
     * Delegates to the wrapped provider and turns a null result into a NullPointerException with a
     * fixed message.
     */
    override fun provide(): kc.Dependency {
        return (target as lc.InstanceProvider).provide() as kc.Dependency?
            ?: throw NullPointerException("Cannot return null from a non-@Nullable @Provides method")
    }
}
