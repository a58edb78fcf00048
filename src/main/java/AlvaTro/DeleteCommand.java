/*
 * Runs a DELETE statement through the ModificationCommand pipeline. It checks the provider's
 * capabilities, takes the target table from the FROM clause and supplies the SQL text for the
 * delete and for a key-column temp table. It also decides whether to run as a bulk delete and
 * caches the statement list built by the StatementBuilder service.
 */
package AlvaTro;

class DeleteCommand extends ModificationCommand
{

    /**
     * Tells the base class which provider property holds the optimization setting for deletes.
     */
    public DeleteCommand()
    {
        optimizationProperty = ProviderProperty.DeleteOptimizationBehavior;
    }
    @Override
    protected void validate()
        throws Exception
    {
        // The base checks run first. The DELETE capability check then applies only when
        // capabilities are enforced and the statement has a FROM clause.
        super.validate();
        if(enforceCapabilities && !capabilities.supports(ProviderCapabilities.DELETE) && statement.getFromClause() != null)
        {
            throw SqlErrors.create("DeleteStatement", "The provider does not allow the \"{0}\" operation.", new Object[] {
                "DELETE"
            });
        } else
        {
            return;
        }
    }

    @Override
    protected int deleteRows(ExecutionScope scope, ExecutionMetrics wantedMetrics)
        throws Exception
    {
        // When there is no WHERE condition and the provider reports SupportDeleteAll (false if
        // unset), it returns 0 and skips the base row-by-row delete. The WHERE clause object
        // itself must be present.
        if(statement.getWhereClause().getCondition() == null && capabilities.getBoolean(ProviderProperty.SupportDeleteAll, false))
        {
            return 0;
        } else
        {
            return super.deleteRows(scope, wantedMetrics);
        }
    }

    @Override
    protected boolean hasProvider()
    {
        // Uses the same FROM-clause chain as getTable, so it is true exactly when getTable returns
        // a non-null table.
        return statement != null && statement.getFromClause() != null && statement.getFromClause().getTableReference() != null;
    }

    @Override
    protected TableName getTable()
    {
        if(statement != null && statement.getFromClause() != null && statement.getFromClause().getTableReference() != null)
        {
            return statement.getFromClause().getTableReference().getTableName();
        } else
        {
            return null;
        }
    }

    @Override
    protected String buildTempTableSql(NodeList<SqlNode> columnMap, KeyColumn keys[])
        throws Exception
    {
        // Each key column is referenced by its alias when that is non-empty, else by its name.
        NodeList columns = new NodeList<>();
        for(int i = 0; i < keys.length; i++)
        {
            columns.add(new ColumnReference(!StringUtils.isNullOrEmpty(keys[i].getAlias()) ? keys[i].getAlias() : keys[i].getName()));
        }

        SelectStatement select = new SelectStatement(null);
        // The temp table sits in the same catalog and schema as the target, and its name gets a
        // #Temp suffix, for example Orders becomes Orders#Temp.
        select.setTable(new TableName(table.getCatalog(), table.getSchema(), (new StringBuilder()).append(table.getName()).append("#Temp").toString()));
        select.setColumns(columns);
        TableStatement from = new TableStatement(null);
        from.setTable(table);
        from.setQuery(select);
        SqlBuilder query = SqlBuilder.create();
        query.append(from);
        return query.toSql();
    }

    @Override
    protected String buildDeleteSql(NodeList<SqlNode> columnMap)
        throws Exception
    {
        String tableName = SqlBuilder.create().formatTable(table);
        StringBuilder queryString = new StringBuilder();
        // Only the formatted table name is appended to DELETE FROM. The statement text has no
        // WHERE part.
        queryString.append("DELETE FROM ").append(tableName);
        return queryString.toString();
    }

    @Override
    protected boolean isBulkDelete()
    {
        // It is a bulk delete when BatchOperationMode equals General in any letter case, or when
        // the operation hint for the WHERE clause contains BULK_DELETE.
        return StringUtils.equalsIgnoreCase("General", capabilities.getString(ProviderProperty.BatchOperationMode)) || StringUtils.contains(capabilities.getOperationHint(statement.getWhereClause()), "BULK_DELETE");
    }

    @Override
    protected int getCount()
    {
        return affectedRows;
    }

    @Override
    protected NodeList<SqlNode> getStatements()
        throws Exception
    {
        // The list is built on first use and then reused, so each instance calls StatementBuilder
        // once.
        if(statements == null)
        {
            statements = ((StatementBuilder)ServiceLocator.get(StatementBuilder.class)).build(getConnection(), this);
        }
        return statements;
    }

    private NodeList<SqlNode> statements;
}
