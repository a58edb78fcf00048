package AlvaTro;

import java.util.Vector;

// Parses name=value directives, where a value may be a quoted string holding separators and \-escapes.
class DirectiveParser {
  public static Vector parse(String s, char separator) {
    Vector<String[]> directives = new Vector<>();
    int i = 0;
    int eq;
    while ((eq = s.indexOf('=', i)) >= 0) {
      String name = s.substring(i, eq).trim();
      StringBuilder value = new StringBuilder();
      for (i = eq + 1; i < s.length() && s.charAt(i) == ' '; i++);
      boolean quoted = i < s.length() && s.charAt(i) == '"';
      if (quoted) {
        for (i++; i < s.length() && s.charAt(i) != '"'; i++) {
          if (s.charAt(i) == '\\' && i + 1 < s.length()) i++;
          value.append(s.charAt(i));
        }
      }
      int end = s.indexOf(separator, i);
      if (end < 0) end = s.length();
      if (!quoted) value.append(s.substring(i, end).trim());
      directives.add(new String[] { name, value.toString() });
      i = end + 1;
      if (i >= s.length()) break;
    }
    return directives;
  }

  // The value of the first directive with the name (case-insensitive), or "" when there is none.
  public static String getValue(Vector directives, String name) {
    for (Object directive : directives) {
      String[] pair = (String[])directive;
      if (pair[0].equalsIgnoreCase(name)) return pair[1];
    }
    return "";
  }
}
