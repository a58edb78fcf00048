/*
 * The three categories a Logger tags each message with, printed in brackets.
 */
package AlvaTro;

public enum LogCategory
{
	CONNECTION, SCHEMA, SSL
}
