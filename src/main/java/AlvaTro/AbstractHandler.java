/*
 * Base for handlers that share one Context, fixed at construction.
 */
package AlvaTro;

abstract class AbstractHandler<Q, R, E>
{
    protected final Context context;

    public AbstractHandler(final Context context) {
        this.context = context;
    }
}
