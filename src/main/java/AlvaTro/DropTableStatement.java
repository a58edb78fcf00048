/*
 * Runs a DROP TABLE statement by building a plan and executing it, then optionally resets the
 * schema cache. Validation rejects the statement when DDL is allowed but the provider does not
 * support DROP.
 */
package AlvaTro;

class DropTableStatement extends BaseStatement {

  @Override
  protected ResultSet2 execute() throws Exception {
    StatementContext context = new StatementContext(connection, statement, null, null);
    QueryExecutor executor = createExecutor();
    plan = buildPlan(executor, context);
    ResultSet2 results = executor.run(plan, parameters, hints);
    if (settings.getBoolean(PropertyKey.ResetSchemaCacheOnDDL, false)) {
      // Attempt to reset the schema cache only if the property is set to true.
      try {
        resetSchemaCache();
      } catch (Exception exc) {
        settings.log(3, LogCategory.SCHEMA, "Resetting cache in DROP TABLE statement is failed. Error: " + StringUtils.getMessage(exc));
      }
    }
    return results;
  }

  @Override
  protected void validate() throws Exception {
    super.validate();

    if (allowsDdl) {
      if (!settings.supportsOperation(CommandSettings.DROP)) {
        throw ErrorFactory.create("DropTableStatement", "The provider does not allow the \"{0}\" operation.", new Object[]{"DROP"});
      }
    }
  }

}
