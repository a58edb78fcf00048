/*
 * Wraps a StringBuilder as mutable text that can be replaced, appended to, searched and cut from
 * the front.
 */
package AlvaTro;

public class TextBuffer {

	private final StringBuilder text = new StringBuilder();

	public void clear() {
		text.setLength(0);
	}

	public String value() {
		return text.toString();
	}

	public void set(String value) {
		clear();
		text.append(value);
	}

	public void append(String value) {
		text.append(value);
	}

	/**
	 * Compares ignoring case, and a null argument never matches. Because this takes a String, it
	 * overloads Object.equals rather than overriding it.
	 */
	public boolean equals(String value) {
		return value != null && value.equalsIgnoreCase(text.toString());
	}

	public int indexOf(String value) {
		return text.indexOf(value);
	}

	/**
	 * Drops the first index characters. An index of -1, which indexOf returns when nothing is
	 * found, makes delete throw.
	 */
	public void deleteBefore(int index) {
		text.delete(0, index);
	}

	@Override
	public String toString() {
		return text.toString();
	}
}
