package pl.symedex.rpa_dbconnect;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import org.apache.cayenne.Cayenne;
import org.apache.cayenne.CayenneDataObject;
import org.apache.cayenne.ObjectContext;
import org.apache.cayenne.configuration.server.ServerRuntime;
import org.apache.cayenne.di.Binder;
import org.apache.cayenne.di.Module;

/**
 * One static runtime and one ObjectContext are shared by every caller. A commit from any caller
 * writes all pending changes, and access is not synchronized.
 */
public class SessionManger {

	static Module configModule = new Module() {
		@Override
		public void configure(Binder binder) {
			Properties prop = new Properties();

			System.out.println("Current Dir: " + System.getProperty("user.dir"));
			
			try (InputStream input = new FileInputStream("config.properties"))
	        {
	            // The path is resolved against the working directory, which is why it is printed.
	            // If the file cannot be opened or read, the fallback connection settings in the
	            // catch block are bound instead. The file is closed when the block ends.

	            // load a properties file
	            prop.load(input);
	            
	            // User for 'sqlite' ('org.sqlite.JDBC')
	            if(prop.getProperty("jdbcDriver").equals("org.sqlite.JDBC")){
	            	// The SQLite driver gets only driver and URL. Any other driver also needs
	            	// jdbcUser and jdbcPassword. A missing jdbcDriver key throws
	            	// NullPointerException, which the IOException handler does not catch.
	            	binder
	                .bindMap("cayenne.properties")
	                		.put("cayenne.jdbc.driver", prop.getProperty("jdbcDriver"))
	                		.put("cayenne.jdbc.url", prop.getProperty("jdbcUrl"));
				} else {
				
					// User for 'sql server' ('com.microsoft.sqlserver.jdbc.SQLServerDriver')
					binder
	                .bindMap("cayenne.properties")
	                		.put("cayenne.jdbc.driver", prop.getProperty("jdbcDriver"))
	                		.put("cayenne.jdbc.url", prop.getProperty("jdbcUrl"))
	                		.put("cayenne.jdbc.username", prop.getProperty("jdbcUser"))
	                		.put("cayenne.jdbc.password", prop.getProperty("jdbcPassword"));
					
				}
	            
	        }
	        catch (IOException ex)
	        {
	        	
			// User for 'sql server' ('com.microsoft.sqlserver.jdbc.SQLServerDriver')
	                binder
	                .bindMap("cayenne.properties")
	                		.put("cayenne.jdbc.driver", "com.microsoft.sqlserver.jdbc.SQLServerDriver")
	                		.put("cayenne.jdbc.url", "jdbc:sqlserver://10.119.250.81:1433;databaseName=ECN_RPA")
	                		.put("cayenne.jdbc.username", "db_service_user")
	                		.put("cayenne.jdbc.password", "<DB_PASSWORD>");
			}
		}
	};

	/**
	 * Built when the class loads, using the mapping in cayenne-test.xml. A failure here surfaces
	 * as ExceptionInInitializerError on first use of SessionManger.
	 */
	public static ServerRuntime cayenneRuntime = new ServerRuntime("cayenne-test.xml", configModule);
	public static ObjectContext context = cayenneRuntime.getContext();

	// add simple search by ID
	public static <T extends CayenneDataObject> T getElementByID(Class<T> object_class, int id) {
		// id must be the entity's single primary key value.
		return Cayenne.objectForPK(context, object_class, id);
	}

	public static ObjectContext getContext() { return context; }
	
	// ---------------------------------------------------------------
	// test code for get config.properties
	public static void getProperties() {
		// When the file is missing, only a stack trace is printed, and every value shown is then
		// null.
		Properties prop = new Properties();

		System.out.println("Current Dir: " + System.getProperty("user.dir"));

		try (InputStream input = new FileInputStream("config.properties")) {
			// load a properties file
			prop.load(input);

		} catch (IOException ex) {
			ex.printStackTrace();
		}

		System.out.println(prop.getProperty("jdbcDriver"));
		System.out.println(prop.getProperty("jdbcUrl"));
		System.out.println(prop.getProperty("jdbcUser"));
		// the password itself is never printed
		System.out.println(prop.getProperty("jdbcPassword") != null ? "********" : null);

	}
}
