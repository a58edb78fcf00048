/*
 * A package-private interface that declares no methods.
 */
package AlvaTro;

interface RequestMessage {
}
