package pl.symedex.rpa_dbconnect;

import java.util.List;

import org.apache.cayenne.CayenneRuntimeException;
import org.apache.cayenne.ObjectContext;
import org.apache.cayenne.exp.ExpressionFactory;
import org.apache.cayenne.query.SelectQuery;

import pl.symedex.rpa_dbconnect.auto._RowStatus;

public class RowStatus extends _RowStatus {

	/**
	 * These are the rowStatusName values that getRowStatus looks up. A missing status is created
	 * on demand.
	 */
	static String ROWSTATUS_INIT 	= "Init";
	static String ROWSTATUS_ACTIVE 	= "Active";
	static String ROWSTATUS_SUCCESS = "Success";
	static String ROWSTATUS_FAILURE = "Failure";
	static String ROWSTATUS_UNKNOWN = "Unknown";
	
//Znajdz status
	public static RowStatus getRowStatus(String statusName) {
		// Pobierz sesję
		ObjectContext context = SessionManger.getContext();
		
		SelectQuery query = new SelectQuery(RowStatus.class,
				ExpressionFactory.likeExp("rowStatusName", statusName));

		@SuppressWarnings("unchecked")
		List<RowStatus> elem = context.performQuery(query);

		// An unknown name is inserted as a new status. On failure the exception is printed, the
		// pending changes are rolled back and the exception is thrown on.
		if (elem.size() == 0) {
			try {
				return addRowStatus(statusName);
			} catch (Exception e) {
				System.out.println(e);
				context.rollbackChanges();
				throw new CayenneRuntimeException(e);
			}
		} else
			return elem.get(0);
	}

	/**
	 * Commits straight away, so later lookups by name find this status.
	 */
	private static RowStatus addRowStatus(String statusName) throws Exception {
		// Pobierz sesję
		ObjectContext context = SessionManger.getContext();
		
						
		RowStatus Element = context.newObject(RowStatus.class);
		Element.setRowStatusName(statusName);

		context.commitChanges();
		return Element;
	}
	
}
