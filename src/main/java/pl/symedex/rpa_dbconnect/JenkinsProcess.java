/*
 * Finds a JenkinsProcess by name, or creates one when no name matches.
 */
package pl.symedex.rpa_dbconnect;

import java.util.List;

import org.apache.cayenne.ObjectContext;
import org.apache.cayenne.exp.ExpressionFactory;
import org.apache.cayenne.query.SelectQuery;

import pl.symedex.rpa_dbconnect.auto._JenkinsProcess;

public class JenkinsProcess extends _JenkinsProcess {

//Wstawia element
	public static JenkinsProcess addNew(String name,String description) {
		// Pobierz sesję
		ObjectContext context = SessionManger.getContext();

		JenkinsProcess Element = context.newObject(JenkinsProcess.class);
		Element.setJenkinsProcessName(name);
		Element.setJenkinsProcessDescription(description);

		// Unlike the other addNew helpers, this one does not commit: the new process is only
		// registered in the context and is written by a later commitChanges on it.
		return Element;
	}

	public static JenkinsProcess findProcess(String processName,String processDescription) {
		ObjectContext context = SessionManger.getContext();

		SelectQuery query = new SelectQuery(JenkinsProcess.class,
				ExpressionFactory.likeExp("jenkinsProcessName", processName));

		@SuppressWarnings("unchecked")
		List<JenkinsProcess> elem = context.performQuery(query);

		// The description is used only when a new process is created; an existing process keeps
		// its stored description.
		if (elem.size() == 0) {
			try {
					return addNew(processName,processDescription);
				} catch (Exception e) {
				return null;
			}
		} else
			return elem.get(0);
	}

}
