/*
 * Holds one line of forecast text with its section, line number and field-type id. It can be built
 * from a stored row, as an empty placeholder for a field type, or from parsed fields. Parsed text
 * has its hyphens, commas and full stops padded with spaces, so each stands as its own token.
 */
package uk.ac.ed.gen.corpus.wrappers;

import java.sql.ResultSet;
import java.sql.SQLException;

import opennlp.tools.tokenize.SimpleTokenizer;

import uk.ac.ed.gen.util.Database;
import uk.ac.ed.gen.util.Settings;

public class SumtimeText extends SumtimeIndividualObject {
	
	public String section; // e.g. TAF.1 (forecasts), MAIN.1 (main sections), MAIN.2 (general), DETAILED.3, OUTLOOK.4
	
	public String text; //free text
	
	public int lineNumber;
	
	public int fieldTypeId; //foreign key for fieldTypes
	
	private static SimpleTokenizer tokenizer = new SimpleTokenizer();
	
	public SumtimeText(Database db, Settings settings, SumtimeForecast forecast, ResultSet res) throws SQLException{
		super(db,settings,settings.getProperty("sumtime.table.text"), forecast.getId());
		this.section = res.getString("section");
		// The field label is prefixed to the text, e.g. "TEMP (C) : " + "8-10".
		this.text = res.getString("fieldText") + res.getString("text");
		this.lineNumber = res.getInt("lineNumber");
		this.fieldTypeId = res.getInt("ftype");
	}
	
	/**
	 * Builds a placeholder that carries only the field type: empty text and section, and line
	 * number -1.
	 */
	public SumtimeText(Database db, Settings settings, SumtimeForecast forecast, SumtimeEventType fieldType){
		super(db,settings,settings.getProperty("sumtime.table.text"), forecast.getId());;
		this.fieldTypeId = fieldType.getId();
		this.text = "";
		this.section = "";
		this.lineNumber = -1;
	}
	
	public SumtimeText(Database db, Settings settings, SumtimeForecast forecast, String[] buffer, int lineNumber){
		// Buffer order is section at 0, field-type name at 1 and text at 2.
		this(db, settings, forecast, buffer[1], buffer[0], lineNumber, buffer[2]);
	}
	
	public SumtimeText(Database db, Settings settings, SumtimeForecast forecast, String fieldTypeStr, String section, int lineNumber, String text){
		super(db,settings,settings.getProperty("sumtime.table.text"), forecast.getId());;
		// Building the field type may insert a new field-type row as a side effect.
		this.fieldTypeId = new SumtimeEventType(db,settings,fieldTypeStr).getId();
		// "3-4, 7.8--11.4" becomes "3 - 4 , 7.8 -- 11.4". A full stop is padded only when a space
		// follows it, so a trailing one stays attached.
		this.text = text.replaceAll("-", " - ").replaceAll("-  -", "--").replaceAll(", ", " , ").replaceAll("\\. ", " \\. ");
		this.section = section;
		this.lineNumber = lineNumber;
	}

	public String toText() {
		return text + "\n";
	}

	public boolean writeToDb() {
		return writeToDb("forecast_id,ftype_id,section,line_nbr,text");
	}
	
	public String toString(){
		return String.format("(%d,%d,%s,%d,%s)",forecastId,fieldTypeId,section,lineNumber,text);
	}
	
}
