/*
 * Three calls that produce an HTML header, a table and a footer as strings, each of which may
 * throw ApiException.
 */
package AlvaTro;

public interface HtmlTemplate {

	String htmlHeader(ConfigSource properties, String[] extraLines) throws ApiException;

	String buildTable(ConfigSource properties) throws ApiException;

	String htmlFooter() throws ApiException;
}
