/*
 * A package-private marker interface that declares no members.
 */
package AlvaTro;

interface EventMessage {
}
