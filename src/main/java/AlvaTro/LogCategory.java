package AlvaTro;

public enum LogCategory {
	SSL
}
