/*
 * Package-private marker interface with no members, passed to the SessionListener callbacks.
 */
package AlvaTro;

interface Session {
}
