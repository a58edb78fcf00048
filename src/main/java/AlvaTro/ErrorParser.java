/*
 * Collects error details from a stream of tagged lines and turns them into an ApiException.
 * startCapture opens a capture at the first tag whose name starts with startMarker, or at any tag
 * when startMarker is null. feedLine then records each line until one arrives under that same tag.
 * recordLine files each value as a code, a stop value or a message by key, and checks it against
 * the match rules. buildResult should run after capture, since it reads the lists that these calls
 * fill.
 */
package AlvaTro;

import java.util.Vector;

public class ErrorParser implements ChunkListener {

    private MatchRule matchedRule;
    private boolean capturing;
    private boolean decodeText;
    private String startMarker;
    private String endMarker;
    private Vector<String> codes = new Vector<String>();
	private Vector<String> stopValues = new Vector<String>();
    private Vector<String> messages = new Vector<String>();
    protected Vector<String> ignoreKeys = new Vector<String>();
    protected Vector<String> codeKeys = new Vector<String>();
    protected Vector<String> messageKeys = new Vector<String>();
    protected Vector<String> ignorePrefixes = new Vector<String>();
    protected Vector<String> codePrefixes = new Vector<String>();
	protected Vector<String> messagePrefixes = new Vector<String>();
	protected Vector<String> ruleKeys;
	protected Vector<MatchRule> rules;

    public ApiException buildResult() {

		if (matchedRule != null) {
			// A matched rule takes precedence over any collected messages; later matching lines
			// overwrite earlier ones, so the last match wins.
			return matchedRule;
		}
        if (messages.size() > 0) {
			String code = "500";
            StringBuilder msg = new StringBuilder();
			if (codes.size() > 0) {
				code = codes.get(0);
				// Codes and messages pair up by index, and extras in the longer list are dropped:
				// 2 codes and 3 messages give 2 entries.
				int count = Math.min(messages.size(), codes.size());
				for (int i = 0; i < count; i++) {
					String c = codes.get(i);
					String m = messages.get(i);
					// A period is added only when the message lacks one.
					msg.append("[").append(c).append("] ").append(m).append(m.endsWith(".") ? " " : ". ");
				}
			} else {
				for (String m : messages) {
					msg.append(m).append(m.endsWith(".") ? " " : ". ");
				}
			}
			// a code listed among the stop values means there is no error to report
			for (String stop : stopValues) {
				// Only the reported code, the first one or "500", is compared with the stop
				// values.
				if (Strings.isEqual(code, stop)) {
					return null;
				}
			}
            return new ApiException(code, msg.toString());
        }
        return null;
    }

    @Override
    public void startCapture(StringBuilder tag) {
        String name = tag.toString();
        // Later start tags are ignored while capturing, so endMarker stays the tag that opened the
        // capture.
        if (capturing) {
            return;
        }
        if ((startMarker != null) && !name.startsWith(startMarker)) {
            return;
        }
        capturing = true;
        endMarker = name;
    }

    @Override
    public void feedLine(StringBuilder tag, String line) {
        if (!capturing) {
            return;
        }
        String name = tag.toString();
        if (line != null) {
            recordLine(name, line);
        }
        // The closing line is recorded before capture stops.
        if (name.equals(endMarker)) {
            capturing = false;
        }
    }

    private void recordLine(String key, String value) {
		if ((ruleKeys != null) && ruleKeys.contains(key)) {
			// ruleKeys and rules are parallel lists; indexOf uses the first rule for a repeated
			// key.
			MatchRule rule = rules.get(ruleKeys.indexOf(key));
			if (Strings.isEqual(rule.getOperator(), "CONTAINS")) {
				if (value.contains(rule.getValue())) {
					matchedRule = rule;
				}
			} else {
				if (value.equals(rule.getValue())) {
					matchedRule = rule;
				}
			}
		}
        // Empty values are still checked against rules but never stored; one key may feed several
        // lists.
        if (value.length() > 0) {
            if (!Strings.isEmpty(findMatch(key, codeKeys, codePrefixes))) {
                if (decodeText) {
					codes.add(Strings.decode(value));
				} else {
					codes.add(Strings.normalize(value));
				}
            }
			if (!Strings.isEmpty(findMatch(key, ignoreKeys, ignorePrefixes))) {
                if (decodeText) {
					stopValues.add(Strings.decode(value));
				} else {
					stopValues.add(Strings.normalize(value));
				}
            }
            if (!Strings.isEmpty(findMatch(key, messageKeys, messagePrefixes))) {
                if (decodeText) {
                    messages.add(Strings.decode(value));
                } else {
                    messages.add(Strings.normalize(value));
                }
            }
        }
    }

    private static String findMatch(String key, Vector<String> keys, Vector<String> prefixes) {
        // Exact names are checked before prefixes; null means no match.
        for (String name : keys) {
            if (Strings.isEqual(name, key)) {
                return name;
            }
        }
        for (String prefix : prefixes) {
            if (Strings.isPrefixOf(prefix, key)) {
                return prefix;
            }
        }
        return null;
    }
}
