/*
 * Static helpers for the Attachments entity: inserting an attachment and linking it to a build,
 * reading its key, listing its rows and setting its verified flag. Each write commits the context
 * returned by SessionManger.getContext(). The int overloads load the entity with
 * SessionManger.getElementByID and pass it to the object overloads.
 */
package pl.symedex.rpa_dbconnect;

import java.util.List;

import org.apache.cayenne.ObjectContext;
import org.apache.cayenne.exp.ExpressionFactory;
import org.apache.cayenne.query.SelectQuery;

import pl.symedex.rpa_dbconnect.auto._Attachments;

public class Attachments extends _Attachments {

//Pobierz przypisane ID
	public int getAttachmentID() {
		// The key is read from the ObjectId's id snapshot under "attachmentID" and parsed from its
		// string form.
		return Integer.parseInt(this.getObjectId().getIdSnapshot().get("attachmentID").toString());
	}

//Zwraca wiersze odpowiednie dla załącznika
	public static List<RowAttr> getRowsID(Attachments attachment) {
		ObjectContext context = SessionManger.getContext();

		// select
		SelectQuery query = new SelectQuery(RowAttr.class,
				ExpressionFactory.likeExp("attachmentIDRelation", attachment));

		// The query picks RowAttr records whose attachmentIDRelation matches the given attachment
		// and sets no ordering, so rows come back in whatever order the database returns them.
		@SuppressWarnings("unchecked")
		List<RowAttr> rowList = context.performQuery(query);

		return rowList;
	}
	public static List<RowAttr> getRowsID(int attachmentID) {
		return getRowsID(SessionManger.getElementByID(Attachments.class, attachmentID));
	}
	

//Wstawia załącznik do JenkinsBuild jenkinsBuildPK
	public static Attachments insertAttachment(String path, String filename, int numRows, String sha1sum, int size,
			int jenkinsBuildPK) {
		return insertAttachment(path, filename, numRows, sha1sum, size,
				SessionManger.getElementByID(JenkinsBuild.class, jenkinsBuildPK));
	}

//Wstawia załącznik do JenkinsBuild
	public static Attachments insertAttachment(String path, String filename, int numRows, String sha1sum, int size,
			JenkinsBuild jenkinsBuild) {
		// Pobierz sesję
		ObjectContext context = SessionManger.getContext();

		// Wstaw nowy
		Attachments Element = context.newObject(Attachments.class);
		Element.setFilePath(path);
		Element.setFilename(filename);
		Element.setNumRows(numRows);
		Element.setSha1sum(sha1sum);
		Element.setSize(size);
		// The link is set from the build's side, and the single commitChanges below saves the new
		// attachment and the build's link together.
		jenkinsBuild.setAttachmentIDRelation(Element);

		context.commitChanges();
		return Element;
	}

//Ustaw na zweryfikowany
	public static void setVerified(int attachmentID, boolean verified) {
		Attachments Element = SessionManger.getElementByID(Attachments.class, attachmentID);
		setVerified(Element, verified);
	}

	/**
	 * Commits the whole context, so any other pending changes in it are saved along with the flag.
	 */
	public static void setVerified(Attachments attachment, boolean verified) {
		attachment.setVerified(verified);
		ObjectContext context = SessionManger.getContext();
		context.commitChanges();

	}

}
