package AlvaTro;

public class FieldMetadataReader
{
}
