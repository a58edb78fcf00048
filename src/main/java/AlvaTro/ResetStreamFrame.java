/*
 * RESET_STREAM frame of type 4 holding a stream id, an application error code and a final size,
 * each as a variable-length integer.
 */
package AlvaTro;

class ResetStreamFrame
  extends Frame
{
  public long streamId;
  public long appErrorCode;
  public long finalSize;
  
  public ResetStreamFrame()
  {
    this.frameType = 4;
  }
  
  public ResetStreamFrame(long streamId, long appErrorCode, long finalSize)
  {
    this.frameType = 4;
    this.streamId = streamId;
    this.appErrorCode = appErrorCode;
    this.finalSize = finalSize;
  }
  
  /**
   * decode reads only the three fields, while encode writes type 4 first, so the caller must
   * consume the type beforehand; both must keep the same field order.
   */
  @Override
  public void decode(FrameBuffer buffer)
  {
    this.streamId = buffer.readVarLong();
    this.appErrorCode = buffer.readVarLong();
    this.finalSize = buffer.readVarLong();
  }
  
  @Override
  public void encode(FrameBuffer buffer)
  {
    buffer.writeVarInt(4);
    buffer.writeVarLong(this.streamId);
    buffer.writeVarLong(this.appErrorCode);
    buffer.writeVarLong(this.finalSize);
  }
  
  @Override
  public String toString()
  {
    return "RESET_STREAM: (StreamId: " + this.streamId + ", AppErrorCode: " + this.appErrorCode + ", FinalSize: " + this.finalSize + ")";
  }
}
