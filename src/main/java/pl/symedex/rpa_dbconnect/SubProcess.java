/*
 * Persistent entity that adds nothing to its generated _SubProcess base class.
 */
package pl.symedex.rpa_dbconnect;

import pl.symedex.rpa_dbconnect.auto._SubProcess;

public class SubProcess extends _SubProcess {

}
