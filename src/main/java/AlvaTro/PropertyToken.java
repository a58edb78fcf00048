/*
 * One name and value pair, as PropertyTokenizer hands it out.
 */
package AlvaTro;

public class PropertyToken
{
	public String name;
	public String value;
}
