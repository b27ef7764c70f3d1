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
    // Returns the incoming cursor unchanged; execute() builds its own result instead of going
    // through this step.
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

    SqlCommand command = query.getCommand();

    UpdategramDocument document = new UpdategramDocument(command.getText());

    errors =
      new StringBuilder();

    int syncIndex;
    int updateCount;
    
    syncIndex = 1;

    SyncBlock[] syncBlocks = document.getSyncBlocks();
     
     
    // More than one sync block is rejected up front, before any statement runs, unless the
    // connection enables multiple syncs.
    if ((syncBlocks.length > 1) && (!isMultipleSyncsEnabled().booleanValue()))
    {
      throw ArrayFormatException.create(
        ErrorCategory.STMT,
        "Multiple sync blocks were detected " + 
        "but EnableMultipleSyncs was set to false.");
    }

    updateCount = 0;


    ValueConverter valueConverter = this.connection.getValueConverter();

    // A failure in one sync block is recorded and the loop moves on, so later blocks still run and
    // all errors are reported together.
    for (SyncBlock syncBlock : syncBlocks) {
      try
      {
        // A block with one statement runs on its own and its update count is added at once; larger
        // blocks go through the batch.
        if (syncBlock.size() == 1)
        {
          // a single statement is run directly
          UpdategramStatement updategramStatement = syncBlock.get(0);

          sql = updategramStatement.toSql(SqlFormatter.create(getSettings().getFormatSettings()));

          List statementParameters = updategramStatement.parameters;

          // The shared parameter list is cleared per statement so values from an earlier statement
          // never carry over.
          parameters.clear();

          for (UpdategramParameter parameter : (List<UpdategramParameter>) statementParameters) {
            int typeCode = TypeUtils.getTypeCode(parameter.typeName);

            Object value = valueConverter.convert((Object) parameter.value, typeCode, 0);
            parameters.add(new Parameter(parameter.name, value));

          }

          RowCursor cursor = null;
          try
          {
            cursor = runQuery(sql, parameters);

            // Negative update counts are skipped so they cannot lower the total.
            if (cursor.getUpdateCount() > 0)
            {
              updateCount += cursor.getUpdateCount();
            }

          }
          finally
          {
            // The cursor is closed even when running the query throws, and the exception still
            // reaches the block's catch.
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
            ParsedStatement parsedStatement = ParsedStatement.parse(syncBlock.get(statementIndex).getSql());

            // One batch is created for the whole operation, keyed on the table of the first
            // batched statement, and is reused by later blocks.
            if (batch == null) {
              batch = this.connection.createBatch(parsedStatement.getTableName());
            }

            List statementParameters = syncBlock.get(statementIndex).parameters;

            parameters.clear();

            for (UpdategramParameter parameter : (List<UpdategramParameter>) statementParameters) {
              int typeCode = TypeUtils.getTypeCode(parameter.typeName);
              Object value = valueConverter.convert((Object) parameter.value, typeCode, 0);
              parameters.add(new Parameter(parameter.name, value));
            }

            batch.addBatch(null, parsedStatement, this.parameters);
          }

        }

      }
      catch (Exception exception)
      {
        // A separator goes in only between messages, so one error gives no leading line break.
        if (errors.length() > 0)
        {
          errors.append(
            StringUtils.getSystemProperty("line.separator", "\r\n"));
        }

        errors.append("Sync[" + syncIndex + "]: " + StringUtils.errorMessage(exception) + "");
      }

      // The batch counts are read after every block once a batch exists, so entries from earlier
      // blocks are counted again on each later pass.
      if (batch != null)
      {
        int[] batchCounts = batch.getUpdateCounts();

        if (batchCounts != null)
        {
          for (int countIndex = 0; countIndex < batchCounts.length; countIndex++)
          {
            Exception batchError = batch.getError(countIndex);

            if (batchError == null)
            {
              // Only entries with no error add to the total; failed entries add a "Sync[n]"
              // message instead.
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

      }


      syncIndex++;
    }

    // If any block failed, every collected message is thrown together and no update count is
    // returned.
    if (errors.length() > 0)
    {
      throw ArrayFormatException.create(
        ErrorCategory.STMT, "Updategrams error: {0}", new Object[] {
        errors.toString() });
    }
    
    return new UpdateCountResultBuilder(this.connection, null)
      .setUpdateCount(updateCount)
      .build();
  }

  private RowCursor runQuery(String sql, ParameterList queryParameters)
    throws Exception
  {
    return new QueryRunner()
      .prepare(this.connection, 1, sql)
      .execute(queryParameters);
  }

  /**
   * A missing or empty property means enabled; any other value that is not read as true disables
   * multiple syncs.
   */
  private Boolean isMultipleSyncsEnabled()
    throws QueryException
  {
    boolean enabled = true;

    String value = this.connection.getProperty("enablemultiplesyncs");

    if ((value != null) && (value.length() > 0))
    {
      enabled = StringUtils.parseBoolean(value, false);
    }

    return enabled;
  }
}
