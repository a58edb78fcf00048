package AlvaTro;

public class SysTablesStep
{
}
