/*
 * Turns a filter request into the URL, query parameters and JSON body of an HTTP call. addFilter
 * and addSort fill the inherited params map and record whether the key column is filtered and
 * which field is sorted; buildUrl then reads that state, so both should run before it. For
 * selects, buildFieldsParam adds a "fields" list. buildJsonBody and buildFileRequest write mapped
 * column values as JSON, expanding array-of-object columns from temp-table rows.
 */
package AlvaTro;

import java.sql.Types;
import java.util.Hashtable;

public class UrlBuilder extends RequestBuilder {

    private String filePath;

    private String sortField;

    private SortDirection sortDirection;
    /**
     * Set only by addFilter and never cleared. It suppresses the default id ordering and lets
     * non-queryable columns into the fields list.
     */
    private boolean idFiltered = false;

    public UrlBuilder(FilterRequest request, FieldRegistry fieldRegistry) {
        super(request, fieldRegistry);
    }

    /**
     * Generates URL for request
     *
     * @param request
     * @param object Object mapping for this object type
     * @throws ApiException
     * @return Formatted URL
     */
    public String buildUrl(Request request, TableRow object) throws ApiException {
        String path = RequestPaths.getBasePath(request);
        String objectName = object.getProperty("other:object");

        // Insert Rows
        if (commandType == CommandType.INSERT) {
            url = path + objectName;
        }
        // Select Rows
        else if (commandType == CommandType.SELECT) {
            // Puts "fields" into params before the query string is built from them.
            buildFieldsParam();
            // Default to ordering by id when there is no sort, no id filter and no explicit order
            if (Strings.isNullOrEmpty(sortField) && !isIdFiltered() && !params.containsKey("orderBy")
                    && !Strings.isEqual(object.getTableName(), "Account")) {
                // The Account table never gets this default. Any other table with no sort, no id
                // equality filter and no orderBy gets "orderBy=id asc".
                params.put("orderBy", new ColumnDefinition("orderBy", "id asc"));
            }

            url = path + buildQueryString(params, Strings.split(object.getProperty("other:get"), ","), true, false, true);
        }
        // GetDeleted to get Deleted Row Ids
        else if (commandType == CommandType.GETDELETED) {
            // Deleted-row lookups always overwrite fields and deleted, but keep an orderBy that is
            // already set.
            params.put("fields", new ColumnDefinition("fields", "id"));
            params.put("deleted", new ColumnDefinition("deleted", "true"));

            if (!params.containsKey("orderBy")) {
                params.put("orderBy", new ColumnDefinition("orderBy", "id asc"));
            }

            url = path + buildQueryString(params, Strings.split(object.getProperty("other:get"), ","), true, false, true);
        }
        // Other commands address the row by its id
        else {
            // Requires an "id" key value. For example, an UPDATE of object "contacts" with id 42
            // yields path + "contacts/42?fields=id".
            ColumnDefinition idColumn = (ColumnDefinition) getKeyValues().get("id");

            url = path
                    + objectName
                    + "/"
                    + idColumn.getValue()
                    + (commandType == CommandType.UPDATE ? "?fields=id" : "");
        }
        return url;
    }

    @Override
    public boolean addFilter(FilterOperator operator, FilterValue leftValue,
            FilterValue rightValue, boolean negate) throws ApiException {
        // A false return means the filter was not turned into a parameter.
        boolean filterOK = true;
        // Remember an equality filter on the key column
        if (!idFiltered && leftValue.column.isKey()
                && operator == FilterOperator.EQUAL) {
            idFiltered = true;
        }
        String supportedOperators = leftValue.column.getProperty("other:supportedoperators");

        if (Strings.toBoolean(leftValue.column.getProperty("other:filterable"), false)
                && ConnectionUtil.supportsOperator(supportedOperators, operator)) {

            // With no supported-operator list, only EQUAL is accepted.
            if (Strings.isNullOrEmpty(supportedOperators)
                    && operator != FilterOperator.EQUAL) {
                filterOK = false;
            } else {

                Column column = leftValue.column;
                String criteria = rightValue.value;

                // DATE and TIMESTAMP criteria are reparsed through DateValue before being sent.
                if (column.getDataType() == Types.DATE
                        || column.getDataType() == Types.TIMESTAMP) {
                    criteria = DateValue.parse(criteria, false, true)
                            .toString();
                }

                String filterName = column.getProperty("other:filterName");

                if (Strings.isNullOrEmpty(filterName)) {
                    filterName = column.getProperty("other:internalname");
                }

                // Non-equal operators prefer the "other:filterNames" property over the single
                // filter name.
                if (operator != FilterOperator.EQUAL
                        && !Strings.isNullOrEmpty(column
                                .getProperty("other:filterNames"))) {
                    filterName = column.getProperty("other:filterNames");
                }

                String[] filterNames = Strings.split(
                        filterName, "|");

                // Several "|"-separated names mean each is "op:name", and the operator picks which
                // name to use. Unlike the single-name branch, this put carries no operator or
                // column.
                if (filterNames.length > 1) {
                    String filterNamePart = getFilterNameForOperator(
                            operator, filterNames);
                    params.put(filterNamePart,
                            new ColumnDefinition(filterNamePart,
                                    criteria));
                } else {
                    params.put(filterName, new ColumnDefinition(filterName,
                            criteria, FilterOperator.EQUAL, column));
                }

            }
        } else {
            filterOK = false;
        }
        return filterOK;

    }

    /**
     * Splits each entry on ":" and returns its second part once any part parses to the operator.
     * Returns "" when none matches.
     */
    public String getFilterNameForOperator(FilterOperator operator,
            String[] filterNames) {

        for (String entry : filterNames) {
            String[] filterPart = Strings.split(entry, ":");
            for (String element : filterPart) {
                if (ConnectionUtil.parseOperator(element) == operator) {
                    return filterPart[1];
                }
            }
        }

        return "";
    }

    /**
     * Builds a comma-separated field list and strips the trailing comma. For example, selected
     * columns name and email give "name,email,id". The value is "id" when nothing was appended.
     */
    private void buildFieldsParam() throws ApiException {

        ItemList<ColumnItem> items = statement.getColumns();
        StringBuilder fields = new StringBuilder();
        boolean hasId = false;

        for (final ColumnItem item : items) {

            Column column = fieldRegistry.getColumn(item.getName());

            if (!hasId) {
                // hasId is checked on every column, including ones appendSelectedField leaves out,
                // so the id may be neither added nor listed.
                hasId = this.isIdField(column);
            }

            appendSelectedField(column, fields);
        }
        if (!hasId) {
            fields.append("id,");
        }

        String fieldsStr = fields.toString();
        putParam("fields",
                Strings.isNullOrEmpty(fieldsStr) ? "id" : fieldsStr
                        .substring(0, fieldsStr.length() - 1));
    }

    public boolean isIdField(Column column) {
        return Strings.isEqual(column.getName(), "id")
                || Strings.isEqual(column.getProperty("other:internalname"), "id");

    }

    /**
     * Skips pseudo-columns and custom-field columns. Non-queryable columns are added only when the
     * id is filtered. The internal name is used, or the column name if it is empty.
     */
    private void appendSelectedField(Column column, StringBuilder fields)
            throws ApiException {

        if (!Strings.toBoolean(column.getProperty("ispseudocolumn"), false)) {

            if (Strings.isNullOrEmpty(column.getProperty("other:customFieldId"))) {

                if (isIdFiltered() || !Strings.toBoolean(column.getProperty("other:nonqueryable"), false)) {

                    String fieldName = Strings.isNullOrEmpty(column.getProperty("other:internalname"))
                            ? column.getName()
                            : column.getProperty("other:internalname");

                    fields.append(fieldName + ",");
                }
            }
        }
    }

    @Override
    public boolean addSort(Sort sort) {

        ColumnItem item = sort.getItem();

        if (item instanceof AliasItem) {
            String fieldName = item.getName();
            String internalName;
            boolean sortable;

            try {
                sortable = Strings.toBoolean(fieldRegistry.getColumnProperty(fieldName, "other:sortable"), false);
                internalName = Strings.defaultIfEmpty(
                        fieldRegistry.getColumnProperty(fieldName, "other:internalname"), fieldName);

            } catch (Exception e) {
                return false;
            }

            if (sortable && Strings.isEqual(internalName, "id")) {
                sortField = fieldName;
                sortDirection = sort.getDirection();
                // Gives, for example, "orderBy=id desc"; any direction other than Asc becomes
                // "desc".
                putParam("orderBy", internalName + " "
                        + (sortDirection == SortDirection.Asc ? "asc" : "desc"));
                return true;
            }

        }
        return false;
    }

    /**
     * Builds the JSON body from the mapped values. Ordinary columns are written under their
     * internal name.
     */
    public String buildJsonBody(Request request) throws ApiException {

        Hashtable mappedFieldValues = getMappedValues();

        // Values are written as "/json/<name>"; columns inside an array of objects
        // expand to "/json/<parent>[<row>]/<name>" for each row of their input.
        String jsonPrefix = "/json/";
        JsonBuilder json = new JsonBuilder();

        String[] fieldColumns = Strings.getKeys(mappedFieldValues);
        for (int i = 0; i < fieldColumns.length; i++) {
            ColumnDefinition mappedValue = (ColumnDefinition) mappedFieldValues
                    .get(fieldColumns[i]);

            String aliasName = mappedValue.getName();
            Column column = fieldRegistry.getColumn(aliasName);

            if (Strings.toBoolean(column.getProperty("other:inarrayofobjects"), false)) {
                try {
                    String parentName = column.getProperty("other:parentName");
                    // Reads rows from the temp table named by the mapped value, passing that name
                    // lowercased with "#temp" removed as a further argument. For example, parent
                    // "items" and child "qty" in row 0 give "/json/items[0]/qty".
                    ColumnMap[] aliasedRows = TempTableReader.readRows(
                            request.getConnection(), mappedValue.getValue(), column.getName(),
                            mappedValue.getValue().toLowerCase()
                            .replace("#temp", ""), false, true);
                    // An input with no rows is treated as an error.
                    if (aliasedRows.length < 1) {
                        throw new ApiException("",
                                "Could not load rows from input "
                                + mappedValue.getValue() + ".");
                    }

                    for (int r = 0; r < aliasedRows.length; r++) {
                        String[] aliasNames = aliasedRows[r].getNames();
                        for (String childName : aliasNames) {

                            String val = aliasedRows[r].getValue(childName);

                            json.put(jsonPrefix
                                    + parentName
                                    + "["
                                    + r
                                    + "]/"
                                    + childName,
                                    val,
                                    ConnectionUtil.toValueType(column
                                            .getDataType(), TypeCodes.DEFAULT_TYPE));
                        }
                    }
                } catch (Exception e) {
                    // Every failure here, including the one thrown above, is rethrown as a new
                    // ApiException that carries only its message.
                    throw new ApiException("", Strings.getMessage(e));
                }
            } else {
                json.put(jsonPrefix
                        + column.getProperty("other:internalname"),
                        mappedValue.getValue(), ConnectionUtil.toValueType(
                                column.getDataType(), TypeCodes.DEFAULT_TYPE));
            }
        }
        return json.toString();
    }

    /**
     * Keeps the filepath value for getFilePath and drops it from the body only when a name is also
     * mapped. When blob is true, the file path and name are required.
     */
    public String buildFileRequest(Request request, boolean blob) throws ApiException {

        Hashtable mappedFieldValues = getMappedValues();

        if (mappedFieldValues.containsKey("filepath")) {
            filePath = ((ColumnDefinition) mappedFieldValues
                    .get("filepath")).getValue();
        }
        if (!Strings.isNullOrEmpty(filePath)
                && mappedFieldValues.containsKey("name")) {
            mappedFieldValues.remove("filepath");
        } else if (blob) {
            // this is an Insert
            throw MessageProvider.createError("",
                    "FilePath and Name are required for Insert");
        }

        return buildJsonBody(request);
    }

    /**
     * Replaces any parameter already stored under the same name.
     */
    protected void putParam(String name, String value) {
        params.put(name, new ColumnDefinition(name, value,
                FilterOperator.EQUAL, new Column(name, value)));
    }

    public boolean isIdFiltered() {
        return idFiltered;
    }

    public String getFilePath() {
        return filePath;
    }

    /**
     * If no sort has been taken yet, tries the first ORDER BY item through addSort. As a side
     * effect this can set the orderBy parameter.
     */
    public String getSortField() {
        ItemList orderClause = null;
        if (statement instanceof LimitClause) {
            orderClause = ((LimitClause) statement).getOrderBy();
        } else if (statement instanceof SelectQuery) {
            orderClause = ((SelectQuery) statement).getOrderBy();
        }

        if (Strings.isNullOrEmpty(sortField) && orderClause != null
                && orderClause.size() > 0) {
            this.addSort((Sort) orderClause.get(0));
        }

        return sortField;
    }

    public SortDirection getSortDirection() {
        return sortDirection;
    }

}
