/*
 * Holds one time step of wave and wind data, with the same two-step storage as the model data.
 * writeToDb inserts the parent model row, then writes this row to the wave-data table under the id
 * queried afterwards. Values come from a result set or a ten-entry string buffer.
 */
package uk.ac.ed.gen.corpus.wrappers;

import java.sql.ResultSet;
import java.sql.SQLException;

import uk.ac.ed.gen.util.Database;
import uk.ac.ed.gen.util.Settings;

public class SumtimeWaveData extends SumtimeModel {
	
	private String localTableName;
	
	private String timeText; // "12.00" -- not "AT 12.00", nor "FROM 12.00 TO 15.00"
	
	private String windDir, swellDir;
	
	private int windSpeed, gust10m, gust50m, swellPeriod;
	
	private float sigWave, wavePeriod, swellHeight; 
	
	/**
	 * All ten data columns are read here, unlike the model-data loader.
	 */
	public SumtimeWaveData(Database db, Settings settings, SumtimeForecast forecast, ResultSet res) throws SQLException{
		super(db,settings,forecast);
		localTableName = settings.getProperty("sumtime.table.waveData");
		timeText = res.getString("time_text");
		windDir = res.getString("winddir");
		windSpeed = res.getInt("windspeed");
		gust10m = res.getInt("gust10m");
		gust50m = res.getInt("gust50m");
		sigWave = res.getFloat("sigwave");
		wavePeriod = res.getFloat("waveperiod");
		swellDir = res.getString("swelldir");
		swellHeight = res.getFloat("swellheight");
		swellPeriod = res.getInt("swellperiod");
	}
	
	/**
	 * Indexes 1 and 7 are kept as direction strings. Index 9 may be null, which gives a swell
	 * period of -1. A null at any other numeric index throws NumberFormatException.
	 */
	public SumtimeWaveData(Database db, Settings settings, SumtimeForecast forecast, String[] buffer){
		super(db,settings,forecast);
		localTableName = settings.getProperty("sumtime.table.waveData");
		timeText = buffer[0];
		windDir = buffer[1];
		windSpeed = Integer.valueOf(buffer[2]);
		gust10m = Integer.valueOf(buffer[3]);
		gust50m = Integer.valueOf(buffer[4]);
		sigWave = Float.valueOf(buffer[5]);
		wavePeriod = Float.valueOf(buffer[6]);
		swellDir = buffer[7];
		swellHeight = Float.valueOf(buffer[8]);
		swellPeriod = (buffer[9] != null ?  Integer.valueOf(buffer[9]) : -1);
	}

	public boolean writeToDb() {
		// The parent insert must succeed before this row is written, and the id is read after it.
		if(super.writeToDb()){
			this.id = super.queryId();
			// There are 11 columns, whose order must match the toString placeholders.
			String fields = "id,time_text,windDir,windspeed,gust10m,gust50m,sigwave," +
					"waveperiod,swelldir,swellheight,swellperiod";
			String query = String.format("INSERT INTO %s (%s) VALUES %s",localTableName,fields,this.toString());
			return db.executeUpdate(query) > 0;
		}
		return false;
	}
	
	public String toString(){
		// Floats print with six decimals, and the direction strings are inserted as they stand.
		return String.format("(%d,%s,%s,%d,%d,%d,%f,%f,%s,%f,%d)",
					id,timeText,windDir,windSpeed,gust10m,gust50m,sigWave,
					wavePeriod,swellDir,swellHeight,swellPeriod);
	}
}
