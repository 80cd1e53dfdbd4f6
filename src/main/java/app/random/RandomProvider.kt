/*
 * Returns the current thread's ThreadLocalRandom, so each thread uses its own generator.
 */
package app.random

import randombase.PlatformRandom
import java.util.Random
import java.util.concurrent.ThreadLocalRandom

class RandomProvider : PlatformRandom() {
    override fun impl(): Random = ThreadLocalRandom.current()
}
