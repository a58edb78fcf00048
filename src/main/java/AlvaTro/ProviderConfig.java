package AlvaTro;

/**
 * A provider's option bag, as a session is bound to it.
 */
public class ProviderConfig extends PropertyBag
{
}
