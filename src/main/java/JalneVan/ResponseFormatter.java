/*
 * Receives query rows as an Operation and passes each one either to a NamespaceSink, when one was
 * given, or to a RowWriter chosen from the context's format setting. The first process call that
 * finds a writer does the one-time setup: the writer is chosen, a rendered section named by the
 * info item's _opname is applied, the writer is opened and any formatter load error is written.
 * With cloneRows set, a detached copy goes downstream while the original row's attributes are
 * removed.
 */
package JalneVan;

import java.util.Vector;

public class ResponseFormatter implements Operation
{
    private NamespaceSink		m_nss = null;
    /**
     * Set only once a writer has been opened; while no writer exists, the setup block runs again
     * on every row.
     */
    private boolean						m_fInitialized = false;

    /**
     * Holds a formatter load or lookup error; it is written right after open, through a cast that
     * relies on the RssWriter fallback initFormatter picks whenever this is set.
     */
    private ProviderException						m_erout = null;

    private RowWriter m_fmtrw = null;
    private Vector							m_coll = null;

    private RenderedSection					m_rev = null;

    public ResponseFormatter( NamespaceSink nss )
    {
        m_nss = nss;
    }

    public void process( QueryContext context, NamespaceContext row ) throws QueryException
    {
        if( !m_fInitialized )
        {
            // A writer is set up only when no sink was given; with a sink, rows never reach a
            // writer.
            if( m_nss == null )
                initFormatter(context);
            NamespaceContext info = context.getInfoItem();
            String opName = info.getProperty( "_opname" );
            if( opName!=null )
                m_rev = context.settings.sections.get( opName );

            if( m_rev!=null )
                m_rev.apply( info );

            if(m_fmtrw!=null)
            {
                m_fInitialized = true;

                m_fmtrw.open( context );
                if( m_erout != null )
                    ((RssWriter)m_fmtrw).writeError( context, m_erout );
            }
        }

        NamespaceItem item = null;
        NamespaceContext ntc = null;
        // With cloneRows, downstream gets a detached copy and the original row's attributes
        // matching * are removed.
        if(context.settings.cloneRows) {
            ntc = NamespaceContext.copy( row, false );
            row.removeAttributes( "*" );
        }

        if( m_coll != null ) {
            if(ntc==null) {
                NamespaceContext copy = new NamespaceContext();
                if( row.isFlagSet() ) copy.setFlag(true);

                copy.copyFrom( row );

                item = new NamespaceItem(copy);
                m_coll.add( item );
            }
            else
                m_coll.add( ntc );

        }
        // A sink takes precedence; the writer receives rows only when no sink was given.
        if( m_nss != null )
        {
            if(ntc==null) {
                item = new NamespaceItem(row);
            } else {
                item = new NamespaceItem(ntc);
            }
            m_nss.accept(item);
        }
        else if(m_fmtrw != null )
        {
            m_fmtrw.writeRow( context, ntc==null ? row : ntc );
        }
    }

    private void initFormatter(QueryContext context) throws QueryException
    {
        // Without an output stream, or once a writer exists, nothing is chosen, so no rows are
        // written in the first case.
        if( m_fmtrw == null && context.getOutputStream() != null )
        {
            // The _skip formats return before the fallback, leaving no writer, so process repeats
            // this check on every row and writes nothing.
            String wsName = context.settings.format;
            if(wsName!=null && (wsName.equals("odata_skip") || wsName.equals("rest_skip")) )
                // if response formatter is specified to noop then do nothing
                return;
            // An empty or missing format skips the name table and falls through to the RSS default
            // below.
            if( wsName == null ) wsName = "";
            if( wsName.equals("") )
            {
            }
            else
            {
                // Several names share a writer: odata, dsdefault, odata_action and sharepoint all
                // use AtomWriter, and jsonp differs from json only by the JsonWriter flag.
                if( wsName.equals("html") )
                    m_fmtrw = new HtmlWriter();
                else if( wsName.equals("json") )
                    m_fmtrw = new JsonWriter(false);
                else if( wsName.equals("jsonp") )
                    m_fmtrw = new JsonWriter(true);
                else if( wsName.equals("atom") )
                    m_fmtrw = new AtomWriter();
                else if( wsName.equals("rss") )
                    m_fmtrw = new RssWriter();
                else if( wsName.equals("iqy") )
                    m_fmtrw = new PassThroughWriter();
                else if( wsName.equals("infoxml") )
                    m_fmtrw = new PassThroughWriter();
                else if( wsName.equals("info-j") )
                    m_fmtrw = new PassThroughWriter();
                else if( wsName.equals("raw_response_bytes") )
                    m_fmtrw = new PassThroughWriter();
                else if( wsName.equals("console") )
                    m_fmtrw = new ConsoleWriter();
                else if( wsName.equals("dsmetadata") )
                    m_fmtrw = new DsMetadataWriter();
                else if( wsName.equals("wsdl") )
                    m_fmtrw = new PassThroughWriter();
                else if( wsName.equals("googlegadgetinfo") )
                    m_fmtrw = new PassThroughWriter();
                else if( wsName.equals("csv") || wsName.equals("tsv") )
                    m_fmtrw = new CsvWriter();
                else if( wsName.equals("soap") )
                {
                    m_fmtrw = new SoapWriter();
                }
                else if(wsName.equals("odata"))
                    m_fmtrw = new AtomWriter();
                else if( wsName.equals("odata_json") )
                    m_fmtrw = new JsonWriter(false);
                else if( wsName.equals("dsdefault") )
                    m_fmtrw = new AtomWriter();
                else if( wsName.equals("dsdefault_json") )
                    m_fmtrw = new JsonWriter(false);
                else if( wsName.equals("odata_action") )
                    m_fmtrw = new AtomWriter();
                else if( wsName.equals("odata_action_json") )
                    m_fmtrw = new JsonWriter(false);
                else if( wsName.equals("phone") )
                    m_fmtrw = new HtmlWriter();
                else if( wsName.equals("phoneinfo") || wsName.equals("null") )
                    m_fmtrw = new PassThroughWriter();
                else if( wsName.equals("sharepoint") )
                {
                    m_fmtrw = new AtomWriter();
                }
                else if( wsName.equals("swagger") )
                {
                    m_fmtrw = new OasWriter(true);
                }
                else if( wsName.equals("oas") )
                {
                    m_fmtrw = new OasWriter(false);
                }
                else
                {
                    // Other names are resolved through the context; ClassNotFoundException leaves
                    // m_erout empty so the not-found message below is used, while any other
                    // failure keeps its own message.
                    RowWriter formatter = null;
                    try {
                        formatter = context.findFormatter(wsName);
                    } catch(ClassNotFoundException e) {
                        // not found: reported below
                    } catch(Exception e) {
                        m_erout = new ProviderException("format", "Feed formatter " + wsName + " could not be loaded: " + e + ". Using rss to report error.", e);
                    }

                    if( formatter != null )
                    {
                        m_fmtrw = formatter;
                    }
                    else if( m_erout == null )
                    {
                        m_erout = new ProviderException("format", "Feed formatter " + wsName + " could not be found. Using rss to report error.");
                    }
                }
            }
            // Every case that ends without a writer, errors included, falls back to RssWriter and
            // records rss as the format setting.
            if( m_fmtrw == null ) {
                m_fmtrw = new RssWriter();
                // set default format
                context.settings.format = "rss";
            }
            // Defaults are applied only after the format setting is final, and only when there is
            // an output stream.
            AttributeUtils.applyDefaults(context);
        }
    }
}
