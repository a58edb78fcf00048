/*
 * Supplies a ValueConverter, strict or lenient as asked.
 */
package AlvaTro;

interface NodeContext {
   ValueConverter getConverter(boolean strict);
}
