package pl.symedex.rpa_dbconnect;

import java.util.List;
import java.util.Map;

import org.apache.cayenne.ObjectContext;
import org.apache.cayenne.exp.ExpressionFactory;
import org.apache.cayenne.query.SelectQuery;

import pl.symedex.rpa_dbconnect.auto._Data;

/**
 * Klasa odpowiadająca za przechowanie wartości (z bazy danych)
 *
 */

public class Data extends _Data {
//Wstawia kilka wartości do wiersza rowNum załącznika
	public static void insertValue(Map<Fields, String> map, Attachments attachment, int rowNum) {
		// If row rowNum does not exist for the attachment, it is created and committed first.
		RowAttr row = RowAttr.getRowAttr(attachment, rowNum);
		insertValue(map, row);
	}

//Wstawia kilka wartości do row
	public static void insertValue(Map<Fields, String> map, RowAttr row) {

		// Each entry is committed on its own, so a failure partway keeps the values already
		// inserted. With a TreeMap, entries go in Fields.compareTo order.
		for (Map.Entry<Fields, String> entry : map.entrySet()) {
			insertValue(entry.getKey(), row, entry.getValue());
		}

	}

//Wstawia wartość do wiersza rowNum załącznika
	public static void insertValue(Fields fieldType, Attachments attachment, int rowNum, String value) {
		RowAttr row = RowAttr.getRowAttr(attachment, rowNum);
		insertValue(fieldType, row, value);
	}

//Wstawia wartość do row
	public static void insertValue(Fields fieldType, RowAttr row, String value) {
		// Pobierz sesję
		ObjectContext context = SessionManger.getContext();

		// This always adds a new Data object. Calling it twice for the same field and row stores
		// two values.
		Data Element = context.newObject(Data.class);
		Element.setFieldIDRelation(fieldType);
		Element.setRowIDRelation(row);
		Element.setFieldValue(value);

		context.commitChanges();
	}

//Wstawia wartość pola o nazwie fieldName do wiersza rowNum załącznika
	public static void insertValue(String fieldName, Attachments attachment, int rowNum, String value) {
		// findField adds a missing field, and throws if that insert fails.
		Fields field = Fields.findField(fieldName);
		RowAttr row = RowAttr.getRowAttr(attachment, rowNum);

		insertValue(field, row, value);
	}

//Wstawia wartość pola o nazwie fieldName do row
	public static void insertValue(String fieldName, Attachments attachment, RowAttr row, String value) {
		Fields field = Fields.findField(fieldName);
		insertValue(field, row, value);

	}

//Pobierz element o danym polu FieldsID i Row
	public static Data getData(Fields fieldType, Attachments attachment, RowAttr row) {
		// Pobierz sesję
		ObjectContext context = SessionManger.getContext();

		SelectQuery query = new SelectQuery(Data.class,
				ExpressionFactory.likeExp("fieldIDRelation", fieldType)
						.andExp(ExpressionFactory.likeExp("rowIDRelation", row)));

		@SuppressWarnings("unchecked")
		List<Data> elemList = context.performQuery(query);

		// Only the first match is returned. No match throws Error, which a catch (Exception) does
		// not catch.
		if (elemList.size() > 0)
			return elemList.get(0);
		throw new Error("Data not found!");
	}

//Pobierz element o danym polu FieldsID i Row
	public static Data getData(Fields fieldType, Attachments attachment, int rowNum) {
		RowAttr row = RowAttr.getRowAttr(attachment, rowNum);
		return getData(fieldType, attachment, row);
	}

	public static List<Data> getDataRow(RowAttr row) {
		// Pobierz sesję
		ObjectContext context = SessionManger.getContext();

		SelectQuery query = new SelectQuery(Data.class,
				ExpressionFactory.likeExp("rowIDRelation", row));

		@SuppressWarnings("unchecked")
		List<Data> elemList = context.performQuery(query);
		return elemList;
	}
	/**
	 * The argument is a RowAttr primary key, not a row number within an attachment.
	 */
	public static List<Data> getDataRow(int rowNum) {
		return getDataRow(SessionManger.getElementByID(RowAttr.class, rowNum));
	}
}
