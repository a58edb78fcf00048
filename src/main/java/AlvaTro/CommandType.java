/*
 * Lists the kinds of command the engine can run, including METAQUERY and GETDELETED.
 */
package AlvaTro;

public enum CommandType
{
	SELECT, INSERT, UPDATE, DELETE, GETDELETED, METAQUERY, EXECUTE, DROP
}
