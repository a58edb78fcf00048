/*
 * Decodes DER input into PrivateKeyInfo and AttributeSetEncoder, then requires the re-encoding to
 * equal the input byte for byte. encode writes an element into a ByteBuilder and returns the
 * bytes.
 */
package AlvaTro;

import static org.junit.jupiter.api.Assertions.*;

import java.security.KeyPairGenerator;
import java.util.Arrays;
import java.util.HexFormat;
import org.junit.jupiter.api.Test;

class DerTest {
	static byte[] encode(EncodedElement element) throws Exception {
		ByteBuilder out = new ByteBuilder();
		element.encode(out);
		return out.toByteArray();
	}

	@Test
	void sequenceRoundTripsJdkPrivateKeyInfo() throws Exception {
		// A fresh EC key from the JDK supplies real PKCS#8 input; decode returns the count of
		// bytes consumed, and this key has no attributes.
		byte[] pkcs8 = KeyPairGenerator.getInstance("EC").generateKeyPair().getPrivate().getEncoded();
		PrivateKeyInfo sequence = new PrivateKeyInfo();
		assertEquals(pkcs8.length, sequence.decode(pkcs8, 0));
		assertTrue(sequence.decoded);
		assertFalse(sequence.attributes.isPresent());
		assertArrayEquals(pkcs8, encode(sequence));
	}

	@Test
	void sequenceKeepsOptionalPartAndTrailingBytes() throws Exception {
		byte[] der = HexFormat.of().parseHex("3016020100300506032b65700402aabba0030401018101ff");
		PrivateKeyInfo sequence = new PrivateKeyInfo();
		// Cut to 10 bytes the sequence is incomplete and decoded stays false; decoding the full
		// input afterwards on the same object still succeeds.
		sequence.decode(Arrays.copyOf(der, 10), 0);
		assertFalse(sequence.decoded);
		assertEquals(der.length, sequence.decode(der, 0));
		assertTrue(sequence.decoded && sequence.attributes.isPresent());
		// The last three bytes, left after the optional attributes, are kept in pendingBytes and
		// written back out, which is why re-encoding matches.
		assertArrayEquals(HexFormat.of().parseHex("8101ff"), sequence.pendingBytes);
		assertArrayEquals(der, encode(sequence));
	}

	// Two PKCS#12 bag attributes: friendlyName "a" and localKeyId 01.
	static final byte[] ATTRIBUTES = HexFormat.of().parseHex(
			"3125" + "301106092a864886f70d010914" + "31041e020061" + "301006092a864886f70d010915" + "3103040101");

	@Test
	void attributeSetRoundTrips() throws Exception {
		AttributeSetEncoder set = new AttributeSetEncoder();
		assertEquals(ATTRIBUTES.length, set.decode(ATTRIBUTES, 0));
		assertEquals(2, set.elements.size());
		assertArrayEquals(ATTRIBUTES, encode(set));
	}

	@Test
	void attributeSetRefusesOtherElements() throws Exception {
		AttributeSetEncoder set = new AttributeSetEncoder();
		// A HeaderElement is not an attribute, so encoding the set throws SslException with this
		// message instead of writing it.
		set.elements.add(new HeaderElement());
		SslException e = assertThrows(SslException.class, () -> encode(set));
		assertEquals("Type validation error in PKCS12AttrSet.", e.getMessage());
	}
}
