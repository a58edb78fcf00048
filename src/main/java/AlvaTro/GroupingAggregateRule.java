/*
 * Acts only on a plain SelectStatement with exactly one non-subquery source whose grouping clauses
 * are all the empty marker. With no grouping clauses, or any real one, it defers to the base
 * rewrite; other unsuitable input returns null. buildAggregate produces a two-level block. When
 * the statement has HAVING or conditions, a second, non-aggregating pass wraps that block again.
 * The result keeps only output columns with the marked alias prefix.
 */
package AlvaTro;

import java.util.Hashtable;
import java.util.List;

// Splits a grouped aggregate query into an inner query and an outer query that re-aggregates its results
class GroupingAggregateRule extends QueryRewriter
{
    // Aggregate applied in the outer query for each aggregate of the inner query (COUNT rolls up as SUM)
    private static Hashtable<String, String> aggregateMap = new Hashtable<>();

    static
    {
        GroupingAggregateRule.aggregateMap.put("COUNT", "SUM");
        GroupingAggregateRule.aggregateMap.put("SUM", "SUM");
        GroupingAggregateRule.aggregateMap.put("MIN", "MIN");
        GroupingAggregateRule.aggregateMap.put("MAX", "MAX");
    }

    public GroupingAggregateRule(final RewriteContext context) {
        super(context);
    }

    @Override
    public boolean appliesByDefault() {
        return false;
    }

    /**
     * Copies the statement into an inner block, with source, WHERE and HAVING cleared, and an
     * outer block that reads from the inner one under the original table name and alias; lazyInner
     * only changes the inner block's timing. canRewrite fills the two column lists, and a false
     * result aborts with null. The aggregate map is passed only when aggregate is true, so the
     * non-aggregate pass rewrites columns without rolling up aggregates.
     */
    private static QueryBlock buildAggregate(final RewriteContext context, final SelectStatement selectStatement, final boolean aggregate, final boolean lazyInner) throws Exception {
        final Condition having = selectStatement.getHaving();
        final QueryBlock outer = new QueryBlock(selectStatement, false, QueryBlock.Timing.Immediate);
        final QueryBlock inner = new QueryBlock(selectStatement, false, lazyInner ? QueryBlock.Timing.None : QueryBlock.Timing.Immediate);
        inner.setFrom(null);
        inner.setWhere(null);
        inner.setHaving(null);
        outer.setWhere(null);
        outer.setHaving(null);
        final String tableName = selectStatement.getTableName();
        final String alias = selectStatement.getTable().getAlias();
        final AliasedSource source = new AliasedSource(inner, tableName, alias);
        outer.setFrom(source);
        final ItemList<Cursor> groupBy = inner.getGroupBy();
        final ItemList<Cursor> outerColumns = new ItemList<Cursor>();
        outer.setColumns(outerColumns);
        final ItemList<ColumnItem> innerColumns = new ItemList<ColumnItem>();
        inner.setColumns(innerColumns);
        if (!canRewrite(context, groupBy, source, outerColumns, innerColumns, aggregate ? GroupingAggregateRule.aggregateMap : null, outer.getOutputColumns())) {
            return null;
        }
        // The inner block's conditions are rewritten against the outer source and become the outer
        // WHERE.
        outer.setWhere(SubqueryBuilder.rewriteConditions(context, inner.getConditions(), source, outerColumns, innerColumns, aggregate ? GroupingAggregateRule.aggregateMap : null, outer.getOutputColumns()));
        if (aggregate) {
            final ItemList<Cursor> selectItems = inner.getSelectItems();
            final ItemList<Cursor> projected = new ItemList<Cursor>();
            for (final Cursor cursor : selectItems) {
                if (!(cursor instanceof ColumnItem)) {
                    projected.add(cursor);
                }
                else {
                    boolean found = false;
                    boolean hasWildcard = false;
                    final ColumnItem columnItem = (ColumnItem)cursor;
                    // Scans every inner column for an alias matching the item's name, ignoring
                    // case, and for a * column.
                    for (final ColumnItem innerColumn : innerColumns) {
                        if (!found && StringUtil.equalsIgnoreCase(innerColumn.getAlias(), columnItem.getName())) {
                            found = true;
                        }
                        if (!hasWildcard && StringUtil.equalsIgnoreCase(innerColumn.getName(), "*")) {
                            hasWildcard = true;
                        }
                    }
                    // An unmatched column is cloned into the inner columns unless a * column
                    // already supplies it, and the outer query refers to it by alias.
                    if (!found) {
                        if (!hasWildcard) {
                            innerColumns.add((ColumnItem) columnItem.clone());
                        }
                        projected.add(new AliasItem(columnItem.getAlias()));
                    }
                    else {
                        projected.add(columnItem);
                    }
                }
            }
            outer.setSelectItems(projected, inner.isDistinct());
        }
        else {
            // Without aggregation the outer select list is empty and DISTINCT is not carried over.
            outer.setSelectItems(new ItemList<Cursor>(), false);
        }
        if (having == null) {
            return outer;
        }
        final Condition rewrittenHaving = HavingRewriter.rewrite(context, having, source, outerColumns, innerColumns, aggregate ? GroupingAggregateRule.aggregateMap : null, outer.getOutputColumns());
        // In the aggregate pass HAVING stays HAVING in the outer block; in the non-aggregate pass
        // it replaces the WHERE set from the conditions.
        if (aggregate) {
            outer.setHaving(rewrittenHaving);
        }
        else {
            outer.setWhere(rewrittenHaving);
        }
        return outer;
    }

    @Override
    protected LimitClause rewrite(final RewriteContext context, final RewriteOptions rewriteOptions) throws Exception {
        final FilterRequest statement = context.getStatement();
        if (!(statement instanceof SelectStatement)) {
            return null;
        }
        // Statements that are already QueryBlocks are not rewritten again.
        if (statement instanceof QueryBlock) {
            return null;
        }
        final List clauses = context.getClauses(ClauseType.Grouping);
        if (clauses == null || clauses.size() == 0) {
            return super.rewrite(context, rewriteOptions);
        }
        for (final Object clause : clauses) {
            if (clause != NullMarker.EMPTY) {
                return super.rewrite(context, rewriteOptions);
            }
        }
        final ItemList sources = ((SelectStatement)statement).getSources();
        AliasedSource aliasedSource = null;
        if (sources.size() > 0) {
            aliasedSource = (AliasedSource)sources.get(0);
        }
        // Together these checks require exactly one source that is not a subquery; joins and
        // subquery sources return null.
        if (sources.size() <= 1 && aliasedSource != null && !aliasedSource.isSubquery()) {
            QueryBlock queryBlock = buildAggregate(context, (SelectStatement)statement, true, true);
            if (queryBlock == null) {
                return null;
            }
            if (((SelectStatement)statement).getHaving() != null || ((SelectStatement)statement).getConditions().size() > 0) {
                // The first result is fed back in as the statement, so its table name and alias
                // are reused for the new outer layer.
                queryBlock = buildAggregate(context, queryBlock, false, false);
                if (queryBlock == null) {
                    return null;
                }
            }
            // Keep only the output columns whose alias carries the HPC0123456789 prefix
            final ItemList<ColumnItem> kept = new ItemList<ColumnItem>();
            for (final ColumnItem columnItem : queryBlock.getOutputColumns()) {
                if (columnItem.getAlias() != null && columnItem.getAlias().startsWith("HPC0123456789")) {
                    kept.add(columnItem);
                }
            }
            // The output list is cleared and refilled in place, so anything holding that list sees
            // the filter; columns without an alias are dropped.
            queryBlock.getOutputColumns().clear();
            queryBlock.getOutputColumns().addAll(kept);
            return queryBlock;
        }
        return null;
    }
}
