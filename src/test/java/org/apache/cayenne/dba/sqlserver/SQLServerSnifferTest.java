/*
 * Checks that the sniffer returns a SQL Server adapter only when the driver's product name matches
 * SQL Server, and that the adapter's generated-keys support follows what the driver reports.
 * Driver metadata is faked with a dynamic proxy, so no database connection is needed. The
 * sniffer's object factory comes from the injector of the shared runtime in SessionManger.
 */
package org.apache.cayenne.dba.sqlserver;

import static org.junit.Assert.*;

import java.lang.reflect.Proxy;
import java.sql.DatabaseMetaData;

import org.apache.cayenne.di.AdhocObjectFactory;
import org.junit.Test;

import pl.symedex.rpa_dbconnect.SessionManger;

public class SQLServerSnifferTest {

	// Metadane z nazwą bazy; supportsGetGeneratedKeys zwraca lub rzuca generatedKeys
	private static DatabaseMetaData metaData(String productName, Object generatedKeys) {
		// Every method except getDatabaseProductName answers with generatedKeys, or throws it when
		// it is a Throwable, so one value drives supportsGetGeneratedKeys and any other metadata
		// call.
		return (DatabaseMetaData) Proxy.newProxyInstance(DatabaseMetaData.class.getClassLoader(),
				new Class<?>[] { DatabaseMetaData.class }, (proxy, method, args) -> {
					if (method.getName().equals("getDatabaseProductName"))
						return productName;
					if (generatedKeys instanceof Throwable)
						throw (Throwable) generatedKeys;
					return generatedKeys;
				});
	}

	@Test
	public void adapterOnlyForSqlServerWithGeneratedKeysFromDriver() throws Exception {
		SQLServerSniffer sniffer = new SQLServerSniffer(
				SessionManger.cayenneRuntime.getInjector().getInstance(AdhocObjectFactory.class));

		assertTrue(((SQLServerAdapter) sniffer.createAdapter(metaData("Microsoft SQL Server", true)))
				.supportsGeneratedKeys());
		// The test expects a lowercase name with extra words around it to still yield an adapter;
		// a null adapter would fail here with a NullPointerException on the method call.
		assertFalse(((SQLServerAdapter) sniffer.createAdapter(metaData("my microsoft sql server 2019", false)))
				.supportsGeneratedKeys());
		// The driver throwing AbstractMethodError must count as no generated-key support, not
		// propagate out of createAdapter.
		assertFalse(((SQLServerAdapter) sniffer.createAdapter(metaData("Microsoft SQL Server", new AbstractMethodError())))
				.supportsGeneratedKeys());
		// Both a non-matching name and a null product name are expected to give no adapter rather
		// than an error.
		assertNull(sniffer.createAdapter(metaData("SQLite", true)));
		assertNull(sniffer.createAdapter(metaData(null, true)));
	}
}
