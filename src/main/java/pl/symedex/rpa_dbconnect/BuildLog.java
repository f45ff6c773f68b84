/*
 * Persistent entity that adds nothing to its generated _BuildLog base class.
 */
package pl.symedex.rpa_dbconnect;

import pl.symedex.rpa_dbconnect.auto._BuildLog;

public class BuildLog extends _BuildLog {

}
