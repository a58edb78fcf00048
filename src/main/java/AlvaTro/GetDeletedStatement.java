package AlvaTro;

/**
 * GETDELETED FROM table [WHERE ...]: the keys of the table's deleted rows.
 */
public class GetDeletedStatement extends SelectStatement
{
}
