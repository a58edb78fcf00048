/*
 * Holds two values in a fixed two-slot array, plus an arity that only subclasses set.
 */
package AlvaTro;

public class Tuple {
    private final Object[] items;
    private int arity;

    public Tuple(Object a, Object b) {
        items = new Object[] { a, b };
    }

    protected void setArity(int arity) {
        this.arity = arity;
    }
}
