/*
 * Manages the rows of an attachment and their processing status. getRowAttr finds or creates a row
 * by attachment and row number, and getNext hands out the next Init row of a build's attachment.
 * setStatus commits at once, and statuses are looked up by name through RowStatus.getRowStatus,
 * which creates any that are missing. getNext moves a row from Init to Active, and rows still
 * Active are reset to Unknown at the start of the next getNext call for the same attachment.
 */
package pl.symedex.rpa_dbconnect;

import java.util.List;

import org.apache.cayenne.ObjectContext;
import org.apache.cayenne.exp.ExpressionFactory;
import org.apache.cayenne.query.SelectQuery;

import pl.symedex.rpa_dbconnect.auto._RowAttr;

/**
 * Klasa odpowiadająca za Wiersz
 *
 */

public class RowAttr extends _RowAttr {


//Zwraca ID	 
	public int getRowAttrID() {
		// Pobierz obecne id
		return Integer.parseInt(this.getObjectId().getIdSnapshot().get("rowID").toString());

	}

//Pobierz element o danym ID
	public static RowAttr findByRowID(int rowID) {
		return SessionManger.getElementByID(RowAttr.class, rowID);
	}

//Pobierz element o danym polu Attachments i Row, w razie braku dodaj nowy
	public static RowAttr getRowAttr(Attachments attachment, int RowNum) {
		// Pobierz sesję
		ObjectContext context = SessionManger.getContext();
		attachment.getAttachmentID();

		// select
			SelectQuery query = new SelectQuery(RowAttr.class,
					ExpressionFactory.likeExp("rowNum", RowNum)
							.andExp(ExpressionFactory.likeExp("attachmentIDRelation", attachment)));

		@SuppressWarnings("unchecked")
		List<RowAttr> rowList = context.performQuery(query);

		// Only the first match is used; a missing row is inserted and committed by addRowAttr.
		if (rowList.size() > 0)
			return rowList.get(0);

		else
			return addRowAttr(attachment, RowNum);

	}

//Wstawia element i go zwraca
	public static RowAttr addRowAttr(Attachments attachment, int RowNum) {
		// Pobierz sesję
		ObjectContext context = SessionManger.getContext();

		// Every new row starts in Init, the status that getNext selects from.
		RowStatus status = RowStatus.getRowStatus(RowStatus.ROWSTATUS_INIT);

		RowAttr Element = context.newObject(RowAttr.class);
		Element.setAttachmentIDRelation(attachment);
		Element.setRowNum(RowNum);
		Element.setRowStatusIDRelation(status);

		context.commitChanges();
		return Element;
	}

//Ustawia parametr Statusu
	public void setStatus(RowStatus status) {
		 setRowStatusIDRelation(status);
		 ObjectContext context = SessionManger.getContext();
		 context.commitChanges();
	}
	
//Ustawia parametr Statusu po podaniu id, nazwy statusu 
	public static void setStatus(int rowID,String statusName) {
		RowAttr row = SessionManger.getElementByID(RowAttr.class, rowID);
		row.setStatus(RowStatus.getRowStatus(statusName));
	}
	
//Ustawia parametr Statusu
	public static void setStatus(int rowID,RowStatus status) {
		RowAttr row= SessionManger.getElementByID(RowAttr.class, rowID);
		row.setStatus(status);
	}
	
//Pobiera następny element
	public static int getNext(int jenkinsBuildID) {
		return getNext(SessionManger.getElementByID(JenkinsBuild.class,jenkinsBuildID));
	}
	
	public static int getNext(JenkinsBuild jenkinsBuild) {
		// Rows of this attachment left Active by an earlier call are first marked Unknown, so they
		// are not handed out again.
		Attachments attachment = jenkinsBuild.getAttachmentIDRelation();
		//Ustaw aktywne na nieznane
		findSetStatus(attachment, RowStatus.getRowStatus(RowStatus.ROWSTATUS_ACTIVE),RowStatus.getRowStatus(RowStatus.ROWSTATUS_UNKNOWN));
		
		// Pobierz sesję
		ObjectContext context = SessionManger.getContext();
		
		// select
		SelectQuery query = new SelectQuery(RowAttr.class,
				ExpressionFactory.likeExp("attachmentIDRelation", attachment)
						.andExp(ExpressionFactory.likeExp("rowStatusIDRelation", RowStatus.getRowStatus(RowStatus.ROWSTATUS_INIT))));

		@SuppressWarnings("unchecked")
		List<RowAttr> rowList = context.performQuery(query);

		// The first Init row the database returns is taken, since no ordering is set; it is marked
		// Active and its rowID key is returned, or -1 when no Init row is left. Example: with rows
		// 1 and 2 in Init, the first call activates one of them, the second marks that one Unknown
		// and activates the other, and the third returns -1.
		if (rowList.size() > 0) {
			rowList.get(0).setStatus(RowStatus.getRowStatus(RowStatus.ROWSTATUS_ACTIVE));
			context.commitChanges();
			return rowList.get(0).getRowAttrID();
		}else
			return -1;
		
	}
	
//Ustaw statusy
	public static void findSetStatus(Attachments attachment,RowStatus findStatus,RowStatus setStatus) {
		// Pobierz sesję
		ObjectContext context = SessionManger.getContext();

		SelectQuery query = new SelectQuery(RowAttr.class,
				ExpressionFactory.likeExp("attachmentIDRelation", attachment)
						.andExp(ExpressionFactory.likeExp("rowStatusIDRelation", findStatus)));

		@SuppressWarnings("unchecked")
		List<RowAttr> rowList = context.performQuery(query);

		// Each setStatus commits on its own, so the final commitChanges only saves whatever else
		// is pending.
		for (RowAttr row : rowList) {
			row.setStatus(setStatus);
		}
		context.commitChanges();
	}
	
}
