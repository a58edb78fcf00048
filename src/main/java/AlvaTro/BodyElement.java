package AlvaTro;

// A DER element, by default an empty OCTET STRING.
class BodyElement extends SetElement {
	public BodyElement() {
		tag = 4;
	}
}
