/*
 * A subclass of ProspectQueryStep that adds no members.
 */
package AlvaTro;

public class DeleteStep extends ProspectQueryStep
{
}
