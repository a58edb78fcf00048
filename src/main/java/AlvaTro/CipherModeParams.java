package AlvaTro;

// Block cipher mode parameters: the code of the chaining mode.
class CipherModeParams {

	int mode = 1;
	boolean stop;

	public void encode(EncodeBuffer target) {
		target.writeInt(mode);
	}

	public int transform(byte[] buffer, int offset) {
		stop = buffer.length - offset >= 4;
		if ( ! stop ) return offset;
		mode = EncodeBuffer.readInt(buffer, offset);
		return offset + 4;
	}

}
