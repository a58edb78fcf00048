/*
 * Renders configuration properties as a minimal HTML page: the header and footer are fixed tags,
 * and buildTable emits one two-column row per property name.
 */
package AlvaTro;

import java.util.Arrays;

class HtmlFormatter implements HtmlTemplate {
   @Override
   public String htmlFooter() throws ApiException {
      return "</body></html>";
   }

   @Override
   public String htmlHeader(ConfigSource properties, String[] extraLines) throws ApiException {
      return "<html><body>";
   }

   @Override
   public String buildTable(ConfigSource properties) throws ApiException {
      String result = "<table>";
      String[] lines = properties.getNames();
      // Names are sorted in natural String order, so row order does not depend on the order
      // getNames returns.
      Arrays.sort(lines);

      for(int i = 0; i < lines.length; ++i) {
         // Each value is read under its name with "#1" appended, e.g. "timeout" is looked up as
         // "timeout#1".
         String value = properties.get(lines[i] + "#1");
         result = result + "<tr><td>" + escape(lines[i]) + "</td><td>" + escape(value) + "</td></tr>";
      }

      result = result + "</table>";
      return result;
   }

   // Escapes markup characters so property text cannot inject HTML.
   private static String escape(String text) {
      // String.valueOf turns a null value into the text "null", so a missing property renders as
      // that word; e.g. "a<b" becomes "a&lt;b".
      String source = String.valueOf(text);
      StringBuilder escaped = new StringBuilder(source.length());

      for(int i = 0; i < source.length(); ++i) {
         char ch = source.charAt(i);
         switch (ch) {
            case '<':
               escaped.append("&lt;");
               break;
            case '>':
               escaped.append("&gt;");
               break;
            case '&':
               escaped.append("&amp;");
               break;
            case '"':
               escaped.append("&quot;");
               break;
            case '\'':
               escaped.append("&#39;");
               break;
            default:
               escaped.append(ch);
         }
      }

      return escaped.toString();
   }
}
