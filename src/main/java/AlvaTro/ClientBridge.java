/*
 * Adds nothing to its handler base beyond forwarding the context.
 */
package AlvaTro;

class ClientBridge extends AbstractHandler<RequestMessage, ResponseMessage, EventMessage> implements Listener
{

    public ClientBridge(final Context jsonContext) {
        super(jsonContext);
    }


}
