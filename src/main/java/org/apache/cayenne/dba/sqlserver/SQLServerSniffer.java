package org.apache.cayenne.dba.sqlserver;

import java.sql.DatabaseMetaData;
import java.sql.SQLException;

import org.apache.cayenne.configuration.server.DbAdapterDetector;
import org.apache.cayenne.dba.DbAdapter;
import org.apache.cayenne.dba.DbAdapterFactory;
import org.apache.cayenne.di.AdhocObjectFactory;
import org.apache.cayenne.di.Inject;

/**
 * This sniffer can be used as {@link DbAdapterFactory} for {@link SQLServerAdapter}
 * Add it to your DI as follows:
 * 
 * 
 * {@code
      container.provider((container) -> {
            DbAdapterFactory dbAdapterFactory = container.create(SQLServerSniffer.class);
            return dbAdapterFactory;
        });
 * }
 *
 */
public class SQLServerSniffer implements DbAdapterFactory, DbAdapterDetector {

    protected AdhocObjectFactory objectFactory;

    public SQLServerSniffer(@Inject AdhocObjectFactory objectFactory) {
        this.objectFactory = objectFactory;
    }

    @Override
    public DbAdapter createAdapter(DatabaseMetaData md) throws SQLException {
        String dbName = md.getDatabaseProductName();

        // The match is case-insensitive and can fall anywhere in the product name. A null name or
        // any other product returns null, and no adapter is created.
        if (dbName != null && dbName.toUpperCase().contains("MICROSOFT SQL SERVER")) {
            SQLServerAdapter adapter = objectFactory.newInstance(
                    SQLServerAdapter.class,
                    SQLServerAdapter.class.getName());

            boolean generatedKeys = false;
            // Throwable is caught, not only SQLException, so any error from the driver still
            // leaves a usable adapter with generated keys turned off.
            try {
                generatedKeys = md.supportsGetGeneratedKeys();
            } catch (Throwable e) {
                // driver failure: assume generated keys are not supported
            }

            adapter.setSupportsGeneratedKeys(generatedKeys);
            return adapter;
        }

        return null;
    }

}
