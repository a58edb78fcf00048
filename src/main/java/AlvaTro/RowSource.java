/*
 * A public interface that declares no methods.
 */
package AlvaTro;

public interface RowSource {
}
