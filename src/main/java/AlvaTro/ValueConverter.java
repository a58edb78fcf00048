/*
 * A single-method interface that maps one value to another.
 */
package AlvaTro;

interface ValueConverter {
   Object convert(Object value);
}
