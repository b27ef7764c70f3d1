/*
 * Runs a statement with itself installed as the context's row writer, forwarding every row to the
 * next operation and keeping copies of the rows while the script's result collector is enabled and
 * not skipped. handle drives the run and then hands any kept rows to the collector; process is
 * called back for each row during statement.execute.
 */
package JalneVan;

import java.util.Vector;

public class CollectingCommand extends QueryCommand
{
    private int		m_rowsOutput = 0;
    private Operation	m_fmt = null;

    public CollectingCommand( QueryContext context, String expression, String name ) throws ProviderException
    {
        super( context, expression, name );
    }

    public CollectingCommand( QueryContext context, String name ) throws ProviderException
    {
        super( context, name );
    }

    @Override
    public void handle( QueryContext context, boolean bIsReader ) throws QueryException
    {
        // The script is pushed for the run and popped in finally, so the stack and the writer stay
        // balanced even when execute throws.
        context.settings.scriptStack.push(statement.getScript());
        context.getInputNamespace().copyFrom( input );
        rows = new Vector<>();
        try
        {
            m_fmt = context.getNextOperation();
            context.setWriter( this );

            if( context.getCommand() != null && context.getCommand().findParameter( "@info" ) != null ) {
                context.settings.mode = "info";
            }

            statement.execute( context );
            if( rows != null && rows.size() > 0 ) {
                statement.getScript().getCollector().collect( context, rows );
            }
        }
        finally
        {
            context.restoreWriter();
            context.settings.scriptStack.pop();
        }
    }

    @Override
    public void process( QueryContext context, NamespaceContext row ) throws QueryException
    {
        m_rowsOutput++;

        if( m_fmt != null ) {
            m_fmt.process( context, row );
        }

        if( statement.getScript() != null && statement.getScript().getCollector() != null )
        {
            ResultCollector collector = statement.getScript().getCollector();
            // The first kept row is preceded by a copy of the context's info item, so the
            // collector receives that item at index 0 followed by the rows.
            if( !collector.isSkipped() && collector.enabled ) {
                if( rows.size() == 0 )
                    rows.add( NamespaceContext.copy( context.getInfoItem(), false ) );
                rows.add( NamespaceContext.copy( row, false ) );
            }
        }
    }
}
