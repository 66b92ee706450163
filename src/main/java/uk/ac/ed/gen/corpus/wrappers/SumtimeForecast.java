/*
 * Holds a forecast's header: filename, author and issue time. It is built from a result set or
 * from parsed header fields, with the time read as dd/MM/yyyy HH:mm:ss. A new forecast's id is
 * taken as one past queryId before anything is written. main only prints a sample of the text
 * spacing rules and a formatted timestamp.
 */
package uk.ac.ed.gen.corpus.wrappers;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.text.ParseException;
import java.text.SimpleDateFormat;

import uk.ac.ed.gen.util.Database;
import uk.ac.ed.gen.util.Settings;

public class SumtimeForecast extends AbstractObject {
	
	private String filename;
	
	private String author;
	
	private Timestamp forecastTime;
	
	//e.g. 14/10/2011 11:52:18
	public static SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
	
	/**
	 * Reads id, filename and time only, so author stays null for loaded forecasts.
	 */
	public SumtimeForecast(Database db, Settings settings, ResultSet res) throws SQLException{
		this.id = res.getInt("id");
		this.filename = res.getString("filename");
		this.forecastTime = res.getTimestamp("forecast_time");
	}
	
	public SumtimeForecast(Database db, Settings settings, String filename, String[] buffer){
		super(db,settings,settings.getProperty("sumtime.table.forecast"));
		// The id is fixed here, before writeToDb, so dependants can use getId straight away.
		this.id = queryId()+1;
		this.filename = filename;
		this.author = buffer[0];
		try{
			// Starting from epoch zero means a parse failure leaves a non-null timestamp at 1970
			// instead of null.
			forecastTime = new Timestamp(0L);
			forecastTime.setTime(dateFormat.parse(buffer[1]).getTime());
		} catch(ParseException ex){
			logger.error(ex.getMessage(),ex);
		}
	}

	public String getFilename() {
		return filename;
	}

	public Timestamp getForecastTime() {
		return forecastTime;
	}

	public boolean writeToDb() {
		return writeToDb("id,filename,author,forecast_time");
	}
	
	public String toString(){
		// The timestamp prints through Timestamp.toString, e.g. TIMESTAMP '2011-10-14 11:52:18.0'.
		return String.format("(%d,%s,%s, TIMESTAMP '%s')",id,filename,author,forecastTime);
	}
	
	public static void main(String[] args) throws ParseException{
		String test = "3-4, 7.8--11.4 today. Tomorrow it's going to be sunny.";
		// "7.8--11.4" first becomes "7.8 -  - 11.4", then the second replace rejoins it as "7.8 --
		// 11.4".
		System.out.println(test.replaceAll("-", " - ").replaceAll("-  -", "--").replaceAll(", ", " , ").replaceAll("\\. ", " \\. "));
		Timestamp t = new Timestamp(0L);
		t.setTime(dateFormat.parse("3/4/2001 04:00:00").getTime());
		System.out.println(String.format("(%d,%f,%s)",1,3.232324f,t));
	}
}
