package AlvaTro;

// A DER element, by default an empty INTEGER.
class HeaderElement extends SetElement {
	public HeaderElement() {
		tag = 2;
	}
}
