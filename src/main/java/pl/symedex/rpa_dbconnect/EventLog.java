/*
 * Records event log rows through the single static context from SessionManger. Each insertLog
 * overload creates a new EventLog, stamps it with the current time, and links it to a JenkinsBuild
 * plus one other related object. It then sets the description, commits at once and returns the
 * saved object. The overloads differ only in whether that other link is a SubProcess, Fields or
 * RowAttr.
 */
package pl.symedex.rpa_dbconnect;

import java.util.Date;

import org.apache.cayenne.ObjectContext;

import pl.symedex.rpa_dbconnect.auto._EventLog;

public class EventLog extends _EventLog {
	
	public static EventLog insertLog(JenkinsBuild jenkinsBuild, SubProcess subProcess, String description) {
		ObjectContext context = SessionManger.getContext();

		// create new entity (entity object)
		EventLog Element = context.newObject(EventLog.class);
		Element.setTime(new Date());
		Element.setJenkinsBuildPKRelation(jenkinsBuild);
		Element.setSubprocessIDRelation(subProcess);
		Element.setDescription(description);
		// The context is static and shared by all callers, so this commit also saves any other
		// uncommitted changes pending in it, not just this log row.
		context.commitChanges();

		return Element;
	}
	
	public static EventLog insertLog(JenkinsBuild jenkinsBuild, Fields field, String description) {	
		ObjectContext context = SessionManger.getContext();

		// create new entity (entity object)
		EventLog Element = context.newObject(EventLog.class);
		Element.setTime(new Date());
		Element.setJenkinsBuildPKRelation(jenkinsBuild);
		Element.setFieldIDRelation(field);
		Element.setDescription(description);
		context.commitChanges();

		return Element;
	}

	public static EventLog insertLog(JenkinsBuild jenkinsBuild, RowAttr row, String description) {
		ObjectContext context = SessionManger.getContext();

	// create new entity (entity object)
		EventLog Element = context.newObject(EventLog.class);
		Element.setTime(new Date());
		Element.setJenkinsBuildPKRelation(jenkinsBuild);
		Element.setRowIDRelation(row);
		Element.setDescription(description);
		context.commitChanges();

		return Element;
	}
	
}
