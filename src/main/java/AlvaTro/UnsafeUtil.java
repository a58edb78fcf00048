/*
 * Gathers low-level helpers: raw copies from native memory through sun.misc.Unsafe, little-endian
 * decoding of bytes, hex and SHA-1 of bytes, width-padded number formatting, and encoding through
 * a CryptoEngine. The Unsafe instance is fetched once by reflection when the class loads.
 */
package AlvaTro;

import java.lang.reflect.Field;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HexFormat;
import sun.misc.Unsafe;

public class UnsafeUtil {
    static final Unsafe UNSAFE;

    static {
        try {
            // theUnsafe is the JDK's private singleton field. If it cannot be read, class loading
            // aborts with ExceptionInInitializerError and no method of this class can be used.
            Field field = Unsafe.class.getDeclaredField("theUnsafe");
            field.setAccessible(true);
            UNSAFE = (Unsafe) field.get(null);
        } catch (ReflectiveOperationException e) {
            throw new ExceptionInInitializerError(e);
        }
    }

    // Copies length bytes from a native address into bytes[offset...].
    public static void copyMemory(long address, byte[] bytes, int offset, int length) {
        // A null base object makes the source an absolute native address, and
        // ARRAY_BYTE_BASE_OFFSET turns offset into a byte index of the array. The caller must keep
        // offset + length within bytes and the address range valid.
        UNSAFE.copyMemory(null, address, bytes, Unsafe.ARRAY_BYTE_BASE_OFFSET + offset, length);
    }

    // The numBytes bytes at src[index...] as a little-endian long.
    public static long readLong(byte[] src, int index, int numBytes) {
        long value = 0;
        // Walks from the last byte to the first, so src[index] ends up lowest. For example, bytes
        // 01 02 with numBytes 2 give 0x0201, which is 513.
        for (int i = numBytes - 1; i >= 0; i--) {
            // Masking with 255 keeps a negative byte from sign-extending over the higher bits.
            value = value << 8 | src[index + i] & 255;
        }
        return value;
    }

    // The UTF-8 bytes of s through a CryptoEngine algorithm (1: Base64).
    public static String encode(int mode, String s) {
        CryptoEngine engine = new CryptoEngine(null, null);
        engine.setAlgorithm(mode);
        engine.setInputData(TextUtil.encode(s, "UTF-8"));
        engine.perform(2);
        return TextUtil.decode(engine.getOutputData(), "UTF-8");
    }

    // Lower-case hex, two digits a byte.
    public static String toHex(byte[] bytes) {
        return HexFormat.of().formatHex(bytes);
    }

    public static String normalize(String value) {
        return StringUtils.normalize(value, false);
    }

    public static String format(long value, int width) {
        // Right-aligns with spaces, so format(42, 5) gives "   42", and a longer number is not
        // cut. Width must be at least 1, because 0 reads as the zero-pad flag with no width and
        // the format throws.
        return String.format("%" + width + "d", value);
    }

    // the SHA-1 thumbprint
    public static byte[] digest(byte[] data) {
        try {
            // The result is always 20 bytes. Every Java platform must provide SHA-1, so the
            // checked exception is rethrown unchecked.
            return MessageDigest.getInstance("SHA-1").digest(data);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
