/*
 * Chooses the schema name that a metadata lookup filter should report, using the statement it
 * carries and the data context's default schema. Requests with no statement or of kind OTHERS use
 * the default, and DESCRIBE uses the table's own schema. Other statements try an explicit schema,
 * then the forced default, then the first qualified table found by walking the query with
 * SchemaCollector. withFilter must be called before resolve.
 */
package AlvaTro;

final class SchemaNameResolver {
    private final SchemaDataContext dataContext;
    private LookupFilter lookupFilter;

    public SchemaNameResolver(SchemaDataContext context) {
        dataContext = context;
    }

    public SchemaNameResolver withFilter(LookupFilter filter) {
        lookupFilter = filter;
        return this;
    }

    public String resolve() {
        FilterRequest request = lookupFilter.getStatement();
        if (request == null || lookupFilter.getKind() == LookupKind.OTHERS) {
            // A null or empty default schema falls back to INFORMATION_SCHEMA.
            return dataContext.getDefaultSchema() != null && dataContext.getDefaultSchema().length() > 0 ? dataContext.getDefaultSchema() : "INFORMATION_SCHEMA";
        } else if (lookupFilter.getKind() == LookupKind.DESCRIBE) {
            return request.getTable().getSchema() != null ? request.getTable().getSchema() : (dataContext.getDefaultSchema() != null && dataContext.getDefaultSchema().length() > 0 ? dataContext.getDefaultSchema() : "INFORMATION_SCHEMA");
        } else {
            if (request instanceof SchemaScopedStatement) {
        		if (((SchemaScopedStatement) request).getSchema() != null) {
        			return ((SchemaScopedStatement) request).getSchema();
        		} else if (dataContext.isDefaultSchemaForced()) {
        			return dataContext.getDefaultSchema();
        		}
            }
            if (request.getTable() == null) {
                return "INFORMATION_SCHEMA";
            } else if (StringUtils.equalsIgnoreCase("DUAL", request.getTableName())) {
                return "INFORMATION_SCHEMA";
            } else {
                SourceList<AliasedSource> sources = new SourceList<AliasedSource>();
                try {
                    sources = QueryWalker.collectSources(request, new SchemaCollector());
                } catch (Exception e) {}

                if (sources.size() == 0) {
                    return dataContext.getDefaultSchema() != null ? dataContext.getDefaultSchema() : "INFORMATION_SCHEMA";
                } else {
                    // A table qualified only by a catalog yields that catalog name.
                    return sources.get(0).getSchema() != null ? sources.get(0).getSchema() : sources.get(0).getCatalog();
                }
            }
        }
    }

    class SchemaCollector implements SourceVisitor {

    	private AliasedSource firstFound;

    	private SchemaCollector() {}

    	@Override
    	public AliasedSource copy(AliasedSource source, SourceType type) {
    		AliasedSource newSource = new AliasedSource(source.getSchema(), source.getCatalog(), source.getName(), source.getAlias());
    		if (this.firstFound == null) {
    			this.firstFound = newSource;
    		}
    		return newSource;
    	}

    	@Override
    	public boolean shouldCollect(AliasedSource source, SourceType type) {
    		// Once a qualified table has been found, collection and descent stop, so later tables
    		// are ignored.
    		if (this.firstFound != null) {
    			return false;
    		}
    		if (SourceType.SimpleTable == type) {
    			// Only simple tables with a catalog or schema qualifier are collected; unqualified
    			// tables tell nothing about the schema.
    			if (source.getCatalog() != null || source.getSchema() != null) {
    				return true;
    			}
    		}
    		return false;
    	}

    	@Override
    	public boolean shouldDescend(AliasedSource source, SourceType type) {
    		if (this.firstFound != null) {
    			return false;
    		}
    		if (SourceType.NestedQuery == type) {
    			return true;
    		} else if (SourceType.SimpleTable == type) {
    			return true;
    		}
    		return false;
    	}
    }
}
