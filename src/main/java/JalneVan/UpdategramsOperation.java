/*
 * Runs an updategram, taken from the request's query text, block by block and returns the summed
 * update count. A block holding one statement is turned into SQL and run at once. A block with
 * several statements is parsed into a batch, whose per-entry counts and errors are read once that
 * block is done. A failure in one block is recorded under the block's 1-based number and does not
 * stop the loop. All recorded failures are thrown together as one error after the last block.
 */
package JalneVan;

import java.util.List;

/**
 * Executes the sync blocks of an updategram.
 */
class UpdategramsOperation extends QueryOperation
{
  /**
   * No-op implementation of the parent's prepare() method.
   */
  @Override
  protected void prepare()
    throws Exception
  {
  }
  /**
   * No-op implementation of the parent's process() method.
   */
  @Override
  protected RowCursor process(RowCursor cursor)
    throws Exception
  {
    // The cursor passes through unchanged.
    return cursor;
  }
  /**
   * Executes the sync blocks of the updategram.
   *
   * @return
   *     A RowCursor containing the total update count.
   *
   * @throws Exception
   *     If something goes wrong.
   */
  @Override
  public RowCursor execute()
    throws Exception
  {
    BatchStatement batch = null;

    StringBuilder errors;
    String sql;

    QueryDescriptor command = (QueryDescriptor) query.getRequest();

    UpdategramDocument document = new UpdategramDocument(command.getQuery());

    errors =
      new StringBuilder();

    int syncIndex;
    int updateCount;
    
    syncIndex = 1;

    SyncBlock[] syncBlocks = document.getSyncBlocks();
     
     
    // More than one block is refused before anything runs when the connection turns multiple syncs
    // off.
    if ((syncBlocks.length > 1) && (!isMultipleSyncsEnabled().booleanValue()))
    {
      throw ArrayFormatException.create(
        ErrorCategory.STMT,
        "Multiple sync blocks were detected " + 
        "but EnableMultipleSyncs was set to false.");
    }

    updateCount = 0;


    ValueConverter valueConverter = new ValueConverter();

    for (SyncBlock syncBlock : syncBlocks) {
      try
      {
        if (syncBlock.size() == 1)
        {
          // a single statement is run directly
          UpdategramStatement updategramStatement = syncBlock.get(0);

          sql = updategramStatement.toSql(SqlWriter.create());

          List statementParameters = updategramStatement.parameters;

          // The shared parameter map is cleared first so that values from an earlier statement
          // don't carry over. Each value is converted using the type code resolved from its
          // declared type name.
          parameters.clear();

          for (UpdategramParameter parameter : (List<UpdategramParameter>) statementParameters) {
            int typeCode = TypeNameResolver.getType(parameter.typeName);

            Object value = valueConverter.convert(parameter.value, typeCode, 0);
            parameters.put(parameter.name, value);

          }

          RowCursor cursor = null;
          try
          {
            cursor = runQuery(sql, parameters);

            // Only positive counts are added, so a zero or negative count leaves the total
            // unchanged.
            if (cursor.getUpdateCount() > 0)
            {
              updateCount += cursor.getUpdateCount();
            }

          }
          finally
          {
            if (cursor != null) {
              cursor.close();
            }
          }
        }
        else
        {
          // several statements are collected into one batch
          for (int statementIndex = 0; statementIndex < syncBlock.size(); statementIndex++)
          {
            QueryBuilder parsedStatement = QueryBuilder.parse(syncBlock.get(statementIndex).getSql());

            // One batch is created for each block, keyed on the table of its first statement.
            if (batch == null) {
              batch = new BatchStatement(parsedStatement.getRequest().getTableName());
            }

            List statementParameters = syncBlock.get(statementIndex).parameters;

            parameters.clear();

            for (UpdategramParameter parameter : (List<UpdategramParameter>) statementParameters) {
              int typeCode = TypeNameResolver.getType(parameter.typeName);
              Object value = valueConverter.convert(parameter.value, typeCode, 0);
              parameters.put(parameter.name, value);
            }

            // Each statement is added with the parameter map as just refilled for that statement.
            batch.addBatch(null, parsedStatement, this.parameters);
          }

        }

      }
      catch (Exception exception)
      {
        // A failure ends the current block but not the loop. Its message is tagged with the block
        // number, e.g. "Sync[2]: ...", and joined to earlier messages with the system line
        // separator, or "\r\n" if that is unset.
        if (errors.length() > 0)
        {
          errors.append(
            StringUtils.getSystemProperty("line.separator", "\r\n"));
        }

        errors.append("Sync[" + syncIndex + "]: " + StringUtils.errorMessage(exception) + "");
      }

      // A block's batch counts are read after the block, then the batch is dropped so the next
      // block's entries are counted on their own.
      if (batch != null)
      {
        // Each batch entry either adds its count or contributes its own error under the same block
        // number; e.g. counts [2, 1] with no errors add 3.
        int[] batchCounts = batch.getUpdateCounts();

        if (batchCounts != null)
        {
          for (int countIndex = 0; countIndex < batchCounts.length; countIndex++)
          {
            Exception batchError = batch.getError(countIndex);

            if (batchError == null)
            {
              updateCount += batchCounts[countIndex];
            }
            else
            {
              if (errors.length() > 0)
              {
                errors.append(
                  StringUtils.getSystemProperty(
                    "line.separator", "\r\n"));
              }

              errors.append("Sync[" + syncIndex + "]: " + StringUtils.errorMessage(batchError) + "");
            }
          }
        }
        batch = null;
      }


      // The block number advances even after a failure, so later messages still match their
      // block's position.
      syncIndex++;
    }

    if (errors.length() > 0)
    {
      throw ArrayFormatException.create(
        ErrorCategory.STMT, "Updategrams error: {0}", new Object[] {
        errors.toString() });
    }
    
    // The result has no columns and carries only the total, e.g. 3 from a single statement plus 3
    // from a batch gives 6.
    ArrayRowCursor result = new ArrayRowCursor(new ColumnDef[0], valueConverter);
    result.setUpdateCount(updateCount);
    return result;
  }

  private RowCursor runQuery(String sql, java.util.Map<String, Object> queryParameters)
    throws Exception
  {
    return QueryEngine.create()
      .execute(sql, null, queryParameters);
  }

  private Boolean isMultipleSyncsEnabled()
    throws QueryException
  {
    boolean enabled = true;

    String value = this.connection.getProperty("enablemultiplesyncs");

    // A missing or empty property leaves multiple syncs enabled; any other value is parsed with
    // false as the fallback.
    if ((value != null) && (value.length() > 0))
    {
      enabled = StringUtils.parseBoolean(value, false);
    }

    return enabled;
  }
}
