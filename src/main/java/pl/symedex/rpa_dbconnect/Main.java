/*
 * Demo entry point. prefill_database creates a process, a build and an attachment, fills four rows
 * of four fields each, and links the build to the attachment and to its first row. main then lists
 * the rows of the attachment with key 200 and prints every stored value.
 */
package pl.symedex.rpa_dbconnect;

import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.apache.cayenne.ObjectContext;
import org.apache.cayenne.configuration.server.ServerRuntime;

public class Main {

	// Serwer cayenne
	private static ServerRuntime cayenneRuntime;

	public static void main(String[] args) {

		// Prefill
		prefill_database();
		
		// select
		List<RowAttr> wiersze= Attachments.getRowsID(200);
		printValues(wiersze);
		
	}

	public static void prefill_database() {
		// Pobierz sesję
		ObjectContext context = SessionManger.getContext();

		// findProcess reuses an existing process named "Pierwszy", so repeated runs share that
		// process, while each run adds a new build and a new attachment.
		JenkinsProcess proces = JenkinsProcess.findProcess("Pierwszy","Opis pierwszego");
		JenkinsBuild build = JenkinsBuild.addNew(101,proces,"0.2");
		Attachments att = Attachments.insertAttachment("/tmp/","file",5,"abcde", 1042, build);
		
		// findField creates each field on first use, so all four Fields exist before any values
		// that reference them are inserted.
		Fields fieldUlica = Fields.findField("Ulica");
		Fields fieldMiasto = Fields.findField("Miasto");
		Fields fieldImie = Fields.findField("Imię");
		Fields fieldNazwisko = Fields.findField("Nazwisko");
		
		// The TreeMap orders entries by joined field name.
		Map<Fields,String> values = new TreeMap<Fields,String>();
		values.put(fieldUlica, "Ulica1");
		values.put(fieldMiasto, "Warszawa");
		values.put(fieldImie, "Jan");
		values.put(fieldNazwisko, "Kowalski");
		// RowAttr.getRowAttr finds or creates row 1 of att, and each map entry then becomes one
		// Data record that is committed on its own.
		Data.insertValue(values, att, 1);
		
		values = new TreeMap<Fields,String>();
		values.put(fieldUlica, "Ulica2");
		values.put(fieldMiasto, "Lublin");
		values.put(fieldImie, "Janina");
		values.put(fieldNazwisko, "Kwiatkowska");
		Data.insertValue(values, att, 2);

		values = new TreeMap<Fields,String>();
		values.put(fieldUlica, "Ulica3");
		values.put(fieldMiasto, "Poznań");
		values.put(fieldImie, "John");
		values.put(fieldNazwisko, "Smith");
		Data.insertValue(values, att, 3);
		
		
		values = new TreeMap<Fields,String>();
		values.put(fieldUlica, "Ulica4");
		values.put(fieldMiasto, "Kraków");
		values.put(fieldImie, "Margaet");
		values.put(fieldNazwisko, "Sample");
		Data.insertValue(values, att, 4);
		
		// These links are set only in memory here; the commitChanges at the end of the method
		// saves them.
		build.setAttachmentIDRelation(att);
		build.setRowIDRelation(RowAttr.getRowAttr(att, 1));
				
		build.getAttachmentIDRelation();
		
		
		context.commitChanges();
	}
	
	public static void printValues(List<RowAttr> wiersze) {
		

		for (RowAttr wiersz : wiersze) {
			
			// Each row's values are fetched by a separate query and printed with the joined field
			// name, the row number and the key of the owning attachment.
			List<Data> pola = Data.getDataRow(wiersz);
			
			// Wypisanie wszystkich 
			 System.out.println("Numer Wiersza:"+wiersz.getRowNum());
			 for (Data field : pola) {
				 System.out.println("    Nazwa pola:"+field.getFieldIDRelation().joinName());
				 System.out.println("      Wartość pola:"+field.getFieldValue());
				 System.out.println("      Numer Wiersza:"+field.getRowIDRelation().getRowNum());
				 System.out.println("      Id załącznika:"+field.getRowIDRelation().getAttachmentIDRelation().getObjectId().getIdSnapshot().get("attachmentID"));
				 
			 }
		}
	}
	
	
	
	
	
}
