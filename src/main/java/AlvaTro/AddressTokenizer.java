/*
 * Splits a comma- or semicolon-separated address list into MailAddress entries and joins stored
 * entries back into one string. hasNext scans the chars with a three-state machine (0 before a
 * token, 1 inside a token, 2 inside an angle-bracket address after a display name) and leaves its
 * result in token and comment. A caller must call hasNext before each getToken or getComment.
 * parseAddresses replaces all stored entries of one recipient type, and joinByType rebuilds the
 * list for that type.
 */
package AlvaTro;

import java.util.Vector;

class AddressTokenizer
{

    /**
     * Drops every entry in addrStor whose type equals recipientType, then appends one MailAddress
     * per parsed address. Entries of other types are kept, so a call only ever changes the given
     * type.
     */
    public static void parseAddresses(Vector addrStor, String addrs, int recipientType)
    {
        // Walks from the end so that removing an element does not shift the indices still to be
        // visited.
        for(int i = addrStor.size() - 1; i >= 0; i--)
        {
            if(((MailAddress)addrStor.get(i)).getType() == recipientType)
            {
                addrStor.removeElementAt(i);
            }
        }

        AddressTokenizer tokenizer = new AddressTokenizer(addrs);
        // The update step runs after hasNext returned true, so getComment and getToken read the
        // values that hasNext just filled in. The display name is passed first and the bare
        // address second.
        for(; tokenizer.hasNext(); addrStor.add(new MailAddress(tokenizer.getComment(), tokenizer.getToken(), "", recipientType)));
    }

    /**
     * Joins the full addresses of all entries of typeId in stored order. It returns an empty
     * string when none match.
     */
    public static String joinByType(Vector addrStor, int typeId)
    {
        StringBuffer retval = new StringBuffer();
        for(int i = 0; i < addrStor.size(); i++)
        {
            MailAddress info = (MailAddress)addrStor.elementAt(i);
            if(info.getType() == typeId)
            {
                // The separator goes in front of every entry but the first, so "a" and "b" become
                // "a, b" with no trailing comma.
                if(retval.length() != 0)
                {
                    retval.append(", ");
                }
                retval.append(info.getFullAddress());
            }
        }

        return retval.toString();
    }

    /**
     * Scanning starts at position 0 in state 0. The whole input is copied to a char array once, so
     * each later hasNext call only moves position forward.
     */
    AddressTokenizer(String str)
    {
        state = 0;
        position = 0;
        length = 0;
        chars = null;
        token = "";
        comment = "";
        chars = str.toCharArray();
        length = chars.length;
    }

    public boolean hasNext()
    {
        // Once all input is consumed, token and comment keep the values of the last successful
        // call.
        if(position == length)
        {
            return false;
        }
        token = "";
        comment = "";
        int tokenStart = position;
        int tokenEnd = position;
        int quotes = 0;
        while(position < length) 
        {
            char c = chars[position++];
            // Whitespace never starts or ends a token and does not move tokenEnd. Inner spaces
            // stay in the substring, but trailing spaces are cut off.
            if(Character.isWhitespace(c))
            {
                continue;
            }
            switch(state)
            {
            // Leading commas and semicolons are skipped, so ",,a" yields just "a". The first other
            // character marks the token start.
            case 0:
                if(c != ',' && c != ';')
                {
                    tokenStart = position - 1;
                    state = 1;
                } else
                {
                    continue;
                }
                break;

            // After the display name, everything up to the next separator belongs to the address.
            // Quotes are not tracked in this state.
            case 2:
                if(!Character.isWhitespace(c) && (c == ',' || c == ';'))
                {
                    if(chars[tokenStart] == '<')
                    {
                        tokenStart++;
                    }
                    if(chars[tokenEnd - 1] == '>')
                    {
                        tokenEnd--;
                    }
                    token = new String(chars, tokenStart, tokenEnd - tokenStart);
                    state = 0;
                    return true;
                }
                // tokenEnd follows the last non-whitespace character read, so "<j@x> ," still ends
                // right after '>'.
                tokenEnd = position;
                continue;

            default:
                continue;

            case 1:
                break;
            }
            // A '<' that follows some text outside quotes ends the display name. Surrounding
            // double quotes are removed, so "\"Doe, J\" <d@x>" gives the comment Doe, J. The
            // address then starts at the '<'.
            if(c == '<' && tokenEnd > tokenStart && quotes == 0)
            {
                if(chars[tokenStart] == '"')
                {
                    tokenStart++;
                }
                if(chars[tokenEnd - 1] == '"')
                {
                    tokenEnd--;
                }
                comment = new String(chars, tokenStart, tokenEnd - tokenStart);
                // position already points past '<', so position - 1 keeps the bracket in the span,
                // and it is stripped when the token is cut.
                tokenStart = position - 1;
                state = 2;
            } else
            if(!Character.isWhitespace(c))
            {
                if(c == '"')
                {
                    // Each double quote flips the quoted flag. While it is set, separators and '<'
                    // do not end the token.
                    quotes = quotes != 0 ? 0 : 1;
                }
                // An unquoted separator ends a token that has no display name. One leading '<' and
                // one trailing '>' are stripped.
                if(quotes == 0 && (c == ',' || c == ';'))
                {
                    if(chars[tokenStart] == '<')
                    {
                        tokenStart++;
                    }
                    if(chars[tokenEnd - 1] == '>')
                    {
                        tokenEnd--;
                    }
                    token = new String(chars, tokenStart, tokenEnd - tokenStart);
                    state = 0;
                    return true;
                }
                // Inside quotes, a backslash also consumes the next char, so an escaped quote does
                // not close the quoted part.
                if(c == '\\' && quotes != 0 && position < length)
                {
                    position++;
                }
            }
            // Only non-whitespace characters reach this line, which keeps the token end on the
            // last non-blank char.
            tokenEnd = position;
        }
        // At the end of input, a pending token is cut out the same way as at a separator. If only
        // separators or whitespace remained, tokenStart equals tokenEnd and the call returns
        // false.
        if(tokenStart != tokenEnd)
        {
            if(chars[tokenStart] == '<')
            {
                tokenStart++;
            }
            if(chars[tokenEnd - 1] == '>')
            {
                tokenEnd--;
            }
            token = new String(chars, tokenStart, tokenEnd - tokenStart);
        }
        return tokenStart != tokenEnd;
    }

    public String getToken()
    {
        return token;
    }

    public String getComment()
    {
        return comment;
    }

    /**
     * Holds 0, 1 or 2 as described for hasNext. It carries over between calls and is reset to 0
     * after each token that ends at a separator.
     */
    private int state;
    private int position;
    private int length;
    private char chars[];
    private String token;
    private String comment;
}
