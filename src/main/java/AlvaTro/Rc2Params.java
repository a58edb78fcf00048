package AlvaTro;

// RC2 parameters; effectiveBits holds the RFC 2268 parameter version code of the effective key size.
class Rc2Params {

	int effectiveBits = 58;
	boolean decoded;

	public void encode(EncodeBuffer target) {
		target.writeInt(effectiveBits);
	}

	public int transform(byte[] buffer, int offset) {
		decoded = buffer.length - offset >= 4;
		if ( ! decoded ) return offset;
		effectiveBits = EncodeBuffer.readInt(buffer, offset);
		return offset + 4;
	}

}
