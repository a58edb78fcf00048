/*
 * Content-type enum with a single constant, FORM.
 */
package AlvaTro;

public enum ContentTypes
{
	FORM
}
