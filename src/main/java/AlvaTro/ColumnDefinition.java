/*
 * Mutable holder for one named value with a filter operator, an optional Column and an
 * aliased-source context. Every constructor starts the operator at NONE and leaves the context
 * null.
 */
package AlvaTro;

import java.util.List;

public class ColumnDefinition
{
    private Column column;
    private String name;
    private FilterOperator operator;
    private String value;
    private List<String> options;
    private AliasedSource context;

    /**
     * Every field starts null except the operator, which starts at NONE.
     */
    public ColumnDefinition() {
        column = null;
        name = null;
        operator = FilterOperator.NONE;
        value = null;
        options = null;
    }

    /**
     * Only name and value are taken; the operator stays NONE and the column null.
     */
    public ColumnDefinition(final String name, final String value) {
        column = null;
        this.name = null;
        operator = FilterOperator.NONE;
        this.value = null;
        options = null;
        this.name = name;
        this.value = value;
    }

    /**
     * The operator argument replaces the NONE default as given, so passing null leaves the
     * operator null.
     */
    public ColumnDefinition(final String name, final String value, final FilterOperator operator, final Column column) {
        this.column = null;
        this.name = null;
        this.operator = FilterOperator.NONE;
        this.value = null;
        options = null;
        this.name = name;
        this.operator = operator;
        this.value = value;
        this.column = column;
    }

    public Column getColumn() {
        return column;
    }

    public void setColumn(final Column column) {
        this.column = column;
    }

    public String getName() {
        return name;
    }

    public void setName(final String name) {
        this.name = name;
    }

    public FilterOperator getOperator() {
        return operator;
    }

    public void setOperator(final FilterOperator operator) {
        this.operator = operator;
    }

    public String getValue() {
        return value;
    }

    public void setValue(final String value) {
        this.value = value;
    }

    /**
     * No constructor sets the context, so this returns null until setContext is called.
     */
    public AliasedSource getContext() {
        return this.context;
    }

    public void setContext(final AliasedSource context) {
        this.context = context;
    }
}
