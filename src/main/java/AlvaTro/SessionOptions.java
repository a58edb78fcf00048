/*
 * Package-private marker interface without members, handed to onSessionOpened.
 */
package AlvaTro;

interface SessionOptions {
}
