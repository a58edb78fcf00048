package AlvaTro;

public interface RequestInfo
{
	TableSchema getTable();
}
