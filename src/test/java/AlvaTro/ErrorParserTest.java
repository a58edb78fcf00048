/*
 * Feeds ErrorParser path/value lines between startCapture and a closing "/json" line, then checks
 * buildResult. It returns an ApiException made from codes and messages, null when nothing counts
 * as an error, or the MatchRule that matched.
 */
package AlvaTro;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class ErrorParserTest
{
	/**
	 * Codes are read from the err_code attribute and messages from paths starting with /json/err,
	 * which also takes /json/errors.
	 */
	static ErrorParser parser()
	{
		ErrorParser parser = new ErrorParser();
		parser.codeKeys.add("/json/@attributes/err_code");
		parser.messagePrefixes.add("/json/err");
		return parser;
	}

	static void feed(ErrorParser parser, String... tagsAndValues)
	{
		parser.startCapture(new StringBuilder("/json"));
		for (int i = 0; i < tagsAndValues.length; i += 2) parser.feedLine(new StringBuilder(tagsAndValues[i]), tagsAndValues[i + 1]);
		// The closing path with a null value ends the capture, so later lines fall outside it.
		parser.feedLine(new StringBuilder("/json"), null);
	}

	@Test
	void buildsOneExceptionFromCodesAndMessages()
	{
		ErrorParser parser = parser();
		feed(parser, "/json/@attributes/stat", "fail", "/json/@attributes/err_code", "10", "/json/err", "Bad.", "/json/@attributes/err_code", "3", "/json/errors", "Other");
		ApiException e = parser.buildResult();
		assertEquals("10", e.getCode());
		// Each message is lowercased and prefixed with the latest code in brackets. A period is
		// added only when missing ("Bad." stays "bad.", "Other" becomes "other."), and each entry
		// ends with a space. The first code becomes the exception's code.
		assertEquals("[10] bad. [3] other. ", e.getMessage());
		feed(parser, "/json/other", "x");
		// Reused for a capture holding only an unrelated path, the parser still returns an
		// ApiException of exactly that class.
		assertSame(ApiException.class, parser.buildResult().getClass());
	}

	@Test
	void noMessageStopCodeOrTextOutsideTheCaptureIsNoError()
	{
		ErrorParser parser = parser();
		// Text fed before startCapture is ignored, and a code with no message gives null.
		parser.feedLine(new StringBuilder("/json/err"), "before the capture");
		feed(parser, "/json/@attributes/err_code", "7");
		assertNull(parser.buildResult());
		parser = parser();
		parser.ignoreKeys.add("/json/ok_code");
		// With the ignore key /json/ok_code present, code 0 with a message still gives null.
		feed(parser, "/json/@attributes/err_code", "0", "/json/err", "Nothing wrong", "/json/ok_code", "0");
		assertNull(parser.buildResult());
		parser = parser();
		feed(parser, "/json/err", "No code");
		// A message with no code gets code 500.
		assertEquals("500", parser.buildResult().getCode());
	}

	@Test
	void aMatchingRuleIsTheResult()
	{
		// Rules are checked against values at ruleKeys. The CONTAINS rule matches "limit" inside
		// the /json/err text, while the rule with null match type does not match "exact but
		// longer". The matching rule object itself is returned.
		MatchRule contains = new MatchRule("66", "Retry", "CONTAINS", "limit");
		MatchRule equal = new MatchRule("67", "Equal", null, "exact");
		ErrorParser parser = parser();
		parser.ruleKeys = new java.util.Vector<String>(java.util.List.of("/json/err", "/json/reason"));
		parser.rules = new java.util.Vector<MatchRule>(java.util.List.of(contains, equal));
		feed(parser, "/json/reason", "exact but longer", "/json/err", "Daily limit reached");
		assertSame(contains, parser.buildResult());
		parser = parser();
		parser.ruleKeys = new java.util.Vector<String>(java.util.List.of("/json/reason"));
		parser.rules = new java.util.Vector<MatchRule>(java.util.List.of(equal));
		feed(parser, "/json/reason", "exact");
		assertSame(equal, parser.buildResult());
	}
}
