/*
 * Takes all of its behavior from ProspectQueryStep and adds nothing.
 */
package AlvaTro;

public class GetDeletedStep extends ProspectQueryStep
{
}
