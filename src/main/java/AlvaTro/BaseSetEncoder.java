package AlvaTro;

import java.util.ArrayList;
import java.util.List;

// A DER SET (or SEQUENCE) of elements; decoding makes each element through newElement.
abstract class BaseSetEncoder extends EncodedElement {
	List<SetElement> elements = new ArrayList<>();

	protected abstract SetElement newElement();

	@Override
	protected int decodeContent(byte[] data, int offset) {
		int endOffset = offset + length;
		if (endOffset > data.length) { return offset; }
		elements.clear();
		while (offset < endOffset) {
			SetElement element = newElement();
			offset = element.decode(data, offset);
			if (!element.decoded) { return offset; }
			elements.add(element);
		}
		return finishDecode(data, offset);
	}
}
