/*
 * A package-private class with no fields or methods.
 */
package AlvaTro;

class ResultBatch {
}
