/*
 * An empty package-private marker interface that declares no methods.
 */
package AlvaTro;

interface Listener {
}
