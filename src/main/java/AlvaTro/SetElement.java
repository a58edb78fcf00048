package AlvaTro;

// A DER element kept as its tag and raw content.
class SetElement extends EncodedElement {
	byte[] content = new byte[0];

	@Override
	public void encode(ByteBuilder data) {
		ByteBuilder element = new ByteBuilder();
		element.write(content);
		element.wrap(tag);
		data.write(element.toByteArray());
	}

	@Override
	protected int decodeContent(byte[] data, int offset) {
		if (offset + length > data.length) { return offset; }
		content = Bytes.copyRange(data, offset, length);
		return finishDecode(data, offset + length);
	}
}
