/*
 * Plain holder for six long counters, with no methods or rules of its own.
 */
package app.measurement;

public final class CounterSnapshot
{

    public long firstCount;
    public long secondCount;
    public long thirdCount;
    public long fourthCount;
    public long fifthCount;
    public long sixthCount;
}
