/*
 * decode reads the fixed payload into data; encode writes the type as a variable-length integer
 * followed by data as held; toString shows the payload in hex.
 */
package AlvaTro;

// PATH_CHALLENGE frame (type 26) carrying 8 bytes of data
class PathChallengeFrame extends Frame
{
    public byte[] data;

    public PathChallengeFrame() {
        frameType = 26;
    }

    @Override
    public void decode(final FrameBuffer frameBuffer) {
        data = frameBuffer.readBytes(8);
    }

    @Override
    public void encode(final FrameBuffer frameBuffer) {
        frameBuffer.writeVarInt(26);
        frameBuffer.writeBytes(data);
    }

    @Override
    public String toString() {
        return "PATH_CHALLENGE: (Data: " + ByteUtil.toHex(data) + ")";
    }
}
