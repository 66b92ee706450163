/*
 * Base for rows that belong to one forecast and carry its id. parseBuffer is an empty hook that
 * subclasses may override.
 */
package uk.ac.ed.gen.corpus.wrappers;

import java.util.ArrayList;

import uk.ac.ed.gen.util.Database;
import uk.ac.ed.gen.util.Settings;

public abstract class SumtimeIndividualObject extends AbstractObject {
	
	protected int forecastId;
	
	public SumtimeIndividualObject(Database db, Settings settings, String tableName, int forecastId){
		super(db,settings,tableName);
		this.forecastId = forecastId;
	}
	
	public void parseBuffer(ArrayList<String> buffer){}
	
}
