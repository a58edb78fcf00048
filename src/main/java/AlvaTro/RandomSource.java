/*
 * A SecureRandom subclass that declares no members of its own.
 */
package AlvaTro;

import java.security.SecureRandom;

class RandomSource extends SecureRandom {
}
