package AlvaTro;

import java.util.List;

public class ColumnDefinition
{
    private Column order;
    private String name;
    private FilterOperator mode;
    private String value;
    private List<String> options;
    private AliasedSource context;

    public ColumnDefinition() {
        order = null;
        name = null;
        mode = FilterOperator.NONE;
        value = null;
        options = null;
    }

    public ColumnDefinition(final String name, final String value) {
        order = null;
        this.name = null;
        mode = FilterOperator.NONE;
        this.value = null;
        options = null;
        this.name = name;
        this.value = value;
    }

    public ColumnDefinition(final String name, final String value, final FilterOperator mode, final Column order) {
        this.order = null;
        this.name = null;
        this.mode = FilterOperator.NONE;
        this.value = null;
        options = null;
        this.name = name;
        this.mode = mode;
        this.value = value;
        this.order = order;
    }

    public Column getOrder() {
        return order;
    }

    public void setOrder(final Column order) {
        this.order = order;
    }

    public String getName() {
        return name;
    }

    public void setName(final String name) {
        this.name = name;
    }

    public FilterOperator getMode() {
        return mode;
    }

    public void setMode(final FilterOperator mode) {
        this.mode = mode;
    }

    public String getValue() {
        return value;
    }

    public void setValue(final String value) {
        this.value = value;
    }

    public AliasedSource getContext() {
        return this.context;
    }

    public void setContext(final AliasedSource context) {
        this.context = context;
    }
}
