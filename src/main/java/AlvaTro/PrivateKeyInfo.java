/*
 * Encodes and decodes a sequence under tag 48 made of version, algorithm and private key elements,
 * plus an optional attributes element tagged 0xa0. Encoding writes the parts into a content
 * builder, appends any bytes kept from decoding, then wraps them under the tag. Decoding reads the
 * parts in order and returns early when one is not decoded. It checks for the optional tag once,
 * and keeps any unread bytes before the element's end in pendingBytes so that a later encode
 * writes them back.
 */
package AlvaTro;

class PrivateKeyInfo extends EncodedElement {
	HeaderElement version = new HeaderElement();
	CryptoHelperBase algorithm = new CryptoHelperBase();
	BodyElement privateKey = new BodyElement();
	OptionalElement attributes = new OptionalElement();
	byte[] pendingBytes = null;
	private boolean optionalTagChecked = false;
	
	public PrivateKeyInfo() {
		super();
		
		tag = 48;
		attributes.setPresent(false);
		attributes.tag = 0xa0;		
	}
	
	@Override
	public void encode(ByteBuilder data) throws SettingException {
		ByteBuilder content = new ByteBuilder();
		
		version.encode(content);
		algorithm.encode(content);
		privateKey.encode(content);
		// The tag is set again before encoding, so attributes always go out under 0xa0.
		if (attributes.isPresent()) { attributes.setTag(0xa0); attributes.encode(content); }
		if (pendingBytes != null) { content.append(pendingBytes); }
		content.wrap(tag);
		data.write(content.toByteArray());
	}
	@Override
	protected int decodeContent(byte[] data, int inputOffset) {
		// length is the content length, so endOffset is where this element's content stops.
		int endOffset = inputOffset + length;
		int offset = version.decode(data, inputOffset);
		if (!version.decoded) { return offset; }
		offset = algorithm.decode(data, offset);
		if (!algorithm.decoded) { return offset; }
		offset = privateKey.decode(data, offset);
		if (!privateKey.decoded) { return offset; }

		// With no bytes left in the element, the optional attributes are absent and the checks
		// below are skipped.
		if (offset == endOffset) {
			return finishDecode(data, offset);
		}
		if (!optionalTagChecked) {
			if (offset >= data.length) { return offset; }
			checkOptionalTag(data, offset);
		}
		if (attributes.isPresent()) {
			offset = attributes.decode(data, offset);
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
			attributes.setPresent(true);
		}
		optionalTagChecked = true;
	}
}
