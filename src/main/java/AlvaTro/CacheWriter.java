/*
 * Declares a single flush method whose signature throws no checked exception.
 */
package AlvaTro;

interface CacheWriter {
   void flush();
}
