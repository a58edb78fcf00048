/*
 * A ProspectQueryStep subtype that declares no members of its own.
 */
package AlvaTro;

public class UpdateStep extends ProspectQueryStep
{
}
