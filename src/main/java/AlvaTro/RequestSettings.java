package AlvaTro;

public class RequestSettings implements EventSink {
}
