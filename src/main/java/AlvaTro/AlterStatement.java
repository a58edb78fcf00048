package AlvaTro;

/**
 * ALTER [LOCAL] VIEW name [(columns)] AS query.
 */
public class AlterStatement extends CreateStatement
{
}
