package AlvaTro;

// A DER element, by default an empty SEQUENCE.
class AttributeEncoder extends SetElement {
	public AttributeEncoder() {
		tag = 0x30;
	}
}
