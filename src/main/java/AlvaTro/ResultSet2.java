package AlvaTro;

public interface ResultSet2 {
}
