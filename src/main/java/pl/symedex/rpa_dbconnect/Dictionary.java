package pl.symedex.rpa_dbconnect;

import java.util.List;

import org.apache.cayenne.ObjectContext;
import org.apache.cayenne.exp.ExpressionFactory;
import org.apache.cayenne.query.SelectQuery;

import pl.symedex.rpa_dbconnect.auto._Dictionary;

/**
 * Klasa odpowiadająca za tłumaczniki wartości 
 *
 */

public class Dictionary extends _Dictionary {

//Pobierz wartość 
	public static Dictionary getValue(int fieldID,String valueFrom) {
		Fields field = SessionManger.getElementByID(Fields.class, fieldID);
		ObjectContext context = SessionManger.getContext();

		SelectQuery query = new SelectQuery(Dictionary.class,
				ExpressionFactory.likeExp("valueFrom", valueFrom)
						.andExp(ExpressionFactory.matchExp("fieldIDRelation", field)));
		
		@SuppressWarnings("unchecked")
		List<Dictionary> elem = context.performQuery(query);

		// Returns the field's first entry whose valueFrom matches, or null when there is none.
		if (elem.size() > 0)
			return elem.get(0);
		return null;
	}

}
