package AlvaTro;

// A DER element that may be left out; its tag is set by the structure that holds it.
class OptionalElement extends SetElement {
	private boolean present;

	public void setPresent(boolean value) {
		present = value;
	}

	public boolean isPresent() {
		return present;
	}

	public void setTag(int value) {
		tag = value;
	}
}
