/*
 * Package-private interface with no members.
 */
package AlvaTro;

interface StateListener {
}
