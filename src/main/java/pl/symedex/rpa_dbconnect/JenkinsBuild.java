/*
 * Static helpers for JenkinsBuild entities: lookup by primary key or by the jenkinsBuildID column,
 * creation tied to a JenkinsProcess, and setting the build's current row and attachment. Each
 * write commits the context from SessionManger.getContext(). The int overloads first fetch the
 * related entity by key.
 */
package pl.symedex.rpa_dbconnect;

import java.util.List;

import org.apache.cayenne.ObjectContext;
import org.apache.cayenne.exp.ExpressionFactory;
import org.apache.cayenne.query.SelectQuery;

import pl.symedex.rpa_dbconnect.auto._JenkinsBuild;

/**
 * Klasa odpowiadająca za Build, jego parametry oraz relacje do załącznika
 *
 */

public class JenkinsBuild extends _JenkinsBuild {

//Zwraca element dla podanego ID
	public static JenkinsBuild getJenkinsBuildByID(int id) {
		return SessionManger.getElementByID(JenkinsBuild.class, id);
	}

//Zwraca element dla podanego JenkinsBuildID
	public static JenkinsBuild findByBuildID(int buildID) {
		// Pobierz sesję
		ObjectContext context = SessionManger.getContext();

		SelectQuery query = new SelectQuery(JenkinsBuild.class,
				ExpressionFactory.likeExp("jenkinsBuildID", buildID));

		@SuppressWarnings("unchecked")
		List<JenkinsBuild> elemList = context.performQuery(query);

		// Only the first match is returned, and null when there is none; the query sets no
		// ordering, so when several builds share a buildID the database decides which one comes
		// first.
		if (elemList.size() > 0)
			return elemList.get(0);
		return null;
	}

//Wstawia element
	public static JenkinsBuild addNew(int buildID, JenkinsProcess process, String jenkinsProcessVersion) {
		// Pobierz sesję
		ObjectContext context = SessionManger.getContext();

		JenkinsBuild Element = context.newObject(JenkinsBuild.class);
		Element.setJenkinsBuildID(buildID);
		Element.setJenkinsProcessIDRelation(process);
		Element.setJenkinsProcessVersion(jenkinsProcessVersion);

		context.commitChanges();
		return Element;
	}
	public static JenkinsBuild addNew(int buildID, int processID, String jenkinsProcessVersion) {
		return addNew(buildID,SessionManger.getElementByID(JenkinsProcess.class, processID), jenkinsProcessVersion);
	}

//Ustawia wiersz o podanym rowID
	public static void setRowID(JenkinsBuild build, int rowID) {
		// Commits the context, so the build's other pending changes are saved along with the new
		// row link.
		build.setRowIDRelation(SessionManger.getElementByID(RowAttr.class, rowID));
		ObjectContext context = SessionManger.getContext();
		context.commitChanges();
	}
	
//Dodaje załącznik
	public static void setAttachmentID(JenkinsBuild build, int attachmentID) {

		build.setAttachmentIDRelation(SessionManger.getElementByID(Attachments.class, attachmentID));
		ObjectContext context = SessionManger.getContext();
		context.commitChanges();
	}

}
