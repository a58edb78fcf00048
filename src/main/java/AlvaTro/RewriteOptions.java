package AlvaTro;

/**
 * What a caller asks of a rewrite; the rules here read none of it.
 */
public class RewriteOptions
{
}
