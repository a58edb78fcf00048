package AlvaTro;

abstract class BlockCipher {

	int bufferSize;

	public abstract void encodeParameters(EncodeBuffer target) throws SettingException;

	// Reads back the parameter block that encodeParameters wrote, stage by stage; returns the offset reached.
	protected abstract int transformBlock(byte[] buffer, int offset);

	protected int finishBlock(byte[] buffer, int offset) {
		if ( buffer.length - offset < 4 ) return offset;
		bufferSize = EncodeBuffer.readInt(buffer, offset);
		return offset + 4;
	}

}
