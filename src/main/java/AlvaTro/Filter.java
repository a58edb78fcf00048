/*
 * A public marker interface that declares no methods.
 */
package AlvaTro;

public interface Filter {
}
