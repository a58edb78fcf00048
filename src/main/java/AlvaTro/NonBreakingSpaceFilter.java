package AlvaTro;

class NonBreakingSpaceFilter extends EncodedElement {
	HeaderElement filterA = new HeaderElement();
	CryptoHelperBase filterB = new CryptoHelperBase();
	BodyElement filterC = new BodyElement();
	OptionalElement filterD = new OptionalElement();
	byte[] pendingBytes = null;
	private boolean optionalTagChecked = false;
	
	public NonBreakingSpaceFilter() {
		super();
		
		tag = 48;
		filterD.setPresent(false);
		filterD.tag = 0xa0;		
	}
	
	@Override
	public void encode(ByteBuilder data) throws SettingException {
		ByteBuilder previous = new ByteBuilder();
		
		filterA.encode(previous);
		filterB.encode(previous);
		filterC.encode(previous);
		if (filterD.isPresent()) { filterD.setTag(0xa0); filterD.encode(previous); }
		if (pendingBytes != null) { previous.append(pendingBytes); }
		previous.wrap(tag);
		data.write(previous.toByteArray());
	}
	@Override
	protected int decodeContent(byte[] data, int inputOffset) {
		int endOffset = inputOffset + length;
		int offset = filterA.decode(data, inputOffset);
		if (!filterA.decoded) { return offset; }
		offset = filterB.decode(data, offset);
		if (!filterB.decoded) { return offset; }
		offset = filterC.decode(data, offset);
		if (!filterC.decoded) { return offset; }

		if (offset == endOffset) {
			return finishDecode(data, offset);
		}
		if (!optionalTagChecked) {
			if (offset >= data.length) { return offset; }
			checkOptionalTag(data, offset);
		}
		if (filterD.isPresent()) {
			offset = filterD.decode(data, offset);
		}
		
		// keep any bytes left before the end of this element
		if ((offset < endOffset) && (endOffset <= data.length)) {
			int newOffset = endOffset;
			pendingBytes = Bytes.copyRange(data, offset, newOffset - offset);
			offset = newOffset;
		}
		return finishDecode(data, offset);
	}

	private void checkOptionalTag(byte[] data, int offset) {		
		if (peekTag(data,offset) == 0xa0) {
			filterD.setPresent(true);
		}
		optionalTagChecked = true;
	}
}
