package AlvaTro;

// Block cipher mode parameters: the code of the chaining mode.
class CipherModeParams {

	int mode = 1;
	boolean decoded;

	public void encode(EncodeBuffer target) {
		target.writeInt(mode);
	}

	public int transform(byte[] buffer, int offset) {
		decoded = buffer.length - offset >= 4;
		if ( ! decoded ) return offset;
		mode = EncodeBuffer.readInt(buffer, offset);
		return offset + 4;
	}

}
