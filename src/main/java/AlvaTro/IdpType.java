/*
 * The identity providers that IdpTypeResolver can return for a connection.
 */
package AlvaTro;

public enum IdpType
{
	ONE_LOGIN, AZURE_AD, PING_FEDERATE, OKTA, ADFS
}
