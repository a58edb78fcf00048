/*
 * RC2 block cipher whose key size is stored as a mapped parameter value; parameters serialize in a
 * fixed order, and each block passes through the RC2 stage, then the cipher-mode stage, then
 * finishBlock.
 */
package AlvaTro;

class Rc2Cipher extends BlockCipher {

	Rc2Params rc2Parameters = new Rc2Params();
	CipherModeParams cipherMode = new CipherModeParams();

	/**
	 * Creates an instance with default property settings.
	 */
	public Rc2Cipher() {
		bufferSize = 48;
	}

	
	public void setKeySize(int keySize) throws SettingException {
		// Only 40, 64 and 128 are accepted; any other size throws code 223 and leaves the stored
		// value unchanged, and getKeySize applies the inverse mapping.
		switch ( keySize ) {
		case 40:
			rc2Parameters.effectiveBits = 160;
			break;
		case 64:
			rc2Parameters.effectiveBits = 120;
			break;
		case 128:
			rc2Parameters.effectiveBits = 58;
			break;
		default:
			throw new SettingException(223, "Unsupported key size for RC2.");
		}
	}

	
	public int getKeySize() throws SettingException {
		switch ( rc2Parameters.effectiveBits ) {
		case 160:
			return 40;
		case 120:
			return 64;
		case 58:
			return 128;
		default:
			throw new SettingException(223, "Unsupported key size for RC2.");
		}
	}


	@Override
	public void encodeParameters(EncodeBuffer target) throws SettingException {
		EncodeBuffer parameters = new EncodeBuffer();
		rc2Parameters.encode(parameters);
		cipherMode.encode(parameters);
		parameters.writeInt(bufferSize);
		target.write(parameters.toBytes());
	}


	@Override
	protected int transformBlock(byte[] buffer, int offset) {
		// Each stage stops the pipeline early, returning its own result, until its decoded flag is
		// set, so finishBlock runs only once both stages have finished decoding.
		int remaining = rc2Parameters.transform(buffer, offset);
		if ( ! rc2Parameters.decoded ) return remaining;
		remaining = cipherMode.transform(buffer, remaining);
		if ( ! cipherMode.decoded ) return remaining;
		return finishBlock(buffer, remaining);
	}	

}
