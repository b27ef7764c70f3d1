package JalneVan;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;

/**
 * CustomFieldUpdateAction encapsulates the Logic of Updating Query.
 *
 */
public class CustomFieldUpdateAction extends QueryHandler
    implements BatchCapable
{    
    private QueryEngine internalEngine;
    
    @Override
    public String getTagName()
    {
        return null;
    }
    
    @Override
    public void execute(RequestContext rc)
        throws QueryException
    {
        init(rc);
        
        // JSON Patch request flag
        connectionSettings.setProperty("isjsonpatch", 
            hasTrueAttribute("other:updatejsonpatch") + "");
        
        String targetUrl = statement.build();
        connectionSettings.setProperty("url", targetUrl);
        
        String asUserId = statement.getAsUserId();
        if (!StringUtils.isNullOrEmpty(asUserId))
            connectionSettings.setProperty("asuserid", asUserId);
        
        StringBuilder errorReadOnlyCols = new StringBuilder();
        int errorCount = 0;        
        // Every read-only column is collected first, so one error lists all of them, separated by
        // commas, for example "A, B".
        for (SelectItem col: query.getRequest().getSelectItems())
        {
            boolean isUpdateable = StringUtils.parseBoolean(
                ColumnUtils.getColumnInfo(col.getName(), metadata)
                    .getProperty("IsUpdateable"), false);
            
            if (!isUpdateable)
            {
                if (errorCount > 0)
                    errorReadOnlyCols.append(", ");
                errorReadOnlyCols.append(col.getName());
                ++errorCount;
            }
        }        

        if (errorCount > 0)
            throw ErrorFactory.notUpdateable(errorReadOnlyCols.toString());
        
        String postData = buildJsonBody(new ArrayList<String>());
        // The main PUT is sent only when the body is non-empty; custom fields are still processed
        // below.
        if (!StringUtils.isNullOrEmpty(postData))
        {
            connectionSettings.setProperty("postdata", postData);
            connectionSettings.setProperty("requesttype", "PUT");
            
            session.send(new BoxRequestHandler(), connectionSettings);            
        }
        
        // Remove any query string from the statement's URL. The query string parameters may 
        // conflict with the patch operation's query string parameters. 
        targetUrl = statement.build();
        // Cutting at the first '?' keeps query parameters off the metadata URLs built below.
        int endPos = targetUrl.indexOf('?');
        if(endPos != -1)
        {
            targetUrl = targetUrl.substring(0, endPos);
        }

        // Update custom fields here (they are columns of Files alone)
        boolean includeCustomFields = filesTable && StringUtils.parseBoolean(
            connectionSettings.getProperty("IncludeCustomFields"), false);
        HashMap<String, String> opList = includeCustomFields ? 
            customFieldOperations() : null;
        HashMap<String, String> patchs = buildTemplateMap(opList);
        
        // With custom fields on, no main PUT and both maps empty, nothing is sent and zero affected
        // rows are reported.
        if (includeCustomFields && StringUtils.isNullOrEmpty(postData) && patchs != null && 
            patchs.size() == 0 && opList != null && opList.size() == 0)
        {
            super.session.getOutput().setProperty("@affectedrows", "0");
            super.session.emitRow();
        }
        else
        {
            for(Enumeration e = StringUtils.keys(patchs); 
                e.hasMoreElements();)
            {
                String key = e.nextElement().toString();

                connectionSettings.setProperty("isjsonpatch", "true");
                // Each key gets its own PUT to "<url>/metadata/<scope>/<key>" with its patch as
                // the body.
                connectionSettings.setProperty("url", targetUrl + "/metadata/" + 
                    templateScopes.get(key) + "/" + key);
                connectionSettings.setProperty("postdata", patchs.get(key).toString());
                connectionSettings.setProperty("requesttype", "PUT");
    
                session.send(new BoxRequestHandler(), connectionSettings);                            
            }            
        }        
    }
    
    private HashMap<String, String> customFieldOperations()
        throws ServiceException
    {
        try
        {
            ensureInternalEngine();
            ArrayList<String> nullCustomFields = customFieldsSetToNull();
            String fileId = fetchFileId();        
            OperationContext[] opContexts = MetadataReader.read(
                fileId, connection);
            // With no operation context this is null, and buildTemplateMap receives null.
            return opContexts.length == 0 ? null : 
                buildPatch(opContexts[0], nullCustomFields);
        }
        catch(Exception ex)
        {
            throw ErrorFactory.wrap(ex);
        }
    }
    
    private ArrayList<String> customFieldsSetToNull()
        throws Exception
    {
        ArrayList<String> nullCustomFields = new ArrayList<String>();
        
        for (SelectItem c : query.getRequest().getSelectItems())
        {
            if ((c instanceof ColumnReference) && ((ColumnReference) c).getColumn().isDynamic() && c.getValue().isNull())
            {
                // Names are lowercased, so matching with context keys depends on those keys being
                // lowercase too.
                nullCustomFields.add(c.getName().toLowerCase());
            }
        }        
        
        return nullCustomFields;
    }    
    
    private void ensureInternalEngine()
        throws Exception
    {
        // The internal engine is made once and reused for later calls on this handler.
        if (internalEngine == null)
        {
            internalEngine = QueryEngine.create();
            internalEngine.getOptions().setInternal(true);
        }
    }    
    
    private String fetchFileId()
        throws Exception
    {
        // File ID
        QueryRequest qRequest = QueryBuilder.parse(
            "SELECT DummyCol FROM DummyTbl").getRequest();
        QueryRequest source = query.getRequest();
        // The scalar query takes only the dummy statement's shape: it selects the key (Id) of the
        // source's table, with the source's filter, ordering and paging.
        SelectItemList<SelectItem> keyColumn = new SelectItemList<SelectItem>();
        keyColumn.add(new ColumnReference("Id"));
        qRequest.setColumns(keyColumn);
        qRequest.setSource(source.getSource());
        qRequest.setTableName(source.getTableName());
        qRequest.setWhereClause(source.getWhereClause());
        qRequest.setOrderBy(source.getOrderBy());
        qRequest.setPaging(source.getPaging());
        
        return internalEngine.queryScalar(qRequest);
    }     
    
    private HashMap<String, String> buildPatch(OperationContext opContext,
        ArrayList<String> customFields)
    {
        HashMap<String, String> opList = new HashMap<String, String>();
        for (String key : opContext.getPropertyNames())
        {
            try
            {
                boolean customFieldExist = StringUtils.listContains(
                    customFields, key);
                
                boolean hasValue = false;
                hasValue = !StringUtils.isNullOrEmpty(opContext.getProperty(key));
                                
                // A custom field set to NULL with a current value is marked for removal, and one
                // without a value gets no entry. Any other key with a value becomes "replace" and
                // one without becomes "add"; only the fields the UPDATE sets are sent.
                if (customFieldExist)
                {
                    if (hasValue)
                    {
                        // Remove from the existing one
                        opList.put(key, "remove");
                    }
                }
                else
                {
                    if (hasValue)
                        opList.put(key, "replace");
                    else
                        opList.put(key, "add");
                }
            }
            catch (QueryException ex)
            {
                // keys whose value cannot be read are skipped
            }
        }
        
        return opList;
    }
}
