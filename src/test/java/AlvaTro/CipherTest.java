/*
 * Checks the project's cipher classes against outputs fixed in advance. Rc4Cipher is compared with
 * the JDK's ARCFOUR stream, and Rc2Cipher's parameter block is written and read back. The AES-GCM
 * factory is tested with fixed key, nonce, AAD, plaintext, ciphertext and tag vectors. Each test
 * builds its own cipher objects and shares only those vectors and the hex and twoParts helpers.
 */
package AlvaTro;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Arrays;
import java.util.HexFormat;
import javax.crypto.AEADBadTagException;
import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import org.junit.jupiter.api.Test;

class CipherTest {
	/**
	 * Turns a hex literal into bytes; an odd-length or non-hex string throws
	 * IllegalArgumentException.
	 */
	static byte[] hex(String s) {
		return HexFormat.of().parseHex(s);
	}

	@Test
	void rc4MatchesJdkArcfourAcrossCalls() throws Exception {
		byte[] key = "Secret".getBytes();
		byte[] data = new byte[300];
		Arrays.fill(data, (byte) 7);
		Cipher jdk = Cipher.getInstance("ARCFOUR");
		jdk.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "ARCFOUR"));
		byte[] expected = jdk.doFinal(data);
		Rc4Cipher rc4 = new Rc4Cipher();
		rc4.setKey(key);
		// The 300 bytes are split 100/200 and sent through encrypt and then crypt, both working in
		// place. The asserts pass only if the keystream position carries over from the first call
		// to the second instead of restarting from the key.
		byte[] first = Arrays.copyOf(data, 100), rest = Arrays.copyOfRange(data, 100, 300);
		rc4.encrypt(first);
		rc4.crypt(rest);
		assertArrayEquals(Arrays.copyOf(expected, 100), first);
		assertArrayEquals(Arrays.copyOfRange(expected, 100, 300), rest);
	}

	@Test
	void rc2KeySizeParametersRoundTripAndUnsupportedSizes() throws Exception {
		Rc2Cipher rc2 = new Rc2Cipher();
		rc2.setKeySize(40);
		// bufferSize is set directly; the third word of the expected encoding, 0x00000040, is this
		// 64.
		rc2.bufferSize = 64;
		EncodeBuffer out = new EncodeBuffer();
		rc2.encodeParameters(out);
		byte[] encoded = out.toBytes();
		// The encoding is three 4-byte big-endian words.
		assertEquals("000000a0" + "00000001" + "00000040", HexFormat.of().formatHex(encoded));

		Rc2Cipher read = new Rc2Cipher();
		// Given only 9 of the 12 bytes, transformBlock consumes the two whole words (8 bytes) and
		// leaves the partial third unread, so bufferSize has not yet become 64.
		assertEquals(8, read.transformBlock(Arrays.copyOf(encoded, 9), 0));
		assertEquals(48, read.bufferSize);
		// With the full input all 12 bytes are consumed and both the key size and bufferSize come
		// back as written.
		assertEquals(encoded.length, read.transformBlock(encoded, 0));
		assertEquals(40, read.getKeySize());
		assertEquals(64, read.bufferSize);

		// A size of 56 is refused when set. An unrecognised first word, by contrast, is accepted
		// by transformBlock and throws only when getKeySize is called.
		assertThrows(SettingException.class, () -> rc2.setKeySize(56));
		read.transformBlock(hex("000000ff0000000100000030"), 0);
		assertThrows(SettingException.class, read::getKeySize);
	}

	// The AES-GCM test case 4 of the GCM specification (McGrew and Viega).
	static final byte[] KEY = hex("feffe9928665731c6d6a8f9467308308"), IV = hex("cafebabefacedbaddecaf888"),
			AAD = hex("feedfacedeadbeeffeedfacedeadbeefabaddad2"),
			PLAIN = hex("d9313225f88406e5a55909c5aff5269a86a7a9531534f7da2e4c303d8a318a721c3c0c95956809532fcf0e2449a6b525b16aedf5aa0de657ba637b39"),
			SEALED = hex("42831ec2217774244b7221b784d0d49ce3aa212f2c02a4e035c17e2329aca12e21d514b25466931c7d8f6a5aac84aa051ba30b396a0aac973d58e091"),
			TAG = hex("5bc94fbc3221a5db94fae95ae7121a47");

	/**
	 * Sends the first 20 bytes through processBlock with no output array and the rest through
	 * doFinal. Since the callers compare doFinal's result with the whole expected text, doFinal
	 * must return the output for both parts.
	 */
	static byte[] twoParts(AeadEncryptBase cipher, byte[] in) throws Exception {
		cipher.processBlock(in, 0, 20, null, 0);
		return cipher.doFinal(in, 20, in.length - 20);
	}

	@Test
	void aesGcmEncryptsAndDecryptsMultiPartMessages() throws Exception {
		AesGcmCipherFactory factory = new AesGcmCipherFactory();
		AeadCipher encryptor = factory.newCipher(KEY, IV, AAD);
		assertArrayEquals(SEALED, twoParts((AeadEncryptBase) encryptor, PLAIN));
		assertArrayEquals(TAG, encryptor.getTag());
		assertArrayEquals(IV, encryptor.getNonce());
		// The decryptor starts with a different 12-byte nonce, which setNonce then replaces, so
		// decryption succeeding shows the later nonce is the one used.
		AeadCipher decryptor = factory.newAeadCipher(KEY, new byte[12], AAD, TAG);
		decryptor.setNonce(IV);
		assertArrayEquals(IV, decryptor.getNonce());
		assertArrayEquals(PLAIN, twoParts((AeadEncryptBase) decryptor, SEALED));

		// With 96 tag bits the tag is the leading 12 bytes of the full 16-byte tag, as GCM
		// truncation keeps the first bytes.
		factory.setTagBits(96);
		AeadCipher shortTag = factory.newCipher(KEY, IV, AAD);
		shortTag.doFinal(PLAIN, 0, PLAIN.length);
		assertArrayEquals(Arrays.copyOf(TAG, 12), shortTag.getTag());

		// The generated key and IV lengths must equal keyBits/8 and ivBits/8, and both bit sizes
		// must be accepted by the first entry of the allowed-size arrays.
		factory.generateKey();
		factory.generateIv();
		assertEquals(factory.keyBits / 8, factory.key.length);
		assertTrue(factory.keySizes[0].allows(factory.keyBits) && factory.ivSizes[0].allows(factory.ivBits));
		assertEquals(factory.ivBits / 8, factory.iv.length);
	}

	@Test
	void aesGcmRejectsBadTagsAndTagSizes() throws Exception {
		AesGcmCipherFactory factory = new AesGcmCipherFactory();
		byte[] tag = TAG.clone();
		// Flipping the low bit of the last tag byte must make doFinal throw AEADBadTagException
		// instead of returning plaintext.
		tag[15] ^= 1;
		AeadCipher decryptor = factory.newAeadCipher(KEY, IV, AAD, tag);
		assertThrows(AEADBadTagException.class, () -> decryptor.doFinal(SEALED, 0, SEALED.length));
		// 100 bits is not a whole number of bytes and 136 bits is longer than the 128-bit full
		// tag; both throw CipherException.
		assertThrows(CipherException.class, () -> factory.setTagBits(100));
		assertThrows(CipherException.class, () -> factory.setTagBits(136));
	}
}
