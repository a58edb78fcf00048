/*
 * A marker interface with no methods, visible only within the package.
 */
package AlvaTro;

interface ProgressListener {
}
