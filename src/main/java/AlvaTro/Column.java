package AlvaTro;

public class Column {
}
