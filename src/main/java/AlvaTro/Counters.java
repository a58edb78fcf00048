/*
 * Holds three public long counters that have no behavior of their own.
 */
package AlvaTro;

class Counters
{

    Counters()
    {
    }

    public long first;
    public long second;
    public long third;
}
