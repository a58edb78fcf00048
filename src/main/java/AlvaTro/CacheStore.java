/*
 * Abstract OutputStream adding no members; subclasses still implement write(int).
 */
package AlvaTro;

import java.io.OutputStream;

abstract class CacheStore extends OutputStream {
}
