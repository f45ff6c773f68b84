/*
 * Event log entry as a Cayenne data object: a description, a time, and optional to-one links to a
 * field, a Jenkins build, a row and a subprocess. Plain values go through readProperty and
 * writeProperty, while links go through setToOneTarget, all keyed by the string constants below.
 */
package pl.symedex.rpa_dbconnect.auto;

import java.util.Date;

import org.apache.cayenne.CayenneDataObject;

import pl.symedex.rpa_dbconnect.Fields;
import pl.symedex.rpa_dbconnect.JenkinsBuild;
import pl.symedex.rpa_dbconnect.RowAttr;
import pl.symedex.rpa_dbconnect.SubProcess;

public abstract class _EventLog extends CayenneDataObject {

    /**
     * Each accessor uses these names as keys, so they must match the Cayenne mapping's property
     * names.
     */
    public static final String DESCRIPTION_PROPERTY = "description";
    public static final String TIME_PROPERTY = "time";
    public static final String FIELD_IDRELATION_PROPERTY = "fieldIDRelation";
    public static final String JENKINS_BUILD_PKRELATION_PROPERTY = "jenkinsBuildPKRelation";
    public static final String ROW_IDRELATION_PROPERTY = "rowIDRelation";
    public static final String SUBPROCESS_IDRELATION_PROPERTY = "subprocessIDRelation";

    /**
     * Names the primary key column, not an object property, so no accessor reads or writes it.
     */
    public static final String EVENT_LOG_ID_PK_COLUMN = "eventLogID";

    public void setDescription(String description) {
        writeProperty(DESCRIPTION_PROPERTY, description);
    }
    public String getDescription() {
        return (String)readProperty(DESCRIPTION_PROPERTY);
    }

    public void setTime(Date time) {
        writeProperty(TIME_PROPERTY, time);
    }
    public Date getTime() {
        return (Date)readProperty(TIME_PROPERTY);
    }

    /**
     * Passing true makes Cayenne also update the reverse relationship on the target, keeping both
     * sides consistent in memory.
     */
    public void setFieldIDRelation(Fields fieldIDRelation) {
        setToOneTarget(FIELD_IDRELATION_PROPERTY, fieldIDRelation, true);
    }

    public Fields getFieldIDRelation() {
        return (Fields)readProperty(FIELD_IDRELATION_PROPERTY);
    }


    public void setJenkinsBuildPKRelation(JenkinsBuild jenkinsBuildPKRelation) {
        setToOneTarget(JENKINS_BUILD_PKRELATION_PROPERTY, jenkinsBuildPKRelation, true);
    }

    public JenkinsBuild getJenkinsBuildPKRelation() {
        return (JenkinsBuild)readProperty(JENKINS_BUILD_PKRELATION_PROPERTY);
    }


    public void setRowIDRelation(RowAttr rowIDRelation) {
        setToOneTarget(ROW_IDRELATION_PROPERTY, rowIDRelation, true);
    }

    public RowAttr getRowIDRelation() {
        return (RowAttr)readProperty(ROW_IDRELATION_PROPERTY);
    }


    public void setSubprocessIDRelation(SubProcess subprocessIDRelation) {
        setToOneTarget(SUBPROCESS_IDRELATION_PROPERTY, subprocessIDRelation, true);
    }

    /**
     * The cast assumes the mapped relationship target is SubProcess.
     */
    public SubProcess getSubprocessIDRelation() {
        return (SubProcess)readProperty(SUBPROCESS_IDRELATION_PROPERTY);
    }


}
