/*
 * An e-mail address with an optional display name, a charset and a type. getFullAddress puts the
 * name in quotes before the address in angle brackets.
 */
package AlvaTro;

class MailAddress
{

    public MailAddress(String name, String address, String charset, int type)
    {
        this.name = name;
        this.address = address;
        this.charset = charset;
        this.type = type;
    }

    public int getType()
    {
        return type;
    }

    public String getFullAddress()
    {
        // A null or empty name gives the bare address, with no quotes or angle brackets.
        if(name == null || name.length() == 0)
        {
            return address;
        }
        return "\"" + name + "\" <" + address + ">";
    }

    private String name;
    private String address;
    private String charset;
    private int type;
}
