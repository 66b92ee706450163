/*
 * Wraps one field-type row (id, name, label text), either loaded from a result set or found by
 * name and inserted when missing. The label text is chosen from substrings of the name by mapText,
 * and toString renders the tuple that writeToDb sends, so the field order there must match the
 * column list.
 */
package uk.ac.ed.gen.corpus.wrappers;

import java.sql.ResultSet;
import java.sql.SQLException;

import uk.ac.ed.gen.util.Database;
import uk.ac.ed.gen.util.Settings;

public class SumtimeEventType extends AbstractObject{
	
	private String name;
	
	private String text;
	
	/**
	 * Copies the current result-set row into the fields. The db and settings arguments are not
	 * used, and the one-argument-free superclass constructor runs instead.
	 */
	public SumtimeEventType(Database db, Settings settings, ResultSet res) throws SQLException{
		this.id = res.getInt("id");
		this.name = res.getString("name");
		this.text = res.getString("text");
	}
	
	public SumtimeEventType(Database db, Settings settings, String name){
		super(db,settings,settings.getProperty("sumtime.table.fieldType"));
		this.name = name;
		// The label must be set before any insert below, because toString, which writeToDb uses,
		// includes it.
		mapText();
		String query = "SELECT id FROM " + tableName + " WHERE name=" + name;
		ResultSet res = db.executeQuery(query);
		try{
			if(res.next())
				this.id = res.getInt("id");
			else{
				int qId = queryId();
				// When queryId reports 7 the new row gets id 8. When it reports -1 the id becomes
				// 1.
				id = qId == -1 ? 1 : qId + 1; //start from 1 if there are no tuples in the table
				if(!writeToDb())
					throw new SQLException("field type object "+this.toString()+" was not written to db");
			}
		} catch(SQLException e){
			// A failed lookup or insert is only logged, so the object is still built and keeps
			// whatever id was last assigned.
			logger.error(e.getMessage());
		}
	}
	
	public boolean writeToDb(){
		return writeToDb("id,name,text");
	}
	
	public String toString(){
		// Renders as e.g. (3,cloudLow,'CLOUD (OKTAS/FT) : '): only the label is wrapped in quotes.
		return String.format("(%s,%s,'%s')",id,name,text);
	}
	
	private void mapText(){
		// The first matching substring wins and the check is case-sensitive, so a name such as
		// "Cloud" falls through to the empty label.
		if(name.contains("cloud"))
			text = "CLOUD (OKTAS/FT) : ";
		else if(name.contains("lightning")) //event must come before temperature! see: lightningTemperature
			text = "LIGHTNING RISK : ";
		else if(name.contains("temperature"))
			text = "TEMP (C) : ";
		else if(name.contains("visibility"))
			text = "VIS (NM) : ";
		else if(name.contains("waveconf"))
			text = "WAVES (M) CONF ";
		else if(name.contains("waveMaxHeight"))
			text = "MAX HT : ";
		else if(name.contains("wavePeriod"))
			text = "PER (SEC) : ";
		else if(name.contains("waveSigHeight"))
			text = "SIG HT : ";
		else if(name.contains("weather"))
			text = "WEATHER : ";
		else if(name.contains("wind10M"))
			text = "WIND (10M) : ";
		else if(name.contains("wind50M"))
			text = "(50M) : ";
		else if(name.contains("windconf"))
			text = "WIND (KTS) CONF ";
		else if(name.contains("inference"))
			text = "INFERENCE ";
		else 
			text = "";
	}
}
