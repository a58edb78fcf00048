package AlvaTro;

// A QUIC frame (RFC 9000 section 19); decode reads what follows the frame type, encode writes the type too.
abstract class Frame
{
    public int frameType;

    public abstract void decode(FrameBuffer frameBuffer);

    public abstract void encode(FrameBuffer frameBuffer);
}
