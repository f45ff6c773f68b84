/*
 * Persistent entity that adds nothing to its generated _DictionaryName base class.
 */
package pl.symedex.rpa_dbconnect;

import pl.symedex.rpa_dbconnect.auto._DictionaryName;

public class DictionaryName extends _DictionaryName {

}
