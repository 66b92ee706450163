/*
 * Holds one time step of model data. writeToDb first inserts the parent model row through
 * SumtimeModel, then stores this row in the model-data table under the id queried afterwards.
 * Values arrive from a result set or from a 22-entry string buffer.
 */
package uk.ac.ed.gen.corpus.wrappers;

import java.sql.ResultSet;
import java.sql.SQLException;

import uk.ac.ed.gen.util.Database;
import uk.ac.ed.gen.util.Settings;

public class SumtimeMmoData extends SumtimeModel {
	
	private String localTableName;
	
	private String timeText; // "12.00" -- not "AT 12.00", nor "FROM 12.00 TO 15.00"
	
	private String mod;
	
	private int cType, wDir, wind;
	
	private float cLow, cMed, cHigh, cAmnt, temp, dewTemp, t850, flux, bkgDew, precip, snow; 
	
	private float rtemp, rWind, thunder, lapse, th1000850, urbandt;
	
	/**
	 * Only some columns are read here. mod, t850, flux, bkgDew, rtemp, rWind, th1000850 and
	 * urbandt keep their defaults (null or 0).
	 */
	public SumtimeMmoData(Database db, Settings settings, SumtimeForecast forecast, ResultSet res) throws SQLException{
		super(db,settings,forecast);
		localTableName = settings.getProperty("sumtime.table.mmoData");
		timeText = res.getString("time_text");
		cLow = res.getFloat("Clow");
		cMed = res.getFloat("Cmed");
		cHigh = res.getFloat("Chig");
		cType = res.getInt("Ctype");
		cAmnt = res.getFloat("Camnt");
		temp = res.getFloat("Temp");
		dewTemp = res.getFloat("DewTemp");
		wDir = res.getInt("WDir");
		wind = res.getInt("Wind");
		precip = res.getFloat("Precip");
		snow = res.getFloat("Snow");
		thunder = res.getFloat("Thunder");
		lapse = res.getFloat("Lapse");
	}
	
	/**
	 * The buffer must have at least 22 entries. Index 0 is the time text and index 6 the mod
	 * string. A non-numeric or null entry in any other slot throws NumberFormatException.
	 */
	public SumtimeMmoData(Database db, Settings settings, SumtimeForecast forecast, String[] buffer){
		super(db,settings,forecast);
		localTableName = settings.getProperty("sumtime.table.mmoData");
		timeText = buffer[0];
		cLow = Float.valueOf(buffer[1]);
		cMed = Float.valueOf(buffer[2]);
		cHigh = Float.valueOf(buffer[3]);
		cType = Integer.valueOf(buffer[4]);
		cAmnt = Float.valueOf(buffer[5]);
		mod = buffer[6];
		temp = Float.valueOf(buffer[7]);
		dewTemp = Float.valueOf(buffer[8]);
		wDir = Integer.valueOf(buffer[9]);
		wind = Integer.valueOf(buffer[10]);
		t850 = Float.valueOf(buffer[11]);
		flux = Float.valueOf(buffer[12]);
		bkgDew = Float.valueOf(buffer[13]);
		precip = Float.valueOf(buffer[14]);
		snow = Float.valueOf(buffer[15]);
		rtemp = Float.valueOf(buffer[16]);
		rWind = Float.valueOf(buffer[17]);
		thunder = Float.valueOf(buffer[18]);
		lapse = Float.valueOf(buffer[19]);
		th1000850 = Float.valueOf(buffer[20]);
		urbandt = Float.valueOf(buffer[21]);
	}

	public boolean writeToDb() {
		// The parent model row goes in first, and queryId is asked only after it exists, so this
		// data row is keyed by what the model table reports then.
		if(super.writeToDb()){
			this.id = super.queryId();
			// Mod is quoted with backticks, MySQL identifier quoting, because MOD is an SQL
			// keyword.
			String fields = "id,time_text,Clow,Cmed,Chig,Ctype,Camnt,`Mod`,Temp,DewTemp,WDir,Wind," +
					"T850,Flux,BkgDew,Precip,Snow,Rtemp,RWind,Thunder,Lapse,Th1000850,Urbandt";
			String query = String.format("INSERT INTO %s (%s) VALUES %s",localTableName,fields,this.toString());
			return db.executeUpdate(query) > 0;
		}
		// If the model insert fails, no data row is attempted.
		return false;
	}
	
	public String toString(){
		// There are 23 placeholders in the same order as the column list in writeToDb. Floats
		// print with six decimals, e.g. 3.5 becomes 3.500000.
		return String.format("(%d,%s,%f,%f,%f,%d,%f,%s,%f,%f,%d,%d,%f,%f,%f,%f,%f,%f,%f,%f,%f,%f,%f)",
					id,timeText,cLow,cMed,cHigh,cType,cAmnt,mod,temp,dewTemp,wDir,wind,
					t850,flux,bkgDew,precip,snow,rtemp,rWind,thunder,lapse,th1000850,urbandt);
	}
}
