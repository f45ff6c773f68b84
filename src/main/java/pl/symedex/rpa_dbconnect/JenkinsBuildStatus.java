/*
 * Persistent entity that adds nothing to its generated _JenkinsBuildStatus base class.
 */
package pl.symedex.rpa_dbconnect;

import pl.symedex.rpa_dbconnect.auto._JenkinsBuildStatus;

public class JenkinsBuildStatus extends _JenkinsBuildStatus {

}
