/*
 * Represents the parent model row, which records only the forecast id. The data subclasses insert
 * it before their own row.
 */
package uk.ac.ed.gen.corpus.wrappers;

import uk.ac.ed.gen.util.Database;
import uk.ac.ed.gen.util.Settings;

public class SumtimeModel extends SumtimeIndividualObject {
	
	public SumtimeModel(Database db, Settings settings, SumtimeForecast forecast){
		super(db,settings,settings.getProperty("sumtime.table.model"),forecast.getId());
	}
	
	public boolean writeToDb(){
		// Only forecast_id is supplied, so the row's id is left to the table itself.
		String query = String.format("INSERT INTO %s (%s) VALUES (%d)",tableName,"forecast_id",forecastId);
		return db.executeUpdate(query) > 0;
	}
	
	public String toString(){
		return String.format("(%d)", forecastId);
	}
}
