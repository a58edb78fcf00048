package AlvaTro;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HexFormat;

public class UnsafeUtil {

	public static String normalize(String value) {
		return StringUtils.normalize(value, false);
	}

	public static String format(long value, int width) {
		return String.format("%" + width + "d", value);
	}

	// the SHA-1 thumbprint
	public static byte[] digest(byte[] data) {
		try {
			return MessageDigest.getInstance("SHA-1").digest(data);
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}

	public static String toHex(byte[] data) {
		return HexFormat.of().formatHex(data);
	}
}
