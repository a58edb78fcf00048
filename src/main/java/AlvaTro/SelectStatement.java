package AlvaTro;

public class SelectStatement extends LimitClause
{
}
