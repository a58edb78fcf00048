/*
 * Two-element tuple that sets its arity to two after the parent constructor runs.
 */
package AlvaTro;

public class ArgumentPair extends Tuple {
    public ArgumentPair(Object a, Object b) {
        super(a, b);
        setArity(2);
    }
}
