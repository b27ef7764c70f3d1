/*
 * Wraps one physical JDBC connection for a pool and hands out a logical handle, notifying
 * registered listeners of close or error events. getConnection reuses the cached handle, or builds
 * a new PooledConnectionHandle around the physical connection and this object. close shuts the
 * handle, then the physical connection, then drops all listeners. The listener list is locked on
 * itself whenever it is read or changed, while close also locks this object.
 */
package cdata.jdbc.box;

import JalneVan.PooledConnectionHandle;
import JalneVan.ExceptionConverter;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Vector;

import javax.sql.ConnectionEvent;
import javax.sql.ConnectionEventListener;
import javax.sql.PooledConnection;
import javax.sql.StatementEventListener;

public class BoxPooledConnection implements PooledConnection
{
    private final Vector<ConnectionEventListener> listeners = new Vector<>();
    private Connection physicalConnection;
    private Connection logicalConnection;

    BoxPooledConnection(Connection con) throws SQLException
    {
        this.physicalConnection = con;
        logicalConnection = null;
    }


    @Override
    public Connection getConnection() throws SQLException
    {
        if (this.physicalConnection == null)
        {
            // Listeners get an error event (type 2), but the method neither throws nor returns
            // here.
            fireConnectionEvent(2, new Exception("Invalid physical connection."));
        }
        // A handle is rebuilt only when none exists or the last one is closed, so repeated calls
        // while it is open return the same object.
        if (this.logicalConnection == null || this.logicalConnection.isClosed())
        {
            this.logicalConnection = new PooledConnectionHandle(this.physicalConnection, this);
        }
        return this.logicalConnection;
    }


    @Override
    public void addConnectionEventListener(ConnectionEventListener listener)
    {
        synchronized (this.listeners)
        {
            this.listeners.add(listener);
        }
    }


    @Override
    public void close() throws SQLException
    {
        synchronized (this)
        {
            // The handle is closed before the physical connection, and each field is set to null
            // so a second close does nothing.
            if (null != this.logicalConnection)
            {
                this.logicalConnection.close();
                this.logicalConnection = null;
            }
            if (null != this.physicalConnection)
            {
                this.physicalConnection.close();
                this.physicalConnection = null;
            }
        }
        synchronized (this.listeners)
        {
            // Once cleared, later events reach no listener until new ones are added.
            this.listeners.clear();
        }
    }


    @Override
    public void removeConnectionEventListener(ConnectionEventListener listener)
    {
        synchronized (this.listeners)
        {
            this.listeners.remove(listener);
        }
    }


    @Override
    public void addStatementEventListener(StatementEventListener listener)
    {
        // Statement events are not supported, so both of these methods throw.
        throw new UnsupportedOperationException("Not supported yet.");
    }


    @Override
    public void removeStatementEventListener(StatementEventListener listener)
    {
        throw new UnsupportedOperationException("Not supported yet.");
    }


    // eventType: 1 = connection closed, 2 = connection error
    public void fireConnectionEvent(int eventType, Exception e)
    {
        synchronized (this.listeners)
        {
            for (int i = 0; i < this.listeners.size(); i++)
            {
                ConnectionEventListener listener = this.listeners.elementAt(i);
                // Null entries are skipped, and each listener gets its own event carrying the
                // exception converted to an SQLException.
                if (listener != null)
                {
                    ConnectionEvent event = new ConnectionEvent(this, ExceptionConverter.toSQLException(e));
                    // An event type other than 1 or 2 notifies no listener.
                    switch (eventType)
                    {
                        case 1:
                            listener.connectionClosed(event);
                            break;
                        case 2:
                            listener.connectionErrorOccurred(event);
                            break;
                    }
                }
            }
        }
    }
}
