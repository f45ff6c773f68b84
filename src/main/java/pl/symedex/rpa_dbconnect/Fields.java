package pl.symedex.rpa_dbconnect;

import java.util.List;

import org.apache.cayenne.CayenneRuntimeException;
import org.apache.cayenne.ObjectContext;
import org.apache.cayenne.exp.ExpressionFactory;
import org.apache.cayenne.query.SelectQuery;

import pl.symedex.rpa_dbconnect.auto._Fields;

/**
 * Klasa odpowiadająca za Pola w tabeli, przetrzymanie ID kolumny i nazwy
 *
 */

public class Fields extends _Fields implements Comparable<Fields> {

//Znajdz Pole else dodanie
	public static Fields findField(String C1, String C2, String C3) {
		ObjectContext context = SessionManger.getContext();

		SelectQuery query = new SelectQuery(Fields.class,
				ExpressionFactory.matchExp("fieldNameC1", C1)
						.andExp(ExpressionFactory.matchExp("fieldNameC2", C2))
						.andExp(ExpressionFactory.matchExp("fieldNameC3", C3)));

		@SuppressWarnings("unchecked")
		List<Fields> elem = context.performQuery(query);

		// A missing field is created here. If the insert throws, the pending changes are rolled
		// back and the caller gets the exception.
		if (elem.size() == 0) {
			try {
				return addField(C1, C2, C3);
			} catch (Exception e) {
				context.rollbackChanges();
				throw new CayenneRuntimeException(e);
			}
		} else
			return elem.get(0);
	}

//Znajdz Pole else dodanie
	public static Fields findField(String C1) {
		// The missing name parts are filled with empty strings, so only fields whose other parts
		// are empty will match.
		return findField(C1, "", "");
	}

//Znajdz Pole else dodanie
	public static Fields findField(String C1, String C2) {
		return findField(C1, C2, "");
	}

//Dodaj element
	private static Fields addField(String C1, String C2, String C3) throws Exception {
		ObjectContext context = SessionManger.getContext();

		Fields Element = context.newObject(Fields.class);
		Element.setFieldNameC1(C1);
		Element.setFieldNameC2(C2);
		Element.setFieldNameC3(C3);

		context.commitChanges();
		return Element;
	}

	/**
	 * The parts are joined with no separator. ("ab","c","") and ("a","bc","") both give "abc".
	 */
	public String joinName() {
		return String.join("", getFieldNameC1(), getFieldNameC2(), getFieldNameC3());
	}

	/**
	 * Fields with the same joined name compare as equal, so a TreeMap keeps only one of them as a
	 * key.
	 */
	@Override
	public int compareTo(Fields o) {
		return joinName().compareTo(o.joinName());
	}
}
