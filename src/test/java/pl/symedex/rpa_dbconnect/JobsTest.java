/*
 * Exercises the library's data helpers end to end against the shared context and runtime held by
 * SessionManger. Each test creates its own process, build, attachment, rows and fields, then reads
 * objects back through a fresh context to check what was committed. Where a helper prints instead
 * of returning, standard output is captured and compared as text. Status, dictionary and event-log
 * checks follow the same pattern of writing through the helpers and asserting on stored relations.
 */
package pl.symedex.rpa_dbconnect;

import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.apache.cayenne.Cayenne;
import org.apache.cayenne.CayenneRuntimeException;
import org.apache.cayenne.ObjectContext;
import org.apache.cayenne.ObjectId;
import org.apache.cayenne.PersistenceState;
import org.apache.cayenne.Persistent;
import org.apache.cayenne.query.SelectQuery;
import org.apache.cayenne.query.SortOrder;
import org.junit.Test;

/**
 * Testy zadań biblioteki na własnej bazie SQLite (target/test-classes/rpa_test.db), która
 * zostaje między uruchomieniami: nazwy i numery są więc za każdym razem nowe.
 */
public class JobsTest {

	private static final String RUN = Long.toString(System.currentTimeMillis());
	/**
	 * The modulo keeps the millisecond clock inside int range before the cast; for example
	 * 1700000123456 % 1000000000 gives 123456.
	 */
	private static final int BUILD_ID = (int) (System.currentTimeMillis() % 1000000000);

	private static String capture(Runnable job) throws Exception {
		PrintStream out = System.out;
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		// Autoflush and UTF-8 make every write land in the buffer with the same encoding used to
		// decode it, so Polish letters compare equal.
		System.setOut(new PrintStream(buffer, true, "UTF-8"));
		try {
			job.run();
		} finally {
			// Restoring in finally matters: if the job throws, later tests would otherwise keep
			// printing into this buffer.
			System.setOut(out);
		}
		return new String(buffer.toByteArray(), StandardCharsets.UTF_8);
	}

	// Ten sam obiekt wczytany z bazy w nowym kontekście
	@SuppressWarnings("unchecked")
	private static <T extends Persistent> T stored(T object) {
		// Reading through another context shows the database state rather than the in-memory
		// object held by the shared context.
		return (T) Cayenne.objectForPK(SessionManger.cayenneRuntime.getContext(), object.getObjectId());
	}

	private static ObjectId id(Persistent object) {
		// Null-safe so relationship checks can compare an unset link against null.
		return object == null ? null : object.getObjectId();
	}

	private static JenkinsBuild newBuild() {
		return JenkinsBuild.addNew(1, JenkinsProcess.findProcess("Test", "Proces testów"), "t");
	}

	private static Attachments newAttachment(JenkinsBuild build) {
		return Attachments.insertAttachment("/tmp/", "t.csv", 1, "sha", 1, build);
	}

	private static String status(RowAttr row) {
		return row.getRowStatusIDRelation().getRowStatusName();
	}

	@Test
	public void mainPrintsRowsOfPrefilledAttachment() throws Exception {
		Main.prefill_database();
		SelectQuery query = new SelectQuery(Attachments.class);
		// The "db:" path orders by the key column itself; taking the highest key picks the
		// attachment that prefill_database just added, since rows from earlier runs remain.
		query.addOrdering("db:" + Attachments.ATTACHMENT_ID_PK_COLUMN, SortOrder.DESCENDING);
		int attachmentID = ((Attachments) SessionManger.getContext().performQuery(query).get(0)).getAttachmentID();

		String out = capture(() -> Main.printValues(Attachments.getRowsID(attachmentID)));

		String[] names = { "Imię", "Miasto", "Nazwisko", "Ulica" };
		String[][] rows = { { "Jan", "Warszawa", "Kowalski", "Ulica1" }, { "Janina", "Lublin", "Kwiatkowska", "Ulica2" },
				{ "John", "Poznań", "Smith", "Ulica3" }, { "Margaet", "Kraków", "Sample", "Ulica4" } };
		StringBuilder expected = new StringBuilder();
		for (int r = 0; r < rows.length; r++) {
			// Expected text per row: a header, then four lines for each field; for example row 1
			// starts "Numer Wiersza:1", then "    Nazwa pola:Imię" and "      Wartość pola:Jan".
			expected.append("Numer Wiersza:" + (r + 1) + "\n");
			for (int f = 0; f < names.length; f++)
				expected.append("    Nazwa pola:" + names[f] + "\n      Wartość pola:" + rows[r][f]
						+ "\n      Numer Wiersza:" + (r + 1) + "\n      Id załącznika:" + attachmentID + "\n");
		}
		assertEquals(expected.toString(), out);
	}

	@Test
	public void settingsConnectAndMaskPassword() throws Exception {
		Attachments attachment = newAttachment(newBuild());
		assertTrue(new File("rpa_test.db").isFile());
		// The lookup must return the very instance already in the shared context, and null for a
		// key that cannot exist.
		assertSame(attachment, SessionManger.getElementByID(Attachments.class, attachment.getAttachmentID()));
		assertNull(SessionManger.getElementByID(Attachments.class, -1));

		String out = capture(SessionManger::getProperties);
		// Only the tail is checked: driver class, URL, user, and the password printed as
		// asterisks.
		assertTrue(out, out.endsWith("org.sqlite.JDBC\njdbc:sqlite:rpa_test.db\nrpa\n********\n"));
	}

	@Test
	public void processFoundByNameElseCreatedUncommitted() {
		JenkinsProcess process = JenkinsProcess.findProcess("Proces" + RUN, "opis");
		// An unknown name creates a process that is not yet committed, so the test commits it
		// itself.
		assertEquals(PersistenceState.NEW, process.getPersistenceState());
		SessionManger.getContext().commitChanges();

		// A second lookup by name returns the existing process and keeps its first description, as
		// the reread value shows.
		assertSame(process, JenkinsProcess.findProcess("Proces" + RUN, "inny opis"));
		assertEquals("opis", stored(process).getJenkinsProcessDescription());
	}

	@Test
	public void buildsAddFindAndLink() {
		JenkinsProcess process = JenkinsProcess.findProcess("Proces budowy" + RUN, "opis");
		assertNull(JenkinsBuild.findByBuildID(BUILD_ID));
		JenkinsBuild first = JenkinsBuild.addNew(BUILD_ID, process, "1.0");
		// addNew accepts either the process object or its integer key.
		JenkinsBuild second = JenkinsBuild.addNew(BUILD_ID, Cayenne.intPKForObject(process), "2.0");
		// Two builds share BUILD_ID here; findByBuildID is expected to return the first one added.
		assertSame(first, JenkinsBuild.findByBuildID(BUILD_ID));
		assertSame(second, JenkinsBuild.getJenkinsBuildByID(Cayenne.intPKForObject(second)));
		assertEquals(id(process), id(stored(second).getJenkinsProcessIDRelation()));

		Attachments attachment = newAttachment(first);
		RowAttr row = RowAttr.getRowAttr(attachment, 1);
		// These setters take keys, not objects, and the reread build must show the linked
		// attachment and row.
		JenkinsBuild.setAttachmentID(second, attachment.getAttachmentID());
		JenkinsBuild.setRowID(second, row.getRowAttrID());
		assertEquals(id(attachment), id(stored(second).getAttachmentIDRelation()));
		assertEquals(id(row), id(stored(second).getRowIDRelation()));
	}

	@Test
	public void attachmentsInsertRowsAndVerify() {
		JenkinsBuild build = newBuild();
		Attachments byObject = Attachments.insertAttachment("/a/", "a.csv", 2, "sha", 10, build);
		// Inserting an attachment points the build at it; the second insert, given only the
		// build's key, replaces that link.
		assertEquals(id(byObject), id(stored(build).getAttachmentIDRelation()));
		assertEquals(Cayenne.intPKForObject(byObject), byObject.getAttachmentID());
		Attachments byKey = Attachments.insertAttachment("/b/", "b.csv", 1, "sha", 5, Cayenne.intPKForObject(build));
		assertEquals(id(byKey), id(stored(build).getAttachmentIDRelation()));

		RowAttr row = RowAttr.getRowAttr(byKey, 1);
		assertEquals(Collections.singletonList(row), Attachments.getRowsID(byKey));
		assertEquals(Collections.singletonList(row), Attachments.getRowsID(byKey.getAttachmentID()));
		// An attachment with no rows gives an empty list, not null.
		assertTrue(Attachments.getRowsID(byObject).isEmpty());

		// setVerified works by object or by key, and both values reach the database.
		Attachments.setVerified(byObject, true);
		Attachments.setVerified(byKey.getAttachmentID(), false);
		assertEquals(Boolean.TRUE, stored(byObject).getVerified());
		assertEquals(Boolean.FALSE, stored(byKey).getVerified());
	}

	@Test
	public void fieldsFoundElseAddedAndOrderedByJoinedName() {
		Fields one = Fields.findField("Pole" + RUN);
		// A lookup by name alone commits the new field at once.
		assertEquals(PersistenceState.COMMITTED, one.getPersistenceState());
		// Empty second and third parts give the same field as the name alone, since the joined
		// name is equal.
		assertSame(one, Fields.findField("Pole" + RUN, "", ""));
		Fields two = Fields.findField("Pole" + RUN, "B");
		Fields three = Fields.findField("Pole" + RUN, "B", "C");
		assertNotSame(two, three);
		assertSame(three, Fields.findField("Pole" + RUN, "B", "C"));
		assertEquals("Pole" + RUN + "BC", three.joinName());

		// pola o tej samej złączonej nazwie są równe w TreeMap
		Map<Fields, String> map = new TreeMap<Fields, String>();
		// Keys sort by joined name: "PoleR" before "PoleRB" before "PoleRBC", where R is the run
		// suffix.
		map.put(three, "3");
		map.put(one, "1");
		map.put(two, "2");
		// This field's joined name equals that of two, so put replaces the value "2" with "2b" but
		// keeps the key two.
		map.put(Fields.findField("Pole" + RUN + "B"), "2b");
		assertEquals(Arrays.asList(one, two, three), new ArrayList<Fields>(map.keySet()));
		assertEquals(Arrays.asList("1", "2b", "3"), new ArrayList<String>(map.values()));

		// nieudany zapis nowego pola (nazwa dłuższa niż 255) zgłasza błąd i nie zostaje w kontekście
		char[] tooLong = new char[256];
		Arrays.fill(tooLong, 'x');
		try {
			Data.insertValue(new String(tooLong), newAttachment(newBuild()), 1, "v");
			fail();
		} catch (CayenneRuntimeException e) {
		}
		// Committing another new field succeeds only because the rejected one is no longer
		// pending.
		assertEquals(PersistenceState.COMMITTED, Fields.findField("Pole" + RUN + "D").getPersistenceState());
	}

	@Test
	public void valuesInsertedAndRead() {
		Attachments attachment = newAttachment(newBuild());
		Fields a = Fields.findField("A" + RUN);
		Fields b = Fields.findField("B" + RUN);
		Map<Fields, String> map = new TreeMap<Fields, String>();
		map.put(b, "2");
		map.put(a, "1");
		// The map writes each field's value into row 1 of the attachment, creating that row.
		Data.insertValue(map, attachment, 1);
		RowAttr row1 = RowAttr.getRowAttr(attachment, 1);
		assertEquals("1", Data.getData(a, attachment, row1).getFieldValue());
		// getData accepts either a row object or a row number.
		assertEquals("2", Data.getData(b, attachment, 1).getFieldValue());

		RowAttr row2 = RowAttr.getRowAttr(attachment, 2);
		// Four overloads write row 2: map with row, field object with number, field name with
		// number, and field name with row.
		Data.insertValue(Collections.singletonMap(a, "3"), row2);
		Data.insertValue(b, attachment, 2, "4");
		Data.insertValue("C" + RUN, attachment, 2, "5");
		Data.insertValue("D" + RUN, attachment, row2, "6");
		List<String> values = new ArrayList<String>();
		for (Data data : Data.getDataRow(row2.getRowAttrID()))
			values.add(data.getFieldValue());
		// The order 3, 4, 5, 6 matches both insertion order and field names A to D, so it does not
		// tell which one getDataRow uses.
		assertEquals(Arrays.asList("3", "4", "5", "6"), values);
		assertEquals(2, Data.getDataRow(row1).size());
		assertEquals("5", Data.getData(Fields.findField("C" + RUN), attachment, row2).getFieldValue());

		try {
			Data.getData(Fields.findField("E" + RUN), attachment, row1);
			fail();
		} catch (Error e) {
			assertEquals("Data not found!", e.getMessage());
		}
	}

	@Test
	public void rowFoundElseAddedWithInit() {
		Attachments attachment = newAttachment(newBuild());
		RowAttr row = RowAttr.getRowAttr(attachment, 7);
		assertEquals(Integer.valueOf(7), stored(row).getRowNum());
		// A new row is stored with its number and the initial status.
		assertEquals(RowStatus.ROWSTATUS_INIT, status(stored(row)));
		assertSame(row, RowAttr.getRowAttr(attachment, 7));
		assertSame(row, RowAttr.findByRowID(row.getRowAttrID()));
		// The same attachment and number return the same row; another number or another attachment
		// gives a different row.
		assertNotSame(row, RowAttr.getRowAttr(attachment, 8));
		assertNotSame(row, RowAttr.getRowAttr(newAttachment(newBuild()), 7));
	}

	@Test
	public void rowQueueHandsOutInitRows() {
		JenkinsBuild build = newBuild();
		Attachments attachment = newAttachment(build);
		RowAttr row1 = RowAttr.getRowAttr(attachment, 1);
		RowAttr row2 = RowAttr.getRowAttr(attachment, 2);
		RowAttr row3 = RowAttr.getRowAttr(attachment, 3);
		// Row 3 is no longer in the initial state, so the queue must skip it.
		RowAttr.setStatus(row3.getRowAttrID(), RowStatus.ROWSTATUS_SUCCESS);

		// Each call marks the returned row active and turns the row made active by the previous
		// call to unknown: call one gives row 1; call two gives row 2 and row 1 becomes unknown;
		// call three finds no initial row, returns -1 and still demotes row 2.
		assertEquals(row1.getRowAttrID(), RowAttr.getNext(build));
		assertEquals(RowStatus.ROWSTATUS_ACTIVE, status(stored(row1)));
		assertEquals(row2.getRowAttrID(), RowAttr.getNext(Cayenne.intPKForObject(build)));
		assertEquals(RowStatus.ROWSTATUS_UNKNOWN, status(stored(row1)));
		assertEquals(RowStatus.ROWSTATUS_ACTIVE, status(stored(row2)));
		assertEquals(-1, RowAttr.getNext(build));
		assertEquals(RowStatus.ROWSTATUS_UNKNOWN, status(stored(row2)));
		assertEquals(RowStatus.ROWSTATUS_SUCCESS, status(stored(row3)));

		RowAttr.setStatus(row1.getRowAttrID(), RowStatus.getRowStatus(RowStatus.ROWSTATUS_FAILURE));
		row2.setStatus(RowStatus.getRowStatus(RowStatus.ROWSTATUS_FAILURE));
		// Moves every row of the attachment from failure back to the initial status, whether the
		// failure was set by key or on the row object.
		RowAttr.findSetStatus(attachment, RowStatus.getRowStatus(RowStatus.ROWSTATUS_FAILURE),
				RowStatus.getRowStatus(RowStatus.ROWSTATUS_INIT));
		assertEquals(RowStatus.ROWSTATUS_INIT, status(stored(row1)));
		assertEquals(RowStatus.ROWSTATUS_INIT, status(stored(row2)));

		RowStatus added = RowStatus.getRowStatus("Status" + RUN);
		// An unknown status name creates the status and commits it at once.
		assertEquals(PersistenceState.COMMITTED, added.getPersistenceState());
		assertSame(added, RowStatus.getRowStatus("Status" + RUN));
	}

	@Test
	public void dictionaryGivesFirstMatchingEntryOfTheField() {
		ObjectContext context = SessionManger.getContext();
		Fields field = Fields.findField("Słownik" + RUN);
		Fields other = Fields.findField("Słownik" + RUN, "2");
		int fieldID = Cayenne.intPKForObject(field);
		// Entries are created directly in the context, since no dictionary helper writes them.
		Dictionary first = context.newObject(Dictionary.class);
		first.setValueFrom("z" + RUN);
		first.setValueTo("na1");
		first.setFieldIDRelation(field);
		context.commitChanges();
		Dictionary second = context.newObject(Dictionary.class);
		second.setValueFrom("z" + RUN);
		second.setValueTo("na2");
		second.setFieldIDRelation(other);
		context.commitChanges();

		// Both entries share valueFrom, so each lookup must filter by the field's key; an
		// unmatched value gives null.
		assertSame(first, Dictionary.getValue(fieldID, "z" + RUN));
		assertSame(second, Dictionary.getValue(Cayenne.intPKForObject(other), "z" + RUN));
		assertNull(Dictionary.getValue(fieldID, "brak" + RUN));
	}

	@Test
	public void eventLogStoresTimeBuildAndOneLink() {
		JenkinsBuild build = newBuild();
		SubProcess subProcess = SessionManger.getContext().newObject(SubProcess.class);
		Fields field = Fields.findField("Log" + RUN);
		RowAttr row = RowAttr.getRowAttr(newAttachment(build), 1);

		EventLog[] logs = { EventLog.insertLog(build, subProcess, "s"), EventLog.insertLog(build, field, "f"),
				EventLog.insertLog(build, row, "r") };
		Persistent[] links = { subProcess, field, row };
		for (int i = 0; i < logs.length; i++) {
			EventLog log = stored(logs[i]);
			// The log time is filled in by insertLog, since the test never sets it.
			assertNotNull(log.getTime());
			assertEquals(id(build), id(log.getJenkinsBuildPKRelation()));
			assertEquals(i == 0 ? id(links[i]) : null, id(log.getSubprocessIDRelation()));
			assertEquals(i == 1 ? id(links[i]) : null, id(log.getFieldIDRelation()));
			assertEquals(i == 2 ? id(links[i]) : null, id(log.getRowIDRelation()));
		}
	}
}
